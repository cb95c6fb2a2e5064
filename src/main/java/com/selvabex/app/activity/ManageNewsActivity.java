/*
 * Shows the admin's news columns in a side list and a ManageNewsFragment for the selected column.
 * The column list is shared through Variables.adminSchoolMenuList. If it is already set it is used
 * straight away; otherwise schoolTask fetches it while a TipsLoadingView shows loading, empty or
 * failure text in loading_rela. Choosing a column passes its programa_id to the fragment through
 * setChange. A tap on loading_rela retries after a failure.
 */
package com.selvabex.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvabex.adapter.impl.ManageNewsAdapter;
import com.selvabex.base.Variables;
import com.selvabex.base.fragment.WcfFragmentActivity;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.impl.TipsLoadingView;
import com.selvabex.net.loading.interf.AsycnDialog;
import com.selvabex.net.loading.interf.Dialog;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.ui.fragment.ManageNewsFragment;
import com.selvabex.ui.view.LoadingView;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;

/**
 * 管理新闻
 * 
 */
public class ManageNewsActivity extends WcfFragmentActivity implements
		OnClickListener {

	private static final String TAG = ManageNewsActivity.class.getSimpleName();

	private TextView head_title;
	private ListView menu_list;
	private ManageNewsAdapter adapter;
	private LoadingView loadingView;
	private LoadingView large_loadingView;
	private FrameLayout loading_rela;
	private TextView loading_tv;

	private ManageNewsFragment fragment;
	private AsycnDialog dialog;

	private WcfTask schoolTask;

	private final String method = "getadminmenu";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_news);
		// The order matters: initFragment uses the adapter from initListView and the schoolTask
		// from initWcf.
		initAll();
	}

	private void initAll() {
		initViews();
		initWcf();
		initListView();
		initFragment();
	}

	/**
	 * Returns the AsycnDialog built over loadingView in initWcf; it is null until initWcf has run.
	 */
	public Dialog getAsycnDialog() {
		return dialog;
	}

	private void initViews() {
		head_title = (TextView) findViewById(R.id.head_title);
		menu_list = (ListView) findViewById(R.id.menu_list);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		large_loadingView = (LoadingView) findViewById(R.id.large_loadingView);
		loading_rela = (FrameLayout) findViewById(R.id.loading_rela);
		loading_tv = (TextView) findViewById(R.id.loading_tv);

		head_title.setVisibility(View.VISIBLE);
		head_title.setText("新闻管理");
		loading_rela.setOnClickListener(this);

		setOnClickListener(this, new int[] { R.id.left_image });
	}

	private void initListView() {
		adapter = new ManageNewsAdapter(this, new ArrayList<>());
		menu_list.setAdapter(adapter);
		menu_list.setOnItemClickListener(onitemClickListener);
	}

	private void initWcf() {
		TipsLoadingView tipsLoadingView = new TipsLoadingView(large_loadingView,
				loading_tv, loading_rela);
		tipsLoadingView.buildTipText().emptyText("您没有管理此栏目的权限")
				.falseText("点击屏幕中心,重新加载").loadingText("正在加载,请稍后...");
		dialog = new AsycnDialog(loadingView);

		/**
		 * 数组参数
		 **/
		Object[] params = new Object[] { Variables.userInfo.getSession_key() };
		// The tips view is passed to the task so that it shows the texts set above while the
		// column list loads.
		schoolTask = new ParamsTask(params, method, "schoolTask",
				tipsLoadingView);
	}

	private void initFragment() {
		fragment = new ManageNewsFragment();
		Bundle b = new Bundle();
		// The list is already cached, so the first column's id goes into the fragment's arguments
		// and no request is sent. An empty list shows the no-permission text instead.
		if (Variables.adminSchoolMenuList != null) {
			if (Variables.adminSchoolMenuList.size() > 0) {
				loading_rela.setVisibility(View.GONE);
				b.putString("programa_id",
						Variables.adminSchoolMenuList.get(0).getPrograma_id());
				fragment.setArguments(b);
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.replace_frala, fragment).commit();
			} else {
				loading_rela.setVisibility(View.VISIBLE);
				loading_tv.setText("您没有管理此栏目的权限");
			}
			adapter.notifyDataSetChanged(Variables.adminSchoolMenuList);
		} else {
			// No cached list: the fragment is added without a programa_id, and onSuccess gives it
			// the first column's id once the list arrives.
			fragment.setArguments(b);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.replace_frala, fragment).commit();
			// Taps on the loading area are blocked while the request runs; onError turns them back
			// on so that a tap retries.
			loading_rela.setClickable(false);
			execute(schoolTask);
		}

	}

	private OnItemClickListener onitemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			adapter.setSelected(position);
			// Uses the tapped position as the column index, because this plain ListView has no
			// header row.
			fragment.setChange(Variables.adminSchoolMenuList.get(position)
					.getPrograma_id(), true);
		}
	};

	/**
	 * Retry path: it asks the server only when the cache is still unset, and otherwise redraws
	 * from the cache and selects the first column.
	 */
	private void loadSchool() {
		if (Variables.adminSchoolMenuList == null) {
			loading_rela.setClickable(false);
			execute(schoolTask);
		} else {
			adapter.notifyDataSetChanged(Variables.adminSchoolMenuList);
			if (Variables.adminSchoolMenuList.size() > 0) {
				loading_rela.setVisibility(View.GONE);
				fragment.setChange(Variables.adminSchoolMenuList.get(0)
						.getPrograma_id(), true);
			} else {
				loading_rela.setVisibility(View.VISIBLE);
				loading_tv.setText("您没有管理此栏目的权限");
			}
		}
	}

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		Log.e(TAG, result);
		boolean emptyList = false;

		// Storing the result in Variables lets later visits to this screen skip the request.
		Variables.adminSchoolMenuList = JsonParser
				.getAdminNewsMenuList(result);
		adapter.notifyDataSetChanged(Variables.adminSchoolMenuList);

		if (Variables.adminSchoolMenuList.size() > 0) {
			fragment.setChange(Variables.adminSchoolMenuList.get(0)
					.getPrograma_id(), true);
		} else {
			// 提示空列表
			emptyList = true;
		}
		// Returns true only when the parsed list is empty; a non-empty list has already switched
		// the fragment to its first column.
		return emptyList;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		// Makes the loading area clickable again so that a tap can retry through onClick.
		loading_rela.setClickable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image:
			finish();
			break;
		// Only reachable after onError, because clicks on this area are blocked while a load is
		// running.
		case R.id.loading_rela:
			// 开始加载
			loading_rela.setClickable(false);
			loadSchool();
			break;
		default:
			break;
		}
	}
}
