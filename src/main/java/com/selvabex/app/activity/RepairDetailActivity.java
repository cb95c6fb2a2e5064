/*
 * Shows one repair read-only: the Repair passed as the "repair" extra becomes six label/value
 * rows, and its images appear in a grid footer that opens a picture viewer. Unlike the deal
 * screen, the reply row shows the stored result and nothing here can be edited or sent.
 */
package com.selvabex.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvabex.adapter.impl.PicShowAdapter;
import com.selvabex.adapter.impl.RepairDetailAdapter;
import com.selvabex.beans.Repair;
import com.selvabex.beans.RepairItem;
import com.selvabex.base.activity.BaseActivity;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class RepairDetailActivity extends BaseActivity implements View.OnClickListener{

	private List<RepairItem> list=new ArrayList<RepairItem>();
	
	private RepairDetailAdapter adapter;
	private GridView gridView;

	private Repair repair;
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_detail);
		getData();
		initViews();
	}
	private void getData(){
		// Requires the "repair" extra; the list screen always supplies it when opening this
		// screen.
		repair=(Repair) getIntent().getExtras().getSerializable("repair");
		
		list.add(new RepairItem("申请时间:", repair.getApplytime()));
	    list.add(new RepairItem("处理时间:", repair.getDealtime()));
	    list.add(new RepairItem("维修部门:", repair.getClassid()));
	    list.add(new RepairItem("维修地点:", repair.getAddress()));
	    list.add(new RepairItem("维修事项:", repair.getNr()));
	    // The reply row shows the stored handling result instead of an editable empty value.
	    list.add(new RepairItem("维修回复:", repair.getResult()));
	}
	
	private void initViews(){
		listView=(ListView)findViewById(R.id.listView);
		
		adapter=new RepairDetailAdapter(this,list);
		// The footer is added before setAdapter, which older Android versions require.
		addFooter();
		listView.setAdapter(adapter);
		TextView head_title=(TextView)findViewById(R.id.head_title);
		head_title.setText("报修详情");
		head_title.setVisibility(View.VISIBLE);
		setOnClickListener(this, R.id.left_image);
	}
	
	@SuppressLint("InflateParams")
	private void addFooter(){
		View view=this.getLayoutInflater().inflate(R.layout.layout_gridview, null);
		listView.addFooterView(view);
		gridView=(GridView)view.findViewById(R.id.gridView);
		
		// With no images the grid is hidden and never receives clicks.
		if(repair.getImageList().size()>0){
			showAapter=new PicShowAdapter(this, repair.getImageList());
			gridView.setAdapter(showAapter);
			showAapter.initItemSize(gridView);
			gridView.setOnItemClickListener(onItemClickListener);
		}else{
			gridView.setVisibility(View.GONE);
		}
		
	}
	
	private PicShowAdapter showAapter;
	private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// Grid position equals the image's index in the path list, so the viewer opens on the
			// tapped picture.
			Intent intent=new Intent(RepairDetailActivity.this,ShowPicActivity3.class);
			Bundle b =new Bundle();
			b.putInt("position", position);
			b.putStringArrayList("pathList", (ArrayList<String>) repair.getImageList());
			intent.putExtras(b);
			startActivity(intent);
			
		}
	};
	
	@Override
	public void onClick(View v) {
		// Only the back image is registered, so any click here closes the screen.
		finish();
	}
}
