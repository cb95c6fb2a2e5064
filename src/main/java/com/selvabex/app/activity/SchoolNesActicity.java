/*
 * Shows campus news as a tab strip over a ViewPager with one page per news menu entry. On create,
 * the views are bound, the loading tip texts are set, a menu request task is built, and the pager
 * is wired. The menu list comes either from the static Variables.schoolMenuList or from that
 * request, whose success handler stores the parsed result there. Each entry's programa name
 * becomes a tab label in list order, and tab taps and page changes keep the strip and pager in
 * step. The isRefreshing flag lets taps on the loading frame start a retry only when no request is
 * outstanding.
 */
package com.selvabex.app.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvabex.net.loading.impl.TipsLoadingView;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.adapter.impl.NewsPagerAdapter;
import com.selvabex.base.Variables;
import com.selvabex.beans.NewsMenu;
import com.selvabex.json.JsonParser;
import com.selvabex.base.fragment.WcfFragmentActivity;
import com.selvabex.ui.view.HorizontalTabView;
import com.selvabex.ui.view.LoadingView;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class SchoolNesActicity extends WcfFragmentActivity implements View.OnClickListener {

  private static final String TAG = SchoolNesActicity.class.getSimpleName();
  private HorizontalTabView horizontalTabView;
  private LoadingView loadingView;
  private TextView indicate_tv;
  private FrameLayout loading_frala;
  private ViewPager viewPager;
  private NewsPagerAdapter adapter;
  private ParamsTask newsTask;
  private TipsLoadingView tipsLoadingView;
  private boolean isRefreshing;
  private List<String> textList;
  private List<NewsMenu> newsMenuList = new ArrayList<>();
  /**
   * Argument array for the menu request; it and getmenu are the only request inputs set here, and
   * both go to ParamsTask in initTask.
   */
  private final Object[] newMenus = {"02"};
  private final String getmenu = "getmenu";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_school_news);
    initAll();
  }

  /**
   * Order matters: initTask needs tipsLoadingView from initLoadingProg, which needs the views
   * bound by initViews, and initPager may execute newsTask, so it must run last.
   */
  private void initAll() {
    initViews();
    initLoadingProg();
    initTask();
    initPager();
  }

  private void initViews() {
    TextView headTilte = (TextView) findViewById(R.id.head_title);
    headTilte.setVisibility(View.VISIBLE);
    headTilte.setText("校园资讯");
    horizontalTabView = (HorizontalTabView) findViewById(R.id.horizontalTabView);
    loading_frala = (FrameLayout) findViewById(R.id.loading_frala);
    loadingView = (LoadingView) findViewById(R.id.loadingView);
    indicate_tv = (TextView) findViewById(R.id.indicate_tv);
    horizontalTabView.setOnItemSelectedListener(onItemSelectedListener);
    loading_frala.setOnClickListener(this);
    setOnClickListener(this, R.id.left_rela);
  }

  private void initLoadingProg() {
    tipsLoadingView = new TipsLoadingView(loadingView,indicate_tv,loading_frala);
    tipsLoadingView.buildTipText()
            .loadingText("正在加载中,请稍后...")
            .emptyText("暂无校园新闻,可点击重试")
            .falseText("加载失败,点击重试");
  }

  private void initTask() {
    newsTask = new ParamsTask(newMenus,getmenu,"",tipsLoadingView);
  }

  private void initPager() {
    viewPager = (ViewPager) findViewById(R.id.viewPager);
    adapter = new NewsPagerAdapter(getSupportFragmentManager(),newsMenuList,viewPager);
    adapter.setOnExtraPageChangeListener(onExtraPageChangeListener);
    viewPager.setAdapter(adapter);

    // Set before either branch so a tap on the loading frame cannot start a second request while
    // one is running; only onSuccess and onError clear it.
    isRefreshing = true;
    // A non-empty Variables.schoolMenuList is reused without a request, so the menu is fetched once
    // and then shared by later openings of this screen.
    if (Variables.schoolMenuList == null || Variables.schoolMenuList.size() == 0) {
      execute(newsTask);
    } else {
      newsMenuList = Variables.schoolMenuList;
      adapter.notifyDataSetChanged(newsMenuList);
      textList = new ArrayList<>();
      for (NewsMenu newsMenu : newsMenuList) {
        textList.add(newsMenu.getPrograma_name());
      }
      horizontalTabView.addItems(textList);
    }
  }

  /**
   * Parses the response, publishes it to Variables.schoolMenuList so initPager can reuse it, then
   * feeds the adapter and rebuilds the tab labels from the same list, keeping tab i and page i on
   * the same entry. Returns true only when the parsed list is empty, e.g. zero menus gives true
   * and three menus give false.
   */
  @Override
  public boolean onSuccess(String result, WcfTask wcfTask) {
    Log.e(TAG,result);
    isRefreshing = false;
    Variables.schoolMenuList =JsonParser.getShowNewsMenuList(result);
    newsMenuList =Variables.schoolMenuList;
    adapter.notifyDataSetChanged(newsMenuList);
    textList = new ArrayList<>();
    for (NewsMenu newsMenu : newsMenuList) {
      textList.add(newsMenu.getPrograma_name());
    }
    horizontalTabView.addItems(textList);
    return newsMenuList.size() == 0 ? true : false;
  }

  @Override
  public void onError(WcfTask wcfTask) {
    isRefreshing = false;
    toastShow("网络异常,加载失败");
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.left_rela:
        finish();
        break;
      case R.id.loading_frala:
        if(!isRefreshing) {
          isRefreshing = true;
          execute(newsTask);
        }
        break;
    }
  }

  /**
   * The tab index is used directly as the pager index, which holds because tabs and pages are both
   * built from newsMenuList in the same order.
   */
  private HorizontalTabView.OnItemSelectedListener onItemSelectedListener = new HorizontalTabView.OnItemSelectedListener() {
    @Override
    public void OnSelected(int position) {
      viewPager.setCurrentItem(position, true);
    }
  };

  private NewsPagerAdapter.OnExtraPageChangeListener onExtraPageChangeListener
          = new NewsPagerAdapter.OnExtraPageChangeListener() {
    @Override
    public void onExtraPageSelected(int i) {
      adapter.getFragment(i).outSideRefresh();
      horizontalTabView.setItemChecked(i);
    }
  };
}
