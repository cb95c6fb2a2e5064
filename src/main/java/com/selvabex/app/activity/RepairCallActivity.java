/*
 * Shows the logistics repair list in a pull-to-refresh list and switches between pending (type 2)
 * and handled (type 1) requests through the header menu. refresh and loadMore both send the getwx
 * call with the parameters {session key, admin flag, type, page, size}, tagged "refreshTask" or
 * "loadMore", and onSuccess and onError tell the two apart by that tag. The page, type and
 * repairList fields carry state between calls: a refresh resets page and replaces the list, while
 * a load-more advances page and appends to it. Tapping a row opens either a read-only detail
 * screen or, for admins on pending items, the deal screen, and an OK result from the deal screen
 * reloads the pending tab.
 */
package com.selvabex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.net.manager.WcfManager;
import com.selvabex.adapter.impl.HeadMenuAdapter;
import com.selvabex.adapter.impl.RepairFragAdapter;
import com.selvabex.app.OaActivity;
import com.selvabex.base.Variables;
import com.selvabex.beans.Repair;
import com.selvabex.json.JsonParser;
import com.selvabex.base.activity.BaseActivity;
import com.selvabex.ui.exafunction.DotCountFunction;
import com.selvabex.ui.exafunction.FunctionProx;
import com.selvabex.ui.view.MenuLayout;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class RepairCallActivity extends BaseActivity implements View.OnClickListener,WcfManager.OnWcfTaskListener {

	private static final String TAG=RepairCallActivity.class.getSimpleName();
	private ImageView back;//返回按钮
	private WcfManager manager;//Wcf管理类
	private TextView head_title;//后勤报修的Title
	private String session_key;//用户SessionKey
	private ImageView add;//添加的Imageview
	
	private PullToRefreshListView refresh_lv;
	private RepairFragAdapter adapter;//后勤报修的适配器
	private List<Repair> repairList=new ArrayList<Repair>();//后勤报修的数据列表Bean的集合

	/**
	 * Remote method name shared by the refresh and the load-more requests.
	 */
	private final String method="getwx";

	/**
	 * Only the latest task of each kind is held; replies are matched by task name, not by these
	 * references.
	 */
	private ParamsTask refreshTask,loadMore;
	private MenuLayout menuLayout;//右侧已修还是待修的menu
	/**
	 * Sent at index 2 of the request parameters, and onSuccess and onError read it back from
	 * there.
	 */
	private int type=2;	//类型：1已处理 2未处理 ,默认是未处理的
	
	/**
	 * refresh always requests page 0, and each load-more increments this before sending, so the
	 * first load-more asks for page 1.
	 */
	private int page=0;	//页码：默认获取出的第一页
	private final int size=10;	//页容量：每页大小
	/**
	 * Set from the type inside the last successful refresh rather than from the current tab, so
	 * row taps follow the data actually shown.
	 */
	private boolean isRepaired=false;//报修列表是否为已维修的
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_call);
		
		// Order matters: the session key and the list view must exist, and intWcf must create the
		// manager, before autoRefresh sends the first request.
		getData();
		initViews();
		intWcf();
		autoRefresh();
	}
	
	@Override
	protected void initAddFunction(FunctionProx functionProx) {
		super.initAddFunction(functionProx);
		functionProx.addFunction(new DotCountFunction(getClass(), this));
	}
	
	/**
	 * Every call to finish, including the back button in onClick, first starts OaActivity and then
	 * closes this screen.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent(this, OaActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
		super.finish();
	}
	
	private void getData(){
		// Read once at creation; every later request reuses this stored key.
		session_key=Variables.userInfo.getSession_key();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@SuppressWarnings("deprecation")
	private void initViews(){
		back=(ImageView) findViewById(R.id.left_image);
		add=(ImageView)findViewById(R.id.right_image);
		FrameLayout right = (FrameLayout)findViewById(R.id.right_rela);
		right.setVisibility(View.VISIBLE);
		head_title=(TextView)findViewById(R.id.head_title);
		menuLayout=(MenuLayout)findViewById(R.id.menuLayout);
		
		add.setImageResource(R.drawable.add);
		head_title.setText("后勤报修");
		
		menuLayout.setAdapter(new HeadMenuAdapter(this));
		menuLayout.setOnItemClickListener(headMenuListener);
		setOnClickListener(this,back,add);
		
		initListView();
	}
	
	private void initListView(){
		refresh_lv=(PullToRefreshListView)findViewById(R.id.refresh_lv);
		adapter=new RepairFragAdapter(this,repairList);
		refresh_lv.setAdapter(adapter);
		// Starts with pull-down only; onSuccess enables pull-up once a full page arrives.
		refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refresh_lv.setOnRefreshListener(onRefreshListener);
		refresh_lv.setOnItemClickListener(onItemClickListener);
	}
	
	private void intWcf(){
		manager=new WcfManager(this);
	}
	
	private void autoRefresh(){
		// Clears any refresh already in progress first, because setRefreshing does nothing while
		// the view is still refreshing, for example when the user switches tabs mid-load.
		refresh_lv.onRefreshComplete();
		refresh_lv.setRefreshing();
		// setRefreshing only shows the header and calls no listener, so the load starts here.
		refresh();
	}
	
	/**
	 * 获取最新数据(下拉刷新)
	 */
	private void refresh(){
		page=0;
		String ishqadmin=Variables.admin.getIshqadmin();
		// The parameter order is fixed; onSuccess and onError take the type back out of index 2.
		Object[] params={session_key,ishqadmin,type,page,size};
		refreshTask=new ParamsTask(params, method, "refreshTask");
		manager.execute(refreshTask);
	}
	
	/**
	 * 加载更多 上拉刷新
	 */
	private void loadMore(){
		// Incremented before sending; onError decrements it again so a failed page is requested
		// again on the next pull.
		page++;
		String ishqadmin=Variables.admin.getIshqadmin();
		Object[] params={session_key,ishqadmin,type,page,size};
		loadMore=new ParamsTask(params, method, "loadMore");
		manager.execute(loadMore);
	}
	
	private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The click position counts one leading row ahead of the data, so position 1 maps to
			// repairList index 0.
			Repair repair=repairList.get(position-1);
			Bundle b=new Bundle();
			b.putSerializable("repair", repair);
			
			// Only the deal path uses startActivityForResult (request code 1), so only it can
			// trigger the reload in onActivityResult.
			if(isRepaired||!Variables.admin.getIshqadmin().equals("true")){//若是已经被维修过的或者不是管理员
				Intent intent=new Intent(RepairCallActivity.this,RepairDetailActivity.class);
				intent.putExtras(b);
				startActivity(intent);
			}else{//待维修的和是管理员
				Intent intent=new Intent(RepairCallActivity.this,RepairDealActivity.class);
				intent.putExtras(b);
				startActivityForResult(intent, 1);
			}
		}
	};
	
	private MenuLayout.OnItemClickListener headMenuListener=new MenuLayout.OnItemClickListener() {
		
		@Override
		public void onClick(int clickIndex, View view) {
			// Menu index 0 maps to type 2 (pending) and index 1 to type 1 (handled).
			switch (clickIndex) {
			case 0://未处理
				type=2;
				autoRefresh();
				break;
			case 1://已处理
				type=1;
				autoRefresh();
				break;
			default:
				break;
			}
		}
	};
	
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener=new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadMore();
		}
	};
	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		Log.e(TAG, result);
		// Stops the indicator for either task before the reply is parsed.
		refresh_lv.onRefreshComplete();
		List<Repair> list=JsonParser.getRepairList(result);
		
		// With size 10, a page of 7 items leaves only pull-down enabled, while a page of exactly
		// 10 enables pull-up for another page.
		if(list.size()<size){//若是小于页面的容量就停止加载更多
			refresh_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}else{
			refresh_lv.setMode(PullToRefreshBase.Mode.BOTH);
		}
		
		
		String taskName=wcfTask.getName();
		if(taskName.equals("refreshTask")){//若是刷新
			// Replaces the list reference instead of copying into it, so the adapter is handed
			// this new list at the end.
			repairList=list;
			
			if(list.size()==0){//如果为空数据就给用户提示
				toastShow("暂无待处理报修");
			}
			//如果请求参数是2，那么就应该显示未处理的数据
			String param=""+wcfTask.getParams()[2];
			
			// params[2] is the type that was sent, so "2" means the pending list is now shown.
			if (param.equals("2")) {
				isRepaired=false;
			}else{
				isRepaired=true;
			}
			
		}else if(taskName.equals("loadMore")){//若是加载更多
			// Appends to whichever list the last refresh installed.
			repairList.addAll(list);
			
			if(list.size()<size){
				toastShow("全部加载完毕");
			}
		}
		
		// Passes the current reference because a refresh may have swapped repairList.
		adapter.notifyDataSetChanged(repairList);
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		refresh_lv.onRefreshComplete();
		String taskName=wcfTask.getName();
		
		if(taskName.equals("refreshTask")){
			toastShow("网络异常,刷新失败");
			
			// Selects the menu item for the type other than the one that failed to load, using the
			// index mapping from headMenuListener.
			String param=""+wcfTask.getParams()[2];
			if (param.equals("2")) {//刷新的是2就把menuLayout回弹到已处理的
				menuLayout.selectItem(1);
			}else{
				menuLayout.selectItem(0);
			}
			
		}else if(taskName.equals("loadMore")){
			// Example: page 0, load-more sends 1, it fails, page returns to 0, and the next pull
			// sends 1 again.
			page--;
			toastShow("网络异常,加载更多失败");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked; the deal screen is the only activity here started for a
		// result.
		if(resultCode==RESULT_OK){
			menuLayout.selectItem(0);
			type=2;
			autoRefresh();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_image://返回按钮
			finish();
			break;
		case R.id.right_image:
			Intent intent =new Intent(this,AddRepairActivity.class);
			startActivity(intent);
			break;
		}
	}
	
}
