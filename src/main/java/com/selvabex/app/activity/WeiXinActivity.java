/*
 * Shows the school's public account id, read from a string resource, and offers two actions:
 * copying it to the clipboard, or opening the messaging app whose package isWeixinAvilible looks
 * for. If that package is not installed, a centered dialog offers to open a download page in a
 * browser instead.
 */
package com.selvabex.app.activity;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.selvabex.dialog.AbstractDialog;
import com.selvabex.dialog.MyDialog;
import com.selvabex.base.activity.BaseActivity;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

public class WeiXinActivity extends BaseActivity implements
		View.OnClickListener {

	private MyDialog myDialog;

	private static final String WINXIN = "微信公众号:";
	private static final String WEIXIN_DOWNLOAD = "http://weixin.qq.com/cgi-bin/readtemplate?uin=&stype=&fr=m.baidu.com&lang=zh_CN&check=false&t=w_down";

	/**
	 * Starts empty and is set in initAll from R.string.school_weixin. Both the on-screen label and
	 * the copy action use this value.
	 */
	private String school_weixin = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixin);
		initAll();
	}

	private void initAll() {
		TextView weixin_num = (TextView) findViewById(R.id.weixin_num);
		school_weixin = getResources().getString(R.string.school_weixin);
		weixin_num.setText(WINXIN + school_weixin);
		int[] ids = { R.id.bt_copy, R.id.goto_weixin, R.id.left_rela };
		setOnClickListener(this, ids);
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setVisibility(View.VISIBLE);
		headTitle.setText("学校微信");
		initDialog();
	}

	private void initDialog() {
		myDialog = new MyDialog(this, R.layout.layout_download_weixin_dialog,
				new int[] { R.id.cancel, R.id.ok }, new int[] { R.id.cancel,
						R.id.ok });
		myDialog.setOnCustomDialogListener(new AbstractDialog.OnCustomDialogListener() {
			@Override
			public void onClick(View v, AbstractDialog myDialog) {
				switch (v.getId()) {
				case R.id.ok:
					downloadWeixin();
					break;
				}
				// Every button dismisses the dialog; only ok also opens the download page.
				myDialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_rela:
			finish();
			break;
		case R.id.bt_copy:
			copy(school_weixin, this);
			toastShow("微信公众号已复制到剪贴板");
			break;
		case R.id.goto_weixin:
			// The app is launched only when its package is installed; otherwise the download
			// dialog is shown.
			if (isWeixinAvilible(this)) {
				openWeixin();
			} else {
				myDialog.showAtCenter();
			}
			break;
		}
	}

	/**
	 * 打开微信的下载页面
	 */
	private void downloadWeixin() {
		Uri uri = Uri.parse(WEIXIN_DOWNLOAD);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	/**
	 * 解析手机包，判断是否安装了微信
	 */
	public boolean isWeixinAvilible(Context context) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息

		// Scans the installed packages one by one and returns true at the first exact name match.
		// A null list counts as not installed.
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}

	private void openWeixin() {
		Intent intent = new Intent();
		// Launches by explicit component with MAIN and LAUNCHER, so the app opens at its launcher
		// screen. NEW_TASK runs it in its own task.
		ComponentName cmp = new ComponentName("com.tencent.mm",
				"com.tencent.mm.ui.LauncherUI");
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(cmp);
		startActivityForResult(intent, 0);
	}

	/**
	 * 实现文本复制到剪贴板
	 * 
	 * @param content
	 */
	@SuppressWarnings("deprecation")
	public void copy(String content, Context context) {
		// 得到剪贴板管理器
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// API 11 and above uses the content ClipboardManager with ClipData, while older
			// devices use the deprecated text clipboard. Both paths copy the trimmed text.
			copy11(content, context);
		} else {
			ClipboardManager cmb = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(content.trim());
		}

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void copy11(String content, Context context) {
		android.content.ClipboardManager manager = (android.content.ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData myClip;
		myClip = ClipData.newPlainText("simple text", content.trim());
		manager.setPrimaryClip(myClip);
	}
}
