/*
 * Lets an admin handle one pending repair by showing its fields as six fixed rows plus an image
 * grid footer, letting the user pick the handling date and type a reply, then submitting with
 * setwx or transferring the repair with setwxclassid. getData fixes the row order, and the date
 * dialog, the reply editor, isCanUpload and onActivityResult all address rows 1 and 5 by index.
 * Both network calls go through one WcfManager with a shared loading dialog and are told apart by
 * task name in onSuccess and onError. A successful submit or any transfer response returns
 * RESULT_OK, which the list screen uses to reload.
 */
package com.selvabex.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.net.manager.WcfManager;
import com.selvabex.adapter.base.AbstractAdapter;
import com.selvabex.adapter.impl.PicShowAdapter;
import com.selvabex.adapter.impl.RepairDealAdapter;
import com.selvabex.base.Variables;
import com.selvabex.beans.Repair;
import com.selvabex.beans.RepairItem;
import com.selvabex.dialog.AbstractDialog;
import com.selvabex.dialog.LoadingDialog;
import com.selvabex.dialog.MyDialog;
import com.selvabex.json.JsonParser;
import com.selvabex.tools.DateUtils;
import com.selvabex.base.activity.BaseActivity;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 保修处理
 * */
public class RepairDealActivity extends BaseActivity implements WcfManager.OnWcfTaskListener,View.OnClickListener{

	private static final String TAG=RepairDealActivity.class.getSimpleName();
	
	private final String method="setwx";
	
	
	private ImageView back;
	private TextView send;//提交按钮
	
