/*
 * Shows a paged list of posts for the selected class, with pull-to-refresh, load-more, praising,
 * deleting the user's own posts and switching class. Every server call is a ParamsTask passed to
 * execute() with a task id, and onSuccess and onError dispatch on that id. The isRefresh flag is
 * shared by refresh() and loadMore() so that only one list request runs at a time, and xliststop()
 * clears it after any response. onResume reloads classId from preferences and refreshes; an empty
 * classId never sends a request and instead prompts the user to pick a class.
 */
package com.selvabex.app.allclass;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import com.selvabex.app.activity.ShowPicActivity3;
import com.selvabex.app.allclass.adapter.ShapeSingexListAdapter;
import com.selvabex.app.allclass.beans.PhotosBean;
import com.selvabex.app.allclass.beans.ShapeBean;
import com.selvabex.app.allclass.beans.ShapeMain;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.db.UserPreferences;
import com.selvabex.dialog.LoadingDialog;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.view.SQToolBar;
import com.selvabex.xlist.xlist.XListView;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class ShapeSingleActivity extends WcfActivity {

	@Bind(R.id.graded_main_xlist) XListView xlist;
	/**
	 * Header bar in the activity layout, outside the list; the touch listener hides it while the
	 * user pulls down at the top and shows it again after an upward swipe.
	 */
	@Bind(R.id.xlist_head) View haed;

	public static final String CLASS_ID = "classId";
	/**
	 * Remote method names handed to ParamsTask for listing, praising and deleting.
	 */
	private final String method = "get_class_dynamic_list";
	private final String setPraise = "get_class_dynamic_praise";
	private final String deleteDynamic = "delete_dynamic";
	public static final int ChangeCode = 10;
	/**
	 * Used both as the first page index and as the request code of the post-creation screen.
	 */
	private static final int START_PAGE = 0;
	public static final int PAGE_NUM = 10;

	/**
	 * Index of the last requested page; loadMore increments it before sending and onError
	 * decrements it on a failed load-more.
	 */
	private int page = 0;
	private ShapeSingexListAdapter adapter;
	private boolean isRefresh = false;
	private TextView grade;
	private String gradeName;
	private TextView gradename;
	/**
	 * Class id from the last list response; it is passed on to the new-post screen.
	 */
	private String newsClassId = "";
	private List<ShapeBean> beans = new ArrayList<>();
	/**
	 * Task ids; onSuccess handles REFRESH, LOADMORE, PRAISE and DELETE_DYNAMIC, and any other id
	 * only reaches the final adapter notify.
	 */
	private static final int REFRESH = 1;
	private static final int LOADMORE = 2;
	private static final int PRAISE = 3;
	private static final int COMMENTS = 4;
	private static final int REPLY = 5;
	private static final int ONE_DYNAMIC = 6;
	private static final int DELETE_DYNAMIC = 7;
	private static final int DELETE_REPLY = 8;
	private static final int REWARD_RANK = 9;
	private String classId;
	private LoadingDialog dialog;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shape_graded_shape_single);
		dialog = new LoadingDialog(mActivity);
		initSQtoolbar();
		initXlist();
	}

	public void onResume()
	{
		super.onResume();
		// Reread each time the activity comes to the foreground, which also happens after
		// onActivityResult, and the list is then reloaded.
		classId = UserPreferences.getInstance().getClassId().getId();
		refresh();

	}

	private void initSQtoolbar()
	{
		assert toolbar != null;
		toolbar.setTitle("班级圈");
		toolbar.addMenu(1, R.drawable.add);
		toolbar.setOnMenuClickListener(new SQToolBar.OnMenuClickListener() {
			@Override public void onClick(View view, int position)
			{
				Intent intent = new Intent(mActivity, ShapeDynamicActivity.class);
				Bundle b = new Bundle();
				b.putString(CLASS_ID, newsClassId);
				intent.putExtras(b);
				// Returning from this screen is handled under START_PAGE in onActivityResult,
				// which clears and reloads the list.
				startActivityForResult(intent, START_PAGE);
			}
		});
	}

	private void initXlist()
	{
		xlist.setPullRefreshEnable(true);
		xlist.setPullLoadEnable(true);
		xlist.setXListViewListener(xlistenner);
		xlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if(i == adapterView.getCount()+1) xlistenner.onLoadMore();
			}
		});
		adapter = new ShapeSingexListAdapter(mActivity, beans);
		xlist.setAdapter(adapter);
		adapter.setItemXlist(itemXlistListenner);
		View v = LayoutInflater.from(mActivity).inflate(R.layout.shape_group_text, null);
		xlist.addHeaderView(v);
		grade = (TextView) v.findViewById(R.id.group_item_name);
		gradename = (TextView) haed.findViewById(R.id.group_item_name);
		gradeName = UserPreferences.getInstance().getClassId().getName();
		// An empty class name hides the in-list header; a successful refresh makes it visible
		// again.
		if (gradeName.equals("")) {
			grade.setVisibility(View.GONE);
		} else {
			grade.setVisibility(View.VISIBLE);
			grade.setText(gradeName);
			gradename.setText(gradeName);
		}
		grade.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view)
			{
				Intent intent = new Intent(mActivity, ShapeChangeGradeActivity.class);
				startActivityForResult(intent, ChangeCode);
			}
		});
		gradename.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view)
			{
				Intent intent = new Intent(mActivity, ShapeChangeGradeActivity.class);
				startActivityForResult(intent, ChangeCode);
			}
		});
		xlist.setOnTouchListener(new View.OnTouchListener() {
			// Raw Y of the last ACTION_DOWN, compared against later moves and the release.
			float mLastY = -1;
			@Override public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mLastY = motionEvent.getRawY();
						break;
					case MotionEvent.ACTION_MOVE:
						final float deltaY = motionEvent.getRawY() - mLastY;
						// Example: down at y=300 and a move to y=340 gives deltaY=40, so with the
						// first row visible the header bar is hidden.
						if ((xlist.getFirstVisiblePosition() == 0) && (deltaY > 0)) haed.setVisibility(View.GONE);
						break;
					case MotionEvent.ACTION_UP:
						float up = motionEvent.getRawY();
						// Example: down at 300 and up at 250 gives -50, an upward swipe, so the
						// bar is shown; returning false leaves scrolling to the list.
						if ((up - mLastY) < 0) haed.setVisibility(View.VISIBLE);
						break;
					default:
						break;
				}
				return false;
			}
		});
	}

	private void refresh()
	{
		// With no class there is nothing to load, so the pull indicator is stopped and the confirm
		// button of the prompt opens the class screen.
		if (classId.equals("")) {
			xlist.stopRefresh();
			mDialog("是否前往选择班级！", change_ok);
		}else{
			// Skipped silently while a request runs; page resets to 0 so the next load-more asks
			// for page 1.
			if (!isRefresh) {
				isRefresh = true;
				page = START_PAGE;
				Object[] data = {
						Variables.userInfo.getSession_key(), classId, START_PAGE, PAGE_NUM
				};
				// Only the refresh request is given the loading dialog.
				ParamsTask task = new ParamsTask(data, this.method, REFRESH, dialog);
				execute(task);
			}
		}

	}

	private void loadMore()
	{
		if (classId.equals("")){
			xlist.stopLoadMore();
			mDialog("是否前往选择班级！", change_ok);
		} else {
			// If a request is already running, no second one is sent. The load-more footer is
			// stopped so it does not stay stuck.
			if (isRefresh) {
				xlist.stopLoadMore();
			} else {
				isRefresh = true;
				Object[] data = {
						Variables.userInfo.getSession_key(), classId, ++page, PAGE_NUM
				};
				ParamsTask task = new ParamsTask(data, method, LOADMORE);
				execute(task);
			}
		}

	}

	private void deleteDynamic(String dynamicid)
	{
		// The server result arrives in onSuccess under DELETE_DYNAMIC, which reloads the list.
		Object[] data = {
				Variables.userInfo.getSession_key(), dynamicid
		};
		ParamsTask task = new ParamsTask(data, deleteDynamic, DELETE_DYNAMIC);
		execute(task);

	}

	private ShapeSingexListAdapter.ItemXlistListenner itemXlistListenner = new ShapeSingexListAdapter.ItemXlistListenner() {

		@Override public void onPictureClick(int posotion, List<PhotosBean> photos) {
			Intent i = new Intent(mActivity, ShowPicActivity3.class);
			ArrayList<String> urls = new ArrayList<String>();
			// URLs keep the photo order, so the clicked position indexes the same list.
			for (PhotosBean bean : photos) {
				urls.add(bean.getDetailPhoto());
			}
			Bundle b = new Bundle();
			b.putInt("position", posotion);
			b.putStringArrayList("pathList", urls);
			i.putExtras(b);
			startActivity(i);
		}

		@Override public void comment(int num) {
			Intent intent = new Intent(mActivity, ShapeDetailActivity.class);
			// num is an index into beans, so it has to match the adapter's current rows.
			intent.putExtra("bean", beans.get(num));
			intent.putExtra("num", num);
			startActivity(intent);
		}

		@Override public void praise(String dynamicId, int position) {
			setPraise(dynamicId);
			Log.e("zxx", "dynamicId_" + dynamicId);
		}

		@Override public void delete(int num) {
			// only the author of a dynamic may delete it
			String name = Variables.userInfo.getName();
			Log.e("zxx", name + "   " + beans.get(num).getName());
			if (beans.get(num).getName().equals(name)) {
				// The item's id is kept now, so a reload while the dialog is open can't change
				// which item the confirm listener deletes.
				dialogId = beans.get(num).getDynamic_id();
				mDialog("是否要删除这条动态", ok);
			}
		}
	};
	/**
	 * Set by delete() just before the confirm dialog opens, and read by ok.
	 */
	private String dialogId;
	private DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {

		@Override public void onClick(DialogInterface dialogInterface, int i) {
			deleteDynamic(dialogId);

		}

	};

	//点赞
	private void setPraise(String dynamicId)
	{
		// Sends the session key, user name and post id; onSuccess shows the result and reloads.
		Object[] data = {
				Variables.userInfo.getSession_key(), Variables.userInfo.getName(), dynamicId
		};

		ParamsTask task = new ParamsTask(data, setPraise, PRAISE);
		execute(task);
	}

	private XListView.IXListViewListener xlistenner = new XListView.IXListViewListener()
	{
		@Override public void onRefresh()
		{
			refresh();
		}

		@Override public void onLoadMore()
		{
			loadMore();
		}
	};

	@Override public boolean onSuccess(String result, WcfTask task)
	{
		// Runs for every task and clears isRefresh, so the refresh() called below for praise or
		// delete is not blocked.
		xliststop();
		Log.e("zxx", " class  " + result);
		int taskId = task.getId();
		switch (taskId) {
			case REFRESH:
				// A refresh replaces the whole list with the first page and keeps the returned
				// class id.
				ShapeMain infor = gson.fromJson(result, ShapeMain.class);
				newsClassId = infor.getClassid();
				beans.clear();
				beans.addAll(infor.getList_infox());
				adapter.notifyDataSetChanged(beans);
				grade.setVisibility(View.VISIBLE);
				break;
			case LOADMORE:
				ShapeMain infors = gson.fromJson(result, ShapeMain.class);
				newsClassId = infors.getClassid();
				// A short page marks the end: 7 items against PAGE_NUM 10 shows the end toast, yet
				// the 7 are still appended; an empty page does the same.
				if (infors.getList_infox().size() != PAGE_NUM) {
					toast(R.string.success_loadmore_end);
				}
				beans.addAll(infors.getList_infox());
				break;
			case PRAISE:
				if (result.equals("true")) {
					toast(R.string.success_do);
				} else
					toast(result);
				refresh();
				break;
			case DELETE_DYNAMIC:
				if (result.equals("true")) {
					toast(R.string.success_do);
				} else
					toast(result);
				refresh();
				break;
		}
		// This final notify also shows the items a load-more appended, since that case does not
		// notify itself.
		adapter.notifyDataSetChanged(beans);
		return false;
	}

	@Override public void onError(WcfTask task)
	{
		// On failure the header row is restored and the list indicators are stopped, so the user
		// can retry by pulling again; a failed load-more asks for the same page next time.
		if (task.getId() == LOADMORE) page--;
		haed.setVisibility(View.VISIBLE);
		xliststop();
		toast(R.string.fail_loadmore);
	}

	public void xliststop()
	{
		// Clearing the flag lets the next refresh or load-more through.
		isRefresh = false;
		haed.setVisibility(View.VISIBLE);
		xlist.stopRefresh();
		xlist.stopLoadMore();
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Any return from the new-post screen, whatever its result code, clears the list and
			// reloads it.
			case START_PAGE:
				beans.clear();
				adapter.notifyDataSetChanged(beans);
				refresh();
				break;
			case ChangeCode:
				// Only a result that carries data switches class: the name comes from preferences
				// and the id from the CLASS_ID extra.
				if (data != null) {
					gradeName = UserPreferences.getInstance().getClassId().getName();
					grade.setText(gradeName);
					gradename.setText(gradeName);
					classId = data.getStringExtra(CLASS_ID);
					refresh();
				}
				break;
		}

	}

	/**
	 * Confirm action of the choose-class prompt; it opens the class screen with ChangeCode.
	 */
	private DialogInterface.OnClickListener change_ok = new DialogInterface.OnClickListener() {

		@Override public void onClick(DialogInterface dialogInterface, int i) {
			Intent intent = new Intent(mActivity, ShapeChangeGradeActivity.class);
			startActivityForResult(intent, ChangeCode);
		}

	};
}
