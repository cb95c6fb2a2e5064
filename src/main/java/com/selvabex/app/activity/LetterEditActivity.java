/*
 * Collects a name, contact way, mail and message from a form and submits them as a "words" request
 * through the base class's execute, with a loading dialog shown while it runs. onCreate picks the
 * session key once in initData, then wires up the views. Tapping the right title text runs
 * isCanSend, which checks the input and fills the fields that send packs into the request.
 * onSuccess closes the screen only when the JSON result reports success; otherwise it shows the
 * returned error code, and a network failure only shows a toast.
 */
package com.selvabex.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvabex.base.Variables;
import com.selvabex.base.activity.WcfActivity;
import com.selvabex.dialog.LoadingDialog;
import com.selvabex.json.JsonParser;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.yanxiaobenbu.R;

public class LetterEditActivity extends WcfActivity implements View.OnClickListener{
	
	private LoadingDialog loadingDialog;
	private TextView right_tv;
	private TextView head_title;
	private EditText name_et;
	private EditText contact_way_et;
	private EditText mail_et;
	private EditText content_et;
	private String session_key;
	private String name;
	private String contact_way;
	private String mail;
	private String content;
	private String method = "words";
	private ParamsTask leaveLetterTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letter_edit);
		initData();
		initViews();
	}
	
	private void initData() {
		if(Variables.userInfo==null){
			// When no user info is held, a fixed key literal is sent in place of a session key.
			session_key = "gus0";
		}else{
			session_key =Variables.userInfo.getSession_key();
		}
	}
	
	private void initViews() {
		right_tv = (TextView) findViewById(R.id.right_tv);
		head_title = (TextView) findViewById(R.id.head_title);
		name_et = (EditText) findViewById(R.id.name_et);
		contact_way_et = (EditText) findViewById(R.id.contact_way_et);
		mail_et = (EditText) findViewById(R.id.mail_et);
		content_et = (EditText) findViewById(R.id.content_et);
		
		head_title.setVisibility(View.VISIBLE);
		head_title.setText("留言编辑");
		
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText("提交");
		
		setOnClickListener(this, R.id.left_image);
		right_tv.setOnClickListener(this);
		
		loadingDialog = new LoadingDialog(this);
	}
	
	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		if (JsonParser.isSuccess(result)) {
			toastShow("留言成功,请等待审核");
			finish();
		} else {
			toastShow(JsonParser.getErrorCode(result));
		}
		return false;
	}


	@Override
	public void onError(WcfTask wcfTask) {
		toastShow("网络异常,留言失败");
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image:
			finish();
			break;
		case R.id.right_tv:
			if(isCanSend()){
				send();
			}
			break;
		default:
			break;
		}
	}

	private void send() {
		// The order session key, name, mail, contact way, content is positional. The values come
		// from the latest isCanSend call, so send must only follow a true result from it.
		Object[] params = {session_key,name,mail,contact_way,content};
		leaveLetterTask = new ParamsTask(params, method, "", loadingDialog);
		execute(leaveLetterTask);
	}

	/**
	 * Name is checked first, then content. Contact way and mail are optional and are read only
	 * once both required fields are non-empty. Trimming makes whitespace-only input count as
	 * empty: a name of "  " shows the name prompt, and content is not even read.
	 */
	private boolean isCanSend() {
		boolean isCanSend = false;
		name = name_et.getText().toString().trim();
		if(TextUtils.isEmpty(name)){
			toastShow("请输入姓名");
		}else{
			content = content_et.getText().toString().trim();
			if(TextUtils.isEmpty(content)){
				toastShow("请输入留言内容");
			}else{
				isCanSend = true;
				contact_way = contact_way_et.getText().toString().trim();
				mail = mail_et.getText().toString().trim();
			}
		}
		return isCanSend;
	}

}