	private List<RepairItem> list=new ArrayList<RepairItem>();
	private RepairDealAdapter adapter;//全部信息 和 适配器
	private GridView gridView;
	private Repair repair;//原始数据
	private String reply;
	private String session_key;//Session_key
	private WcfManager manager;//Wcf管理类
	private LoadingDialog loadingDialog;
	private ListView listView;
	/**
	 * Request code for the reply editor; it is the only result this screen asks for.
	 */
	private final static int CONTENT=1;
	private PicShowAdapter showAapter;
	
	
	private ParamsTask dealTask,rollOutTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_deal);
		// getData must run before initViews because addFooter reads the repair's image list.
		getData();
		initWcf();
		initPopup();
		initViews();
	}
	
	
	private void getData(){
		session_key=Variables.userInfo.getSession_key();
		// Requires the "repair" extra that the list screen puts into the intent.
		repair=(Repair) getIntent().getExtras().getSerializable("repair");
		// Defaults the handling date to today so a submit without opening the date dialog still
		// sends a date.
		repair.setDealtime(DateUtils.getCurrentTime("yyyy/MM/dd"));
		
		// Row indices are fixed here: 1 is the handling time and 5 is the reply, and other methods
		// use these exact indices.
		list.add(new RepairItem("申请时间:", repair.getApplytime()));
	    list.add(new RepairItem("处理时间:", repair.getDealtime()));
	    list.add(new RepairItem("维修部门:", repair.getClassid()));
	    list.add(new RepairItem("维修地点:", repair.getAddress()));
	    list.add(new RepairItem("维修事项:", repair.getNr()));
	    // The reply starts empty, so isCanUpload blocks submitting until text comes back from the
	    // editor.
	    list.add(new RepairItem("维修回复:", ""));
	}
	
	private void initWcf(){
		manager=new WcfManager(this);
		loadingDialog=new LoadingDialog(this);
	}
	
	private MyDialog dateDialog;
	private void initPopup(){
		dateDialog=new MyDialog(this, R.layout.layout_date_dialog, 
				new int[]{R.id.cancle,R.id.ok,R.id.datepicker},
				new int[]{R.id.cancle,R.id.ok});
		dateDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		dateDialog.setOnCustomDialogListener(onCustomDialogListener);
	}
	
	private void initViews(){
		back=(ImageView)findViewById(R.id.left_image);
		send=(TextView)findViewById(R.id.right_tv);
		send.setText("提交");
		listView=(ListView)findViewById(R.id.listView);
		
		adapter=new RepairDealAdapter(this,list);
		// The same listener also serves the image grid; onItemClick tells the two apart by parent.
		listView.setOnItemClickListener(onItemClickListener);
		adapter.setOnAdapterListenner(onAdapterListenner);
		// The footer is added before setAdapter, which older Android versions require.
		addFooter();
		listView.setAdapter(adapter);
		TextView head_title=(TextView)findViewById(R.id.head_title);
		head_title.setText("保修处理");
		head_title.setVisibility(View.VISIBLE);
		
		setOnClickListener(this,back,send);
	}
	
	private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			if(parent.equals(listView)){
				switch (position) {
				// The list has no header, so click positions equal list indices.
				case 1://时间
					dateDialog.showAtBottom();
					break;
				case 5://回复内容
					String content=list.get(position).getContent();
					
					Intent intent =new Intent(RepairDealActivity.this,EditTextActivity.class);
					Bundle bundle =new Bundle();
        			bundle.putString("title", "回复内容");
    				bundle.putString("content", content);
    				bundle.putString("hint", "请输入回复内容");
    				intent.putExtras(bundle);
        			startActivityForResult(intent, CONTENT);
					break;
				default:
					break;
				}
			}else{
				// Grid position equals the image's index in the path list, which the viewer uses
				// as its start.
				Intent intent=new Intent(RepairDealActivity.this,ShowPicActivity3.class);
				Bundle b =new Bundle();
				b.putInt("position", position);
				b.putStringArrayList("pathList", (ArrayList<String>) repair.getImageList());
				intent.putExtras(b);
				startActivity(intent);
			}
			
		}
	};
	
	@SuppressLint("InflateParams")
	private void addFooter(){
		View view=this.getLayoutInflater().inflate(R.layout.layout_gridview, null);
		listView.addFooterView(view);
		
		gridView=(GridView)view.findViewById(R.id.gridView);
		
		// With no images the grid is hidden and gets no click listener.
		if(repair.getImageList().size()>0){
			showAapter=new PicShowAdapter(this, repair.getImageList());
			gridView.setAdapter(showAapter);
			showAapter.initItemSize(gridView);
			gridView.setOnItemClickListener(onItemClickListener);
		}else{
			gridView.setVisibility(View.GONE);
		}
		
	}
	
	private void deal(){
		
		// reply is filled by isCanUpload, so this must only run after that check passes; the date
		// is today or the picked one.
		Object[] params={
				repair.getId(),
				session_key,
				Variables.userInfo.getUsername(),
				reply,
				repair.getDealtime(),1};
		dealTask=new ParamsTask(params, method, "dealTask", loadingDialog);
		manager.execute(dealTask);
	}
	
	private final String rollout="setwxclassid";
	private void rollOut(){
		
		String isexchange;
		
		// isexchange is "1" only when the department equals the literal 后勤部, otherwise "0".
		if(repair.getClassid().equals("后勤部")){
			isexchange="1";
		}else{
			isexchange="0";
		}
		
		Object[] params={session_key,repair.getId(),isexchange};
		rollOutTask=new ParamsTask(params, rollout, "rollOutTask", loadingDialog);
		manager.execute(rollOutTask);
	}
	
	
	
	private AbstractAdapter.OnAdapterListenner<RepairItem> onAdapterListenner=new AbstractAdapter.OnAdapterListenner<RepairItem>() {

		@Override
		public void onAdapterClick(View v, int position, List<RepairItem> list,
				AbstractAdapter<RepairItem> adapter,
				AbstractAdapter.DataViewHolder holder) {
			switch (v.getId()) {
			// The transfer control sits inside an adapter row and reports clicks through this
			// listener.
			case R.id.roll_out:
				rollOut();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Writes the edited text into row 5, where isCanUpload reads it on submit.
		if(resultCode==RESULT_OK){
			Bundle bundle=data.getExtras();
			list.get(5).setContent(bundle.getString("content"));
			adapter.notifyDataSetChanged();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image://返回按钮
			finish();
			break;
		case R.id.right_tv://提交按钮
			// Besides checking, isCanUpload copies row 5 into reply for deal.
			if(!isCanUpload()){
				toastShow("请输入回复");
				break;
			}
			//回复内容
			deal();
			break;
		}
	}
	
	private AbstractDialog.OnCustomDialogListener onCustomDialogListener=new AbstractDialog.OnCustomDialogListener() {
		
		@Override
		public void onClick(View v, AbstractDialog myDialog) {
			switch (v.getId()) {
			case R.id.cancle:
				dateDialog.dismiss();
				break;
			case R.id.ok:
				DatePicker datePicker=dateDialog.getView(DatePicker.class, R.id.datepicker);
				String date=DateUtils.getDate(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
				// Updates both the visible row and the repair, because deal sends
				// repair.getDealtime().
				list.get(1).setContent(date);
				repair.setDealtime(date);
				
				adapter.notifyDataSetChanged();
				
				dateDialog.dismiss();
				break;
			}
		}
	};
	
	private boolean isCanUpload(){
		reply=list.get(5).getContent();
		return !TextUtils.isEmpty(reply);
	}

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		Log.e(TAG, result);
		String taskName=wcfTask.getName();
		
		if(taskName.equals("dealTask")){
			// On a failed deal the screen stays open with the error code shown, so the user can
			// retry.
			if(!JsonParser.isSuccess(result)){//若是失败
				
				toastShow(JsonParser.getErrorCode(result));
				
				return false;
			}
			toastShow("处理成功");
		}else if(taskName.equals("rollOutTask")){
			// The transfer reply is shown as raw text and is not checked for success.
			toastShow(result);
		}

		// Reached after a successful deal and after every transfer reply.
		setResult(RESULT_OK);
		finish();
		
		return false;
	}
	
	
	@Override
	public void onError(WcfTask wcfTask) {
		String taskName=wcfTask.getName();
		
		// Errors leave the screen open without setting a result.
		if(taskName.equals("dealTask")){
			toastShow("网络原因,处理失败");
		}else if(taskName.equals("rollOutTask")){
			toastShow("网络原因,转出失败");
		}
		
	}
	
}
