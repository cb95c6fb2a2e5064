/*
 * Lists the principal's mailbox letters in a pull-to-refresh list with paging and a detail dialog.
 * Each resume reloads page 0 through the "getpagewords" request; pulling down does the same, and
 * pulling up requests the next page. Every server reply lands in onSuccess or onError, which
 * branch on the task name: "isBossTask", "getListTask" or "loadMoreTask". Tapping a row stores its
 * index in curPosition, and the detail dialog's show listener reads that letter. The "管理信箱" button
 * appears only when Variables.isBoss is 1; when it is 2, the status is first asked from the
 * server.
 */
package com.selvabex.app.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.adapter.impl.BossBoxAdapter;
import com.selvabex.base.Variables;
import com.selvabex.beans.BoxLetter;
import com.selvabex.dialog.AbstractDialog;
import com.selvabex.dialog.MyDialog;
import com.selvabex.json.JsonParser;
import com.selvabex.ui.base.DotCountActivity;
import com.selvabex.ui.exafunction.DotCountFunction;
import com.selvabex.ui.exafunction.FunctionProx;
import com.selvabex.ui.exafunction.PullToRefreshFunction;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class BossBoxActivity extends DotCountActivity implements View.OnClickListener {


    private final static String TAG = BossBoxActivity.class.getSimpleName();
    private TextView head_title;
    private TextView manageBox;
    private BossBoxAdapter adapter;

    private List<BoxLetter> boxLetterList = new ArrayList<>();
    private PullToRefreshListView refresh_lv;


    //以下变量用于初始化dialog
    private MyDialog dialog;
    private MyDialog detailDialog;
    private TextView letter_tv;
    private TextView reply_tv;



    /**
     * The callbacks tell these tasks apart only by the name string passed as each ParamsTask's
     * third argument.
     */
    private ParamsTask isBossTask, getListTask, loadMoreTask;
    private String method = "getpagewords";
    private String isboss = "isBoss";

    /**
     * Set in initData; it falls back to "gus0" when no user is logged in.
     */
    private String session_key = "";
    /**
     * pagesize is the page index sent to the server, starting at 0. oldPage keeps the index of the
     * last page that arrived, so a failed request can roll back.
     */
    private int oldPage,pagesize = 0;
    private final int pagecount = 10;

    private  PullToRefreshFunction pullToRefreshFunction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boss_box);
        initAll();
        // Relies on initAddFunction having already created pullToRefreshFunction; otherwise this
        // line throws a NullPointerException.
        pullToRefreshFunction.getPullToRefreshInfo().refresh_lv = refresh_lv;

    }

    @Override
    protected void onResume() {
        super.onResume();
        autoRefreshing();
    }

    /**
     * Ends any refresh still in progress and shows the header as refreshing; setRefreshing calls
     * no listener, so refresh() is run here and each resume reloads page 0.
     */
    private  void autoRefreshing(){
        refresh_lv.onRefreshComplete();
        refresh_lv.setRefreshing();
        refresh();
    }

    private void initAll() {
        // Order matters: initListView creates refresh_lv and the adapter, and initViews finds
        // manageBox before initWcf may make it visible.
        initData();
        initListView();
        initViews();
        initDialog();
        initWcf();
    }

    private void initData() {
        if (Variables.userInfo != null)
            session_key = Variables.userInfo.getSession_key();
        else
            session_key = "gus0";
    }

    @SuppressLint("InflateParams")
    private void initListView() {

        refresh_lv = (PullToRefreshListView) findViewById(R.id.refresh_lv);
        refresh_lv.setOnRefreshListener(onRefreshListener);
        refresh_lv.setOnItemClickListener(onItemClickListener);
        ListView listView = refresh_lv.getRefreshableView();

        // The header is inflated without a parent, hence the lint suppression and the explicit
        // list layout params below.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_bossbox_header, null);
        headerView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
        // This header takes a row of the list, which shifts click positions (see onItemClick).
        listView.addHeaderView(headerView);

        // The adapter starts with the empty list; later data is handed over with
        // notifyDataSetChanged(list) in onSuccess.
        adapter = new BossBoxAdapter(BossBoxActivity.this, boxLetterList);

        refresh_lv.setAdapter(adapter);
    }

    private void initViews() {

        head_title = (TextView) findViewById(R.id.head_title); //标题
        manageBox = (TextView) findViewById(R.id.right_tv);

        head_title.setVisibility(View.VISIBLE);
        head_title.setText("校长信箱");
        manageBox.setText("管理信箱");
        manageBox.setVisibility(View.GONE);

        manageBox.setOnClickListener(this);
        setOnClickListener(this, new int[]{R.id.left_rela, R.id.letter_edit_tv, R.id.tip_lila});
    }

    private void initDialog() {

        dialog = new MyDialog(this, R.layout.layout_leave_letter_tips, new int[]{R.id.ok}, new int[]{R.id.ok});
        detailDialog = new MyDialog(this, R.layout.layout_letter_detail_dialog, new int[]{R.id.letter_tv, R.id.reply_tv, R.id.ok}, new int[]{R.id.ok});

        // Each time the detail dialog opens, the show listener fills it with the letter at
        // curPosition.
        detailDialog.setOnShowListener(onShowListener);
        detailDialog.setOnCustomDialogListener(onCustomDialogListener);
        // Both dialogs share one listener, which dismisses whichever dialog was clicked.
        dialog.setOnCustomDialogListener(onCustomDialogListener);
    }

    private void initWcf() {
        if (Variables.userInfo != null)
            switch (Variables.isBoss) { //判断用户身份
                case 1: //是校长
                    manageBox.setVisibility(View.VISIBLE);
                    break;
                case 2: //尚未判断，向服务器查询
                    Object[] params = {Variables.userInfo.getSession_key()};
                    isBossTask = new ParamsTask(params, isboss, "isBossTask");
                    execute(isBossTask);
                    break;
                default:
                    break;
            }
    }

    /**
     * Index into boxLetterList of the last tapped letter; -1 until a row is tapped.
     */
    private int curPosition = -1;

    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            refresh(); //下拉刷新事件
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadMore(); //上拉加载更多事件
        }
    };

    // 刷新数据
    private void refresh() {
        // Resets to page 0; onSuccess then replaces the whole list with the reply.
        pagesize = 0;
        Object[] params = {session_key, pagesize, pagecount};
        getListTask = new ParamsTask(params, method, "getListTask");
        execute(getListTask);
    }

    // 加载更多数据
    private void loadMore() {
        // The index is raised before the request, and onError restores it from oldPage if the
        // request fails.
        pagesize++;
        Object[] params = {session_key, pagesize, pagecount};
        loadMoreTask = new ParamsTask(params, method, "loadMoreTask");
        execute(loadMoreTask);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list holds two header rows before the letters: the library's loading header and
            // the view added in initListView. So list position 2 maps to letter 0, and taps on the
            // headers give a negative index and open nothing.
            curPosition = position - 2;
            if (curPosition >= 0)
                detailDialog.showAtCenter();
        }
    };

    private DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            // curPosition was set by onItemClick just before showAtCenter, so it is a valid index
            // here.
            BoxLetter boxLetter = boxLetterList.get(curPosition);
            // Resets the scroll so a new letter does not open at the offset left by the previous
            // one.
            letter_tv.scrollTo(0, 0);
            reply_tv.scrollTo(0, 0);
            letter_tv.setText(boxLetter.getWords_content());
            reply_tv.setText(boxLetter.getReply_content());
        }
    };

    // 在这里处理init、click的事件
    private AbstractDialog.OnCustomDialogListener onCustomDialogListener = new AbstractDialog.OnCustomDialogListener() {

        @Override
        public void onClick(View v, AbstractDialog myDialog) {// 对话框的点击事件
            myDialog.dismiss();
        }

        @Override
        public void init(AbstractDialog myDialog) {// 在初始化对话框的时候调用，这样可以在里面处理组件的初始化事件...
            // init is called for both dialogs, but only the detail dialog has these text views to
            // look up.
            if (myDialog == detailDialog || myDialog.equals(detailDialog)){
                letter_tv = detailDialog.getView(TextView.class, R.id.letter_tv);
                reply_tv = detailDialog.getView(TextView.class, R.id.reply_tv);
                letter_tv.setMovementMethod(new ScrollingMovementMethod());//加上这样就可以在没有滚动条的情况下可以拖动
                reply_tv.setMovementMethod(new ScrollingMovementMethod());

            }
        }
    };

    @Override
    public boolean onSuccess(String result, WcfTask wcfTask) {
        Log.e(TAG, result);
        // Ends the refreshing state for every reply, including isBossTask.
        refresh_lv.onRefreshComplete();//刷新列表组件
        String taskName = wcfTask.getName();
        if (taskName.equals("isBossTask")) { //若第一次使用，判断校长身份
            if (JsonParser.isSuccess(result)) {
                Variables.isBoss = 1;
                manageBox.setVisibility(View.VISIBLE);
            } else
                Variables.isBoss = 0;
        } else {//列表事件
            // The page index is read back from the request's own params (index 1 is pagesize), so
            // oldPage records the page that actually arrived.
            oldPage = (int) wcfTask.getParams()[1];
            List<BoxLetter> boxLetterList = JsonParser.getBoxLetterList(result);

            if (taskName.equals("getListTask")) {
                // Replaces the list reference; the adapter receives the new list through
                // notifyDataSetChanged below.
                this.boxLetterList = boxLetterList;
                if (boxLetterList.size() == 0)
                    toastShow("暂无留言");

                pullToRefreshFunction.saveLastRefreshTime(System.currentTimeMillis());
                pullToRefreshFunction.initRefreshTime();
            } else if (taskName.equals("loadMoreTask")) {
                // The new page is appended to the letters already loaded.
                this.boxLetterList.addAll(boxLetterList);
                if (boxLetterList.size() < pagecount)
                    toastShow("全部留言加载完成");
            }
            // Checks only the page just received. A page shorter than pagecount means there are no
            // more pages, so pull-up is turned off; e.g. 7 letters with pagecount 10 leave only
            // pull-down.
            if(boxLetterList.size() < pagecount)
                refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            else
                refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
            adapter.notifyDataSetChanged(this.boxLetterList);
        }
        return false;
    }

    @Override
    public void onError(WcfTask wcfTask) {
        refresh_lv.onRefreshComplete(); //刷新结束
        String taskName = wcfTask.getName();
        // Rolls the index back so the next pull-up retries the same page. E.g. if page 3 fails
        // after page 2 arrived, pagesize returns to 2 and the next loadMore asks for 3 again.
        pagesize = oldPage;
        if (taskName.equals("getListTask"))
            toastShow("网络原因，刷新失败");
        else if (taskName.equals("loadMoreTask"))
            toastShow("网络原因，加载更多失败");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_rela:
                finish();
                break;
            case R.id.right_tv://管理信箱
                Intent intent = new Intent(BossBoxActivity.this,ManageBoxActivity.class);
                startActivity(intent);
                break;
            case R.id.letter_edit_tv:
                Intent intent_letter_edit = new Intent(BossBoxActivity.this,LetterEditActivity.class);
                startActivity(intent_letter_edit);
                break;
            case R.id.tip_lila://点击小问号显示dialog
                dialog.showAtCenter();
                break;
        }
    }

    @Override
    protected void initAddFunction(FunctionProx functionProx) {
        super.initAddFunction(functionProx);
        PullToRefreshFunction.PullToRefreshInfo refreshInfo = new PullToRefreshFunction.PullToRefreshInfo();
        // The last-refresh time is saved under the class's simple name.
        refreshInfo.timePrefName = TAG;

        pullToRefreshFunction = new PullToRefreshFunction(this, refreshInfo);
        functionProx.addFunction(pullToRefreshFunction);

        // Registers a DotCountFunction for this activity class alongside the refresh function.
        functionProx.addFunction(new  DotCountFunction(this.getClass(), this));
    }



}
