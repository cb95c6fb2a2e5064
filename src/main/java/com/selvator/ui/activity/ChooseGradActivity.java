/*
 * Lets the user pick a class from a grid that is filled from the server. onCreate sends the
 * "get_class_web" request through getBj. onSuccess parses the JSON reply into ClassGrad and
 * installs a MyAdapter over its class list. The incoming "classid" extra marks the highlighted
 * cell. A tap moves the highlight and, if the network check passes, returns the class id and its
 * display name with RESULT_OK and finishes. The title-bar back layout, the cancel button and the
 * Back key all finish without setting a result.
 */
package com.selvator.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvator.utils.Util;
import com.google.gson.Gson;
import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseGradActivity extends WcfActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private LinearLayout back;
	private LinearLayout right_menu;
	private Button cancel_btn;
	private GridView gridview;
	private MyAdapter adapter;
	private List<ClassGrad.ClassinfoBean> list;
	/**
	 * Id of the highlighted class. It comes from the "classid" extra, is replaced on each tap, and
	 * MyAdapter.getView compares against it.
	 */
	private String classid;
	/**
	 * Remote method name that getBj passes to ParamsTask.
	 */
	final static  String method3 = "get_class_web";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_grad_view);
		// The request is sent before the views are looked up. The grid gets a working adapter only
		// when onSuccess runs.
		getBj();
		
		back = (LinearLayout) findViewById(R.id.title_bar_left_menu);
		gridview = (GridView) findViewById(R.id.gridview);
		cancel_btn = (Button) findViewById(R.id.cancel_btn);
		right_menu = (LinearLayout) findViewById(R.id.title_bar_right_menu);
		right_menu.setVisibility(View.GONE);
		// Stays empty until onSuccess replaces it with the parsed list, which onItemClick then
		// indexes by position.
		list = new ArrayList<ClassGrad.ClassinfoBean>();
		
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
		
		back.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
		right_menu.setOnClickListener(this);
		
		Intent intent = getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				// Without this extra, classid stays null and no cell is highlighted until the user
				// taps one.
				classid = bundle.getString("classid");
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	
	class MyAdapter extends ArrayAdapter<ClassGrad.ClassinfoBean>{
		private LayoutInflater mInflater;
		private List<ClassGrad.ClassinfoBean> mlist;
		
		public void setMlist(List<ClassGrad.ClassinfoBean> mlist) {
			this.mlist = mlist;
			this.notifyDataSetChanged();
		}
		
		public MyAdapter(Context context, int resource, List<ClassGrad.ClassinfoBean> objects) {
			super(context, resource, objects);
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView txt;
			ClassGrad.ClassinfoBean info = getItem(position);
			if(convertView==null){
				// The view is inflated once and its TextView cached in the tag, so recycled cells
				// skip findViewById.
				convertView = mInflater.inflate(R.layout.choose_grad_item, null);
				txt = (TextView) convertView.findViewById(R.id.txt);
				convertView.setTag(txt);
			}else{
				txt = (TextView) convertView.getTag();
			}
			// highlight the currently selected class
			if(classid != null && classid.equals(info.getClassid())){
				txt.setBackgroundResource(R.drawable.textview_choose_style);
				txt.setTextColor(getResources().getColor(R.color.white));
			}else{
				txt.setBackgroundResource(R.drawable.textview_style);
				txt.setTextColor(getResources().getColor(R.color.black));
			}
			// The grade and class names are joined with no separator; for example "Grade 1" and
			// "Class 2" give "Grade 1Class 2". onItemClick returns the same joined string as
			// "name".
			txt.setText(info.getGradename()+info.getClassname());
					
			return convertView;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		classid = list.get(position).getClassid();
		String name = list.get(position).getGradename()+list.get(position).getClassname();
		// Redraws the grid so the tapped cell takes the selected style. If the network check
		// fails, the activity stays open with that highlight.
		adapter.notifyDataSetChanged();
		if(!Util.isNet(ChooseGradActivity.this)){
			Util.toastMsg(ChooseGradActivity.this,getString(R.string.network_error));
		}else{
				Intent intent = new Intent();
				intent.putExtra("classid", classid);
				intent.putExtra("name", name);
				// The caller reads "classid" and "name" from the result intent. finish() follows
				// right away, so this result is the one delivered.
				setResult(RESULT_OK, intent);
				finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_menu:
			// Both buttons go through onKeyDown, so they share the Back path and finish with no
			// result.
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		case R.id.cancel_btn:
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and finishes without calling setResult, so the caller gets
		// RESULT_CANCELED. Every other key goes to the superclass.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		Log.e("zxx", "bj+class "+result);
		Gson gson = new Gson();
		// The whole response is parsed as ClassGrad, and getClassinfo supplies the beans the grid
		// shows.
		ClassGrad grad = gson.fromJson(result, ClassGrad.class);
		list = grad.getClassinfo();
		// The new adapter wraps this same list, so the position onItemClick receives indexes the
		// entry that was drawn.
		adapter = new MyAdapter(this, R.layout.choose_grad_item, list) ;
		gridview.setAdapter(adapter);
		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		
	}

	public void getBj(){
		// The current session key is the only parameter, so Variables.userInfo must already be set
		// before onCreate runs.
		Object[] params = { Variables.userInfo.getSession_key() };
		ParamsTask getbj = new ParamsTask(params, method3, "");
		execute(getbj);
	}
	
	
}
