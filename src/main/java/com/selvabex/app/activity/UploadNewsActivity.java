/*
 * Lets a user compose and publish a news item: a title and body written in a separate editor
 * screen, photos added through a camera or album picker, and a category chosen from a popup before
 * sending. On creation it builds the save path, the views, UploadNewsFragment, the collapse
 * animation and the dialogs. It then requests the category menu, whose reply reaches onSuccess and
 * fills both Variables.adminSchoolMenuList and newsMenuList. Pressing upload runs isCanUpload and
 * then shows the category dialog; picking a leaf category sets classId and calls upLoad, whose
 * task gets its photo payload from extraRunnable. Selected photos live in the shared
 * Variables.selectedPhotoList, which onDestroy clears.
 */
package com.selvabex.app.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.ValueAnimator;
import com.selvabex.net.loading.interf.WcfTask;
import com.selvabex.net.loading.task.ExtraRunTask;
import com.selvabex.net.loading.task.ParamsTask;
import com.selvabex.adapter.impl.UploadPopupAdapter;
import com.selvabex.base.Variables;
import com.selvabex.beans.NewsMenu;
import com.selvabex.dialog.AbstractDialog;
import com.selvabex.dialog.LoadingDialog;
import com.selvabex.dialog.MyDialog;
import com.selvabex.json.JsonParser;
import com.selvabex.tools.AppUtils;
import com.selvabex.tools.Base64Utils;
import com.selvabex.tools.FileUtils;
import com.selvabex.base.fragment.WcfFragmentActivity;
import com.selvabex.ui.fragment.UploadNewsFragment;
import com.selvabex.yanxiaobenbu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * 主要做了逻辑设计,
 * 把该活动看成是 前后台集合,后台是fragment 填写界面,前台是一个把标题和编辑正文整合其中的动画LinearLayout
 * 真正是在 uploadNews界面进行数据的操作,前后台同步拿到正确的数据
 */

