/*
 * Shows a paged, pull-to-refresh list of letters and lets each row be published, forbidden,
 * deleted or replied to. Every request goes through execute with a task name, and onSuccess and
 * onError branch on that name. One isRefreshing flag lets only one request run at a time: each
 * starter returns early while it is set, and both callbacks clear it. curPosition records the row
 * an action targets, so the callback can update that entry. onCreate assumes initAddFunction has
 * already created pullToRefreshFunction, then hands it the list view.
 */
package com.selvabex.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.adapter.impl.ManageBoxAdapter;
import com.selvabex.animation.ViewExpandAnimation;
import com.selvabex.base.Variables;
import com.selvabex.beans.BoxLetter;
import com.selvabex.dialog.EditDialog;
import com.selvabex.json.JsonParser;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.ui.exafunction.FunctionProx;
import com.selvabex.ui.exafunction.PullToRefreshFunction;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class ManageBoxActivity extends WcfActivity implements View.OnClickListener {
	private TextView head_title;
	private static final String TAG = ManageBoxActivity.class.getSimpleName();

	private PullToRefreshListView refresh_lv;
	private ManageBoxAdapter adapter;
	private List<BoxLetter> boxLetterList = new ArrayList<BoxLetter>();
	/**
	 * This is read when the activity object is constructed, so Variables.userInfo must already be
	 * set. Unlike the letter editor, no fallback key is used here.
	 */
	private String session_key = Variables.userInfo.getSession_key();

	private boolean isRefreshing;
	private EditDialog editDialog;
	private String reply;

	private int curPosition;
	private WcfTask loadMoreTask;
	private WcfTask releaseTask;
	private WcfTask forbidTask;
	private WcfTask deleteTask;
	private WcfTask replayTask;

	/**
	 * pagesize is the zero-based page index sent to getwords, and pagecount is the number of
	 * letters asked for per page.
	 */
	private int pagesize = 0;
	private final int pagecount = 10;
	private WcfTask refreshTask;
	private PullToRefreshFunction pullToRefreshFunction;
	/**
	 * This is the page index of the last successful list request. It is written back into pagesize
	 * when a list request fails.
	 */
	private int oldPage;
	private final String getwords = "getwords";
	private final String installCommentStatus = "installCommentStatus";
	private final String reply_words = "reply_words";
	/**
	 * This is the view holder of the row whose menu was last animated, so a tap on another row can
	 * reach that menu first.
	 */
	private AbstractAdapter.DataViewHolder holderTag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_box);
		initAll();
		pullToRefreshFunction.getPullToRefreshInfo().refresh_lv = refresh_lv;
	}

	private void initAll() {
		initViews();
		initListViews();
		initDialog();
		autoRefreshing();
	}

	private void initViews() {
		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setVisibility(View.VISIBLE);
		head_title.setText("信箱管理");
		setOnClickListener(this, R.id.left_image);
	}

	private void initListViews() {
		refresh_lv = (PullToRefreshListView) findViewById(R.id.refresh_lv);
		adapter = new ManageBoxAdapter(this, boxLetterList);
		refresh_lv.setAdapter(adapter);
		adapter.setOnAdapterListenner(onAdapterListenner);
		refresh_lv.setOnRefreshListener(onRefreshListener);
		refresh_lv.setOnItemClickListener(onItemClickListener);
	}

	private void autoRefreshing() {
		// Any pending refresh state is cleared before the header is shown as refreshing and the
		// first page is loaded directly.
		refresh_lv.onRefreshComplete();
		// setRefreshing only shows the header as refreshing; it calls no listener.
		refresh_lv.setRefreshing();
		refresh();
	}

	private void initDialog() {
		editDialog = new EditDialog(this);
		editDialog.setOnEditDialogListener(listener);
	}

	private EditDialog.OnEditDialogListener listener = new EditDialog.OnEditDialogListener() {

		@Override
		public void OnClick(View view) {
			switch (view.getId()) {
			case R.id.popu_ok:
				reply();
				break;
			}
		}
	};
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// List positions are one ahead of data indexes here, so tapped position 1 marks
			// adapter item 0.
			adapter.setPosition(position - 1);
			// If the previous row's menu is still not GONE, the same animation is run on it before
			// the tapped row's menu is animated.
			if (holderTag != null) {
				LinearLayout llayout = holderTag.getView(LinearLayout.class,
						R.id.pull_menu);
				if (llayout != null && llayout.getVisibility() != View.GONE) {
					llayout.startAnimation(new ViewExpandAnimation(llayout));
				}
			}

			// The tapped row's holder is kept so that the next tap can reach this menu.
			holderTag = (AbstractAdapter.DataViewHolder) view.getTag();
			LinearLayout llayout = holderTag.getView(LinearLayout.class,
					R.id.pull_menu);
			ViewExpandAnimation viewExpandAnimation = new ViewExpandAnimation(
					llayout);
			llayout.startAnimation(viewExpandAnimation);
		}

	};

	// 回复
	private void reply() {
		// The busy flag is set without a check, because the reply button only opens the dialog
		// when no request is running, and it also sets curPosition.
		isRefreshing = true;
		reply = editDialog.getEditContent();
		Object[] params = { session_key, boxLetterList.get(curPosition).getId(),
				reply };
		replayTask = new ParamsTask(params, reply_words, "replayTask");
		execute(replayTask);
	}

	// 发布
	private void release(BoxLetter boxLetter, int position) {
		if (isRefreshing)
			return;
		curPosition = position;
		isRefreshing = true;
		// On success, onSuccess writes this "1" into the row. forbid sends "0" and delete sends
		// "2" to the same installCommentStatus method, and the task name tells them apart.
		final String status = "1";
		Object[] params = { session_key, boxLetter.getId(), status };
		releaseTask = new ParamsTask(params, installCommentStatus,
				"releaseTask");
		execute(releaseTask);

	}

	// 禁止
	private void forbid(BoxLetter boxLetter, int position) {
		if (isRefreshing)
			return;
		curPosition = position;
		isRefreshing = true;
		final String status = "0";
		Object[] params = { session_key, boxLetter.getId(), status };
		forbidTask = new ParamsTask(params, installCommentStatus, "forbidTask");
		execute(forbidTask);

	}

	// 删除
	private void delete(BoxLetter boxLetter, int position) {
		if (isRefreshing)
			return;
		curPosition = position;
		isRefreshing = true;
		final String status = "2";
		Object[] params = { session_key, boxLetter.getId(), status };
		deleteTask = new ParamsTask(params, installCommentStatus, "deleteTask");
		execute(deleteTask);

	}

	private void refresh() {
		if (isRefreshing)
			return;
		// A refresh always restarts at page 0 and, on success, replaces the whole list.
		pagesize = 0;
		isRefreshing = true;
		Object[] params = { session_key, pagesize, pagecount };
		refreshTask = new ParamsTask(params, getwords, "refreshTask");
		execute(refreshTask);
	}

	private void loadMore() {
		if (isRefreshing)
			return;
		// The index is advanced before sending; onError rolls it back. For example, after pages 0
		// and 1 have loaded, oldPage is 1, this sends 2, and a failure sets pagesize back to 1.
		pagesize++;
		isRefreshing = true;
		Object[] params = { session_key, pagesize, pagecount };
		loadMoreTask = new ParamsTask(params, getwords, "loadMoreTask");
		execute(loadMoreTask);
	}

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		Log.e(TAG, result);
		String taskName = wcfTask.getName();
		if (taskName.equals("refreshTask") || taskName.equals("loadMoreTask")) {
			// Index 1 of the params array is the page index that was sent, because refresh and
			// loadMore build the array as {session_key, pagesize, pagecount}.
			oldPage = (Integer) wcfTask.getParams()[1];
			List<BoxLetter> list = JsonParser.getBoxLetterList(result);
			// A page shorter than pagecount means no more pages, so pull-up is turned off. For
			// example, 7 items gives PULL_FROM_START, while exactly 10 keeps BOTH.
			if (list.size() < pagecount) {
				refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
			}
			if (taskName.equals("refreshTask")) {
				// The list object is replaced, and the adapter receives the new one through
				// notifyDataSetChanged at the end of this method.
				boxLetterList = list;
				if (list.size() == 0)
					toastShow("暂无留言");
				pullToRefreshFunction.saveLastRefreshTime(System.currentTimeMillis());
				pullToRefreshFunction.initRefreshTime();
			} else {
				boxLetterList.addAll(list);
				if (list.size() < pagecount) {
					toastShow("留言全部加载完毕");
				}
			}
		} else if (taskName.equals("releaseTask")) {
			// Publish, forbid and delete compare the raw result with "true", while reply checks it
			// with JsonParser.isSuccess.
			if (result.equals("true")) {
				boxLetterList.get(curPosition).setStatus("1");
			} else {
				toastShow("发布失败");
			}
		} else if (taskName.equals("forbidTask")) {
			if (result.equals("true")) {
				boxLetterList.get(curPosition).setStatus("0");
			} else {
				toastShow("禁止失败");
			}
		} else if (taskName.equals("deleteTask")) {
			if (result.equals("true")) {
				boxLetterList.remove(curPosition);
				// Removing the row shifts every later index, so the adapter's selected position is
				// cleared.
				adapter.setPosition(-1);
			} else {
				toastShow("删除留言失败");
			}
		} else if (taskName.equals("replayTask")) {
			if (JsonParser.isSuccess(result)) {
				boxLetterList.get(curPosition).setReply_content(reply);
				toastShow("回复成功");
				editDialog.dismiss();
			} else {
				toastShow("回复失败");
			}
		}
		// This runs for every task name, so after any successful response the busy flag is cleared
		// and the adapter gets the current list.
		refresh_lv.onRefreshComplete();
		isRefreshing = false;
		adapter.notifyDataSetChanged(boxLetterList);
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		refresh_lv.onRefreshComplete();
		isRefreshing = false;
		String taskName = wcfTask.getName();
		if (taskName.equals("loadMoreTask")) {
			pagesize = oldPage;
			toastShow("网络异常,加载更多失败");
		} else if (taskName.equals("refreshTask")) {
			// refresh had already set pagesize to 0, so a failed refresh puts back the last loaded
			// page index and leaves the list unchanged.
			pagesize = oldPage;
			toastShow("网络异常，刷新列表失败");
		} else if (taskName.equals("releaseTask")) {
			toastShow("网络异常，发布失败");
		} else if (taskName.equals("forbidTask")) {
			toastShow("网络异常，禁止失败");
		} else if (taskName.equals("deleteTask")) {
			toastShow("网络异常，删除失败");
		} else if (taskName.equals("replayTask")) {
			toastShow("网络异常，回复失败");
		}
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// 下拉刷新
			if (!isRefreshing) {
				refresh();
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 上拉加载更多
			if (!isRefreshing) {
				loadMore();
			}
		}
	};
	private AbstractAdapter.OnAdapterListenner<BoxLetter> onAdapterListenner = new AbstractAdapter.OnAdapterListenner<BoxLetter>() {

		@Override
		public void onAdapterClick(View view, int position,
				List<BoxLetter> datas, AbstractAdapter<BoxLetter> adapter,
				AbstractAdapter.DataViewHolder holder) {
			BoxLetter boxLetter = datas.get(position);
			switch (view.getId()) {
			case R.id.reply_tv:
				// While a request is running the dialog does not open. Otherwise the row index is
				// stored for reply() and for the reply success branch.
				if (!isRefreshing) {
					curPosition = position;
					editDialog.showAtBottom();
				}
				break;
			case R.id.release_tv:
				// Rows with status "0" get published, and a row with any other status gets
				// forbidden, so one button toggles between the two.
				if (boxLetter.getStatus().equals("0")) {
					release(boxLetter, position);
				} else {
					forbid(boxLetter, position);
				}
				break;
			case R.id.delete_tv:
				delete(boxLetter, position);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image:
			finish();
			break;
		}
	}
	
	@Override
	protected void initAddFunction(FunctionProx functionProx) {
		super.initAddFunction(functionProx);
		//相关属性配置 如下：
		PullToRefreshFunction.PullToRefreshInfo pullToRefreshInfo = new PullToRefreshFunction.PullToRefreshInfo();
		// The class's simple name is given as timePrefName, the preference name used for this
		// screen's refresh time.
		pullToRefreshInfo.timePrefName = TAG;
		pullToRefreshFunction = new PullToRefreshFunction(this,pullToRefreshInfo);
		functionProx.addFunction(pullToRefreshFunction);
	}
}