public class UploadNewsActivity extends WcfFragmentActivity implements
		View.OnClickListener {

	private static final String TAG = UploadNewsActivity.class.getSimpleName();

	private TextView head_title, right_tv, title_edit_bt, content_edit_bt;
	private LinearLayout anim_lila, bottom_lila;
	private ScrollView scrollView;
	/**
	 * Measured once, after the first layout pass. Until then it is 0, so a toggle before layout
	 * animates between 0 and 0.
	 */
	private int animLilaHeight; // 前台动画控件的高度

	private ValueAnimator valueAnimator; // 用于前后台切换的动画

	/**
	 * True while the fragment is open and the front panel is collapsed. Each right_tv click flips
	 * it and uses its old value to pick the animation direction.
	 */
	private boolean isExpand; // 记录是否已经切换到后台

	private FragmentManager manager;
	private Fragment fragment;

	/**
	 * 请求代码
	 */
	public static final int TITLE = 3;
	/**
	 * TITLE and CONTENT are request codes for EditTextActivity. onActivityResult uses them to
	 * decide which text view receives the returned "content" extra.
	 */
	public static final int CONTENT = 4;

	/**
	 * 获取菜单相关参数
	 */
	private final String getmenu = "getmenu";
	private final String getadminmenu = "getadminmenu"; // 获取管理员权限的菜单
	private final Object[] newMenus = { "02" };
	/**
	 * Holds the session key as the single argument of the getadminmenu request. It is filled in
	 * the constructor because it depends on Variables.userInfo.
	 */
	private final Object[] newadmin;
	private ParamsTask admin; // 获取管理员权限菜单
	private String session_key;

	private ParamsTask newsTask;
	private String add_news = "add_news";
	
	/**
	 * Reads Variables.userInfo while the activity is being constructed, so a user must already be
	 * stored there before this activity starts. If userInfo is null, construction fails with a
	 * NullPointerException.
	 */
	public UploadNewsActivity() {
		username = Variables.userInfo.getName();
		session_key = Variables.userInfo.getSession_key();
		newadmin = new Object[] { Variables.userInfo.getSession_key() };
	}

	/**
	 * 弹窗相关参数
	 */
	private MyDialog dialog, typeDialog; // 弹窗，一个是上传新闻的窗口，一个是选择拍照还是相册的窗口
	private LoadingDialog loadingDialog;
	private UploadPopupAdapter adapter;
	private ListView listview; // 弹窗里面的列表视图

	/**
	 * 上传新闻所需要的参数
	 */
	private String title, content, classId, username;
	/**
	 * Read only by isCanUpload. When it is true, every upload attempt stops at the permission
	 * toast.
	 */
	public boolean isUploadNew = false;// true说明无上传权限

	/**
	 * 拍照获取的临时路径
	 */
	public static String temp_path;

	/**
	 * 保存路径,指app保存路径
	 */
	public static String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_news);
		initAll();
		initAdmin();
	}

	private ExtraRunTask uploadTask; // 上传新闻

	private void initAll() {
		initPath();
		initViews();
		initFragment();
		initAnimation();
		initDialog();
	}

	private void initPath() {
		// Gives "<external storage>/<app name>/" with a trailing slash, so the camera case can
		// append a file name directly.
		path = Environment.getExternalStorageDirectory().toString() + "/"
				+ AppUtils.getAppName(this) + "/";
	}

	@Override
	protected void onResume() {
		super.onResume();
		scrollView.smoothScrollTo(0, 0);// 每次切回activity时设置到顶部
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Variables.clearPhotoList();
	}

	private void initAnimation() {
		// Only the int range changes between runs. The right_tv click sets it to (height, 0) or
		// (0, height) before each start.
		valueAnimator = new ValueAnimator();
		valueAnimator.setDuration(300);
		valueAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						// Each frame replaces anim_lila's layout params with full width and the
						// current animated height, which is how the panel collapses or grows.
						int height = (Integer) animation.getAnimatedValue();
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, height);
						anim_lila.setLayoutParams(params);
					}
				});
	}

	private void initViews() {
		head_title = (TextView) findViewById(R.id.head_title);
		right_tv = (TextView) findViewById(R.id.right_tv);
		title_edit_bt = (TextView) findViewById(R.id.title_edit_bt);
		content_edit_bt = (TextView) findViewById(R.id.content_edit_bt);
		anim_lila = (LinearLayout) findViewById(R.id.anim_lila);
		bottom_lila = (LinearLayout) findViewById(R.id.bottom_lila);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		title_edit_bt.setOnClickListener(this);
		content_edit_bt.setOnClickListener(this);
		right_tv.setOnClickListener(this);
		setOnClickListener(this, new View[] { title_edit_bt, content_edit_bt });
		int[] ids = { R.id.left_image, R.id.upload_news, R.id.add_pic };
		setOnClickListener(this, ids);
		head_title.setVisibility(View.VISIBLE);
		head_title.setText("发布新闻");
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText("编辑");

		// 这个属性可以获取前面这个视图的绘制即执行的回调
		ViewTreeObserver observer = anim_lila.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			// 当layout的数据发生改变
			@Override
			public void onGlobalLayout() {
				// 当控件绘制完了, 就可以获取控件的高度了
				anim_lila.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
				// 由于切换到后台是有动画的,所以返回前台的时候需要之前记录下的高度, 这个是前台控件的高度
				animLilaHeight = anim_lila.getHeight();
			}
		});
	}

	private void initFragment() {
		manager = getSupportFragmentManager();
		fragment = new UploadNewsFragment();
		// The fragment is kept in a field so onClick and the dialog listener can call it directly.
		// The casts in onClick rely on it being an UploadNewsFragment.
		manager.beginTransaction().replace(R.id.replace_frala, fragment)
				.commit();
	}

	private void initListView() {// 初始化popwindow 的listview
		// A null list means the menu request has not produced a result yet. An empty list means
		// the parsed menu had no entries.
		if (Variables.adminSchoolMenuList != null) {
			if (Variables.adminSchoolMenuList.size() == 0) {
				toastShow("您没有上传新闻的权限");
			}
		} else {
			Toast.makeText(this, "网络异常 ,请检查网络连接", Toast.LENGTH_SHORT).show();
		}
	}

	public void initDialog() {
		loadingDialog = new LoadingDialog(this);
		dialog = new MyDialog(this, R.layout.layout_upload_news_popu,
				new int[] { R.id.listview, R.id.cancle },
				new int[] { R.id.cancle });
		typeDialog = new MyDialog(this, R.layout.layout_getpic_type_popup,
				new int[] { R.id.take_photo, R.id.alnum, R.id.cancle },
				new int[] { R.id.take_photo, R.id.alnum, R.id.cancle });

		// Both dialogs share one listener. It tells their buttons apart by view id, and in init it
		// tells the dialogs apart by comparing against the dialog field.
		dialog.setOnCustomDialogListener(onCustomDialogListener);
		typeDialog.setOnCustomDialogListener(onCustomDialogListener);
	}

	private AbstractDialog.OnCustomDialogListener onCustomDialogListener = new AbstractDialog.OnCustomDialogListener() {

		@Override
		public void onClick(View v, AbstractDialog myDialog) {
			switch (v.getId()) {
			case R.id.cancle:
				myDialog.dismiss();
				break;

			case R.id.take_photo:// 相机
				myDialog.dismiss();

				// 启动相机程序
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The file is named path + current millis + ".jpg" and kept in the static
				// temp_path. This is the file the camera is asked to write to through
				// EXTRA_OUTPUT.
				temp_path = path + System.currentTimeMillis() + ".jpg";
				FileUtils.createFile(temp_path);// 先把路径上所有的文件夹生成出来
				File file = new File(temp_path);
				Uri mOutPutFileUri = Uri.fromFile(file);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
				// Started through the fragment so the camera result returns to UploadNewsFragment,
				// not to onActivityResult here. CAMERE is the same value as TITLE, so
				// routing through the fragment keeps the two apart.
				fragment.startActivityForResult(intent, UploadNewsFragment.CAMERE);
				break;

			case R.id.alnum:// 相册
				myDialog.dismiss();
				Intent alnum = new Intent(UploadNewsActivity.this,
						AlbumOneActivity.class);
				Bundle b = new Bundle();
				b.putInt("position", 0); // 表示启动alnum返回选中的pic到upload界面
				alnum.putExtras(b);
				// The album request also goes to the fragment. The "position" extra of 0 is what
				// AlbumOneActivity reads to hand the chosen pictures back here.
				fragment.startActivityForResult(alnum, UploadNewsFragment.ALBUM);
				break;
			}
		}

		@Override
		public void init(AbstractDialog myDialog) {
			// init runs for each dialog, but only the category dialog gets the list, adapter, item
			// listener and show listener. typeDialog gets none of them.
			if (myDialog == dialog) {
				listview = dialog.getView(ListView.class, R.id.listview);
				adapter = new UploadPopupAdapter(UploadNewsActivity.this,
						newsMenuList);
				listview.setAdapter(adapter);
				listview.setOnItemClickListener(onItemClickListener);
				dialog.setOnShowListener(onShowListener);
			}
		}
	};

	private DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {

		@Override
		public void onShow(DialogInterface dialog) {
			// Each time the dialog is shown, the list is reset to the top-level menu, undoing any
			// drill-down left from an earlier opening.
			initListView();
			
			if(Variables.adminSchoolMenuList != null){
				newsMenuList = Variables.adminSchoolMenuList;
				adapter.notifyDataSetChanged(newsMenuList);
			}
		}
	};

	private ExtraRunTask.ExtraRunnable extraRunnable = new ExtraRunTask.ExtraRunnable() {

		@Override
		public Object[] onExecute(Object[] params) {
			// Fills the two empty slots that upLoad left in the array. Index 4 gets the zip title
			// built from the photos and classId, and index 6 gets the Base64 zip of the photos;
			// the other five values pass through unchanged.
			params[4] = Base64Utils.getZipTitle(Variables.selectedPhotoList, classId);
			params[6] = Base64Utils.getZipBase64Str(Variables.selectedPhotoList);
			return params;
		}
	};

	/**
	 * 判断是否符合上传的条件：是否有权限，标题和内容是否为空，图片能否上传
	 */
	private boolean isCanUpload() {
		// The checks run in order and stop at the first failure: permission, then a non-empty
		// title, then a body or at least one photo, then Base64Utils.canUpload. For example, an
		// empty body with two photos passes the third check. Title and body are stored, trimmed,
		// only when all checks pass.
		boolean rel = false;
		if (isUploadNew) {
			toastShow("请联系管理员获取权限！");
		} else {
			if (TextUtils.isEmpty(title_edit_bt.getText())) {
				toastShow("请添加标题");
			} else if (TextUtils.isEmpty(content_edit_bt.getText())
					&& Variables.selectedPhotoList.size() == 0) {
				toastShow("请添加正文或图片");
			} else if (Base64Utils.canUpload(Variables.selectedPhotoList)) {
				title = title_edit_bt.getText().toString().trim();
				content = content_edit_bt.getText().toString().trim();
				rel = true;
			} else {
				toastShow("内存不足,请减少图片");
			}
		}
		return rel;
	}

	/**
	 * 设定了新闻的类型之后，就可以上传了
	 */
	private void upLoad() {
		// The value order is fixed: classId, session key, body, title, zip-title slot, user name,
		// photo-data slot. extraRunnable relies on the slots being at indexes 4 and 6.
		Object[] params = { classId, session_key, content, title, "",
				username, "" };
		ParamsTask wcfTask = new ParamsTask(params, add_news, "upload",
				loadingDialog);
		// Wrapping the ParamsTask in an ExtraRunTask is what attaches extraRunnable, which
		// receives this same array.
		uploadTask = new ExtraRunTask(wcfTask);
		uploadTask.setExtraRunnable(extraRunnable);
		execute(uploadTask);
	}

	/**
	 * Holds the current level of the category tree shown in the dialog. onItemClick replaces it
	 * with a submenu and onShow resets it.
	 */
	private List<NewsMenu> newsMenuList = new ArrayList<NewsMenu>();

	@Override
	public boolean onSuccess(String result, WcfTask wcfTask) {
		// Responses are routed by the task name given at construction: "admin" comes from
		// initAdmin and "upload" comes from upLoad.
		String name = wcfTask.getName();
		if (name.equals("admin")) {
			Log.e("zxx", "admin  "+result);
			// The parsed menu is stored globally and also copied into newsMenuList, which keeps
			// the same list object rather than being reassigned.
			Variables.adminSchoolMenuList = JsonParser.getNewsMenuList(result);
			newsMenuList.clear();
			newsMenuList.addAll(Variables.adminSchoolMenuList);
		}
		if (name.equals("upload")) {
			Log.e("zxx", "upload  "+result);
			if(JsonParser.isSuccess(result)){
				toastShow("发布成功");
			}else{
				toastShow("发布失败");
			}
		}

		return false;
	}

	@Override
	public void onError(WcfTask wcfTask) {
		// Any failed task shows this publish-failure message, including a failed menu request.
		toastShow("网络异常,发布新闻失败");
	}

	private void initAdmin() {// 获取管理员权限的接口
		// This request is sent from onCreate, so the menu may still be loading when the user first
		// opens the category dialog. In that case initListView shows the network toast.
		admin = new ParamsTask(newadmin, getadminmenu, "admin");
		execute(admin);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image:
			finish();
			break;
			
		case R.id.right_tv:
			// 如果已经展开
			if (isExpand) {
				((UploadNewsFragment) fragment).open(false);
				((UploadNewsFragment) fragment).closeOpenItem();
				// Grows the panel back to the height recorded in animLilaHeight and shows the
				// bottom bar again.
				valueAnimator.setIntValues(0, animLilaHeight);
				valueAnimator.start();
				bottom_lila.setVisibility(View.VISIBLE);
				right_tv.setText("编辑");
				isExpand = false;
			} else { // 如果没有展开
				((UploadNewsFragment) fragment).open(true);
				// Collapses the front panel to 0 and hides the bottom bar while the fragment is
				// open.
				valueAnimator.setIntValues(animLilaHeight, 0);
				valueAnimator.start();
				bottom_lila.setVisibility(View.GONE);
				right_tv.setText("完成");
				isExpand = true;
			}
			break;
		case R.id.title_edit_bt: // 进入标题编辑
			Intent titleIntent = new Intent(this, EditTextActivity.class);
			Bundle titleBundle = new Bundle();
			titleBundle.putString("title", "标题");
			// Passes the current text so the editor opens prefilled. The edited value comes back
			// as the "content" extra.
			titleBundle.putString("content", title_edit_bt.getText().toString());
			titleBundle.putString("hint", "请输入新闻标题");
			titleIntent.putExtras(titleBundle);
			startActivityForResult(titleIntent, TITLE);
			break;
		case R.id.content_edit_bt:// 进入正文编辑
			Intent contentIntent = new Intent(this, EditTextActivity.class);
			Bundle contentBundle = new Bundle();
			contentBundle.putString("title", "内容");
			contentBundle.putString("content", content_edit_bt.getText().toString());
			contentBundle.putString("hint", "请输入新闻内容");
			contentIntent.putExtras(contentBundle);
			startActivityForResult(contentIntent, CONTENT);
			break;

		case R.id.upload_news:
			// The category dialog opens only after validation, so title and content are already
			// stored by the time a leaf is picked.
			if (isCanUpload()) {
				dialog.showAtBottom();// 显示菜单
			}
			break;

		case R.id.add_pic:
			typeDialog.showAtBottom();// 显示菜单
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled edits leave both text views unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == TITLE) {
				title_edit_bt.setText(data.getExtras().getString("content"));
			} else if (requestCode == CONTENT) {
				content_edit_bt.setText(data.getExtras().getString("content"));
			}
		}
		// super must still run, because it delivers the results of requests started through the
		// fragment.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			NewsMenu newsMenu = newsMenuList.get(position);
			// Islast is compared as the string "false"; any other value, such as "true", counts as
			// a leaf. A non-leaf swaps the dialog list for its children without closing the
			// dialog. A leaf closes the dialog, sets classId and starts the upload.
			if (newsMenu.getIslast().equals("false")) {
				newsMenuList = newsMenu.getNewsMenuList();
				adapter.notifyDataSetChanged(newsMenuList);
			} else {
				dialog.dismiss();
				classId = newsMenu.getPrograma_id();
				upLoad();
			}
		}
	};
}
