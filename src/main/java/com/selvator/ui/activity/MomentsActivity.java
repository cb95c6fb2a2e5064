/*
 * Shows the logged-in user's class feed of posts in a pull-to-refresh list, and lets the user like
 * posts, comment on them and reply to comments. Each network call through WcfAccessor and each
 * read from the local database runs on a new thread. The thread stores its result in a field such
 * as tList or sList, or in a Message, and then posts a numbered message to mHandler. The handler
 * runs on the main thread and is where rows are added to or replaced in list before the adapter is
 * notified. Click handlers set clickIndex and comentsIndex, and the send button and worker threads
 * read them later.
 */
package com.selvator.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvator.adapter.MomentsAdapter;
import com.selvator.beans.ClassInfo;
import com.selvator.beans.CommentsInfo;
import com.selvator.beans.MomentsInfo;
import com.selvator.data.InfosConstant;
import com.selvator.ui.view.CircleImageView;
import com.selvator.ui.view.RefreshListView;
import com.selvator.utils.DbManager;
import com.selvator.utils.KsoapParse;
import com.selvator.utils.MyPreference;
import com.selvator.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lordevex.handler.WcfAccessor;
import com.selvabex.app.login.LoginActivity;
import com.selvabex.asycnImage.ImageLoadHepler;
import com.selvabex.greendao.User;
import com.selvabex.base.activity.BaseActivity;
import com.selvabex.yanxiaobenbu.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class MomentsActivity extends BaseActivity implements View.OnClickListener, RefreshListView.OnRefreshListener {
	/**
	 * Full-screen layer shown together with the comment bar; a touch on it above the bar closes
	 * both (see the touch listener in init).
	 */
	private View main; // 总布局
	private LinearLayout left_menu;
	private LinearLayout right_menu;
	private RefreshListView listview;
	private CircleImageView user_head; // 用户头像
	private TextView grade; // 年级
	private ImageView refresh_img;
	private RelativeLayout layout_input;
	private Button btn_send;
	private EditText edt_input;
	private View headView;

	private Animation animation;
	private User info;
	private MomentsAdapter adapter;
	DisplayImageOptions options;
	private ImageLoadHepler imageLoader;
	/**
	 * Rows backing the adapter; the refresh and local merges in mHandler insert rows by descending
	 * dynamic_id, while load-more pages are appended at the end.
	 */
	private List<MomentsInfo> list;
	/**
	 * Last page fetched from the server. Each request thread sets it to null first, so a null seen
	 * by the handler means nothing usable was parsed.
	 */
	private List<MomentsInfo> tList;
	/**
	 * Last page read from the local database by loadLocal, handed to the handler through message
	 * 999.
	 */
	private List<MomentsInfo> sList;
	private ClassInfo currentClass;

	/**
	 * Page requested by refresh, loadMore and loadLocal; it starts at 0, is set back to 0 by
	 * pull-down refresh and class changes, and is raised by onLoadingMore.
	 */
	private int pageNo; // 当前加载页数
	/**
	 * Adapter row that the last item click referred to; the comment threads and the 1003 reload
	 * read it later.
	 */
	private int clickIndex;
	/**
	 * Comment being replied to inside the clicked row, or -1 when the next send is a comment on
	 * the row itself; 1003 and 1004 set it back to -1.
	 */
	private int comentsIndex = -1;
	private int pageSize = 10;

	/**
	 * Created on the main thread, so every message and every posted Runnable runs there; worker
	 * threads only hand results over through it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 刷新处理
			case 1000:
				refresh_img.clearAnimation();
				refresh_img.setVisibility(View.GONE);
				if (tList != null) {
					if (list.size() <= 0) {
						list.addAll(tList);
					} else {
						for (int j = 0; j < tList.size(); j++) {
							for (int k = 0; k < list.size(); k++) {
								// Both ids must parse as int; a non-numeric dynamic_id throws
								// NumberFormatException here on the main thread.
								int incomingId = Integer.parseInt(tList.get(j).dynamic_id);
								int listedId = Integer.parseInt(list.get(k).dynamic_id);
								if (incomingId > listedId) {
									list.add(k, tList.get(j));
									break;
								}
								if (incomingId == listedId) {
									list.set(k, tList.get(j));
									break;
								}
							}
						}
					}
					adapter.notifyDataSetChanged();
				}
				break;
			// 加载更多处理
			case 1005:
				listview.hideFooterView();
				if (tList != null) {
					list.addAll(tList);
					adapter.notifyDataSetChanged();
				} else {
					pageNo--;
				}
				break;
			// 本地加载处理
			case 999:
				listview.hideFooterView();
				if (sList != null) {
					// Same descending-id merge as the refresh case, applied to rows read from the
					// local database; a row older than every listed one goes at the end.
					if (list.size() <= 0) {
						list.addAll(sList);
					} else {
						for (int j = 0; j < sList.size(); j++) {
							for (int k = 0; k < list.size(); k++) {
								int incomingId = Integer.parseInt(sList.get(j).dynamic_id);
								int listedId = Integer.parseInt(list.get(k).dynamic_id);
								if (incomingId > listedId) {
									list.add(k, sList.get(j));
									break;
								}
								if (incomingId == listedId) {
									list.set(k, sList.get(j));
									break;
								}
								if (k == list.size() - 1) {
									list.add(sList.get(j));
									break;
								}
							}
						}
					}
					adapter.notifyDataSetChanged();
				}

				break;
			// Failure or empty result: only stops and hides the refresh spinner, leaving list
			// unchanged.
			case 1002:
				animation.cancel();
				refresh_img.clearAnimation();
				refresh_img.setVisibility(View.GONE);
				break;
			// 赞处理
			case 1001:
				// msg.obj is the item the like was sent for, wherever the list has moved it since.
				MomentsInfo liked = (MomentsInfo) msg.obj;
				// praiseList holds comma-prefixed usernames such as ",bob,amy"; a post with no
				// likes yet has null and gets just ",me".
				String praiseList = liked.praiseList;
				if (praiseList == null) {
					praiseList = "," + info.getUsername();
					liked.praiseList = praiseList;
					adapter.notifyDataSetChanged();
				} else {
					// Whole names only: a username inside another user's name does not count.
					if ((praiseList + ",").contains("," + info.getUsername() + ",")) {
						toastShow("已赞");
					} else {
						// New names go at the front, so ",bob" becomes ",me,bob" for user "me".
						praiseList = "," + info.getUsername() + praiseList;
						liked.praiseList = praiseList;
						adapter.notifyDataSetChanged();
					}
				}
				break;
			// A comment was accepted: the commented row is fetched again from the server (answer
			// 1007), and the input is cleared.
			case 1003:
				freshDynamicItem(list.get(clickIndex).dynamic_id);
				edt_input.setText("");
				comentsIndex = -1;
				break;
			// The server refused the comment: the text is dropped and the next send again goes to
			// a post rather than a reply.
			case 1004:
				edt_input.setText("");
				comentsIndex = -1;
				break;
			case 1007:
				// msg.arg1 is the row clicked when the fetch started.
				list.set(msg.arg1, (MomentsInfo) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moments_view);
		// The stored login is copied into the shared InfosConstant.info as well as the local
		// field.
		InfosConstant.info = MyPreference.getInstance(this).getUserInfo();
		info = InfosConstant.info;
		if (info == null) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			// Calling finish() inside onCreate makes Android skip onStart and onResume, so
			// onResume never uses a null info.
			finish();
		} else {
			// The class chosen last is restored; the grade label is only set if init or later code
			// fills in the grade name.
			currentClass = new ClassInfo();
			currentClass.classid = MyPreference.getInstance(this).getClassid();
			// Called for its side effect only; the later calls use DbManager's static methods.
			DbManager.getInstance(this);
			init();
			if (currentClass.gradename != null && !currentClass.gradename.equals("")) {
				grade.setText(currentClass.gradename + currentClass.classname);
			}
			// The spinner in the list header shows until a 1000 or 1002 message stops it.
			refresh_img.startAnimation(animation);
			refresh_img.setVisibility(View.VISIBLE);
			if (Util.isNet(this)) {
				refresh();
			}
		}
	}

	protected void onResume() {
		super.onResume();
		// Only the offline path loads data here; the first online load is sent from onCreate.
		if (!Util.isNet(this)) {
			loadLocal(); // 没有网络的话就加载本地的数据
			toastShow(getString(R.string.network_error));
		}
		if (info.getSession_key() != null) {
			List<String> ss = new ArrayList<String>();
			ss.add(info.getSession_key());
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	// 加载本地数据
	private void loadLocal() {
		// Reads page pageNo of the current class from the database; the handler merges it through
		// message 999.
		new Thread() {
			public void run() {
				sList = DbManager.getDynamic(currentClass.classid, pageSize, pageNo);
				mHandler.sendEmptyMessage(999);
			};
		}.start();
	}

	// 刷新数据
	private void refresh() {
		new Thread() {
			public void run() {
				// Cleared before the request so that an exception leaves it null.
				tList = null;
				Log.e("zxx", "currentClass.classid---" + currentClass.classid);
				// Argument order for get_class_dynamic_list: session key, class id, page, page
				// size; loadMore sends the same.
				Object[] params = { info.getSession_key(), currentClass.classid, pageNo, pageSize };
				String method = "get_class_dynamic_list";
				try {
					String result = WcfAccessor.getInstance().getJsonFronNet(params, method);
					Log.e("zxx", "result---" + result);
					tList = KsoapParse.parseDynamicList(result, MomentsActivity.this);
					// The parsed page is cached before the null check, so the local copy follows
					// every successful parse.
					DbManager.setDynamicList(tList);
					if (tList == null) {
						mHandler.sendEmptyMessage(1002);
					} else {
						mHandler.sendEmptyMessage(1000);
					}

				} catch (IOException e1) {
					netError();
					mHandler.sendEmptyMessage(1002);
					e1.printStackTrace();
				} catch (XmlPullParserException e1) {
					netError();
					mHandler.sendEmptyMessage(1002);
					e1.printStackTrace();
				} catch (Exception e1) {
					netError();
					mHandler.sendEmptyMessage(1002);
					e1.printStackTrace();
				}
			}
		}.start();
	}

	// 刷新一条数据,参数是动态id
	private void freshDynamicItem(final String id) {
		// The row index is taken now, so the 1007 answer replaces the row that was clicked even if
		// clickIndex changes before the reply arrives.
		final int index = clickIndex;
		new Thread() {
			public void run() {
				Object[] params = { info.getSession_key(), id };
				String method = "get__dynamic_byid";
				try {
					String result = WcfAccessor.getInstance().getJsonFronNet(params, method);
					// Only the first parsed entry is used; an empty parse result throws and is
					// reported as a network error.
					MomentsInfo item = KsoapParse.parseDynamicList(result, MomentsActivity.this).get(0);
					if (item == null) {
						mHandler.sendEmptyMessage(1006);
					} else {
						DbManager.saveDynamic(item);
						Message message = mHandler.obtainMessage();
						message.obj = item;
						message.arg1 = index;
						message.what = 1007;
						mHandler.sendMessage(message);
					}
				} catch (IOException e) {
					netError();
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					netError();
					e.printStackTrace();
				} catch (Exception e) {
					netError();
					e.printStackTrace();
				}
			}
		}.start();

	}

	@SuppressLint("InflateParams")
	private void init() {
		main = findViewById(R.id.main_layout);
		left_menu = (LinearLayout) findViewById(R.id.title_bar_left_menu);
		right_menu = (LinearLayout) findViewById(R.id.title_bar_right_menu);
		listview = (RefreshListView) findViewById(R.id.listview);
		layout_input = (RelativeLayout) findViewById(R.id.layout_input);
		btn_send = (Button) findViewById(R.id.btn_send);
		edt_input = (EditText) findViewById(R.id.edt_input);

		// A press on the overlay above the comment bar cancels the comment: overlay and bar hide,
		// text and hint clear, and the keyboard is toggled closed.
		main.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.performClick();
					// getY is measured from the overlay's top, and it is compared with the bar's
					// top edge.
					if (event.getY() < layout_input.getTop()) {
						main.setVisibility(View.GONE);
						layout_input.setVisibility(View.GONE);
						edt_input.setText("");
						edt_input.setHint("");
						edt_input.clearFocus();
						changeInput();
						return true;
					}
				}
				return false;
			}
		});
		animation = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);

		// Header row with the user's avatar, the class label and the refresh spinner, added above
		// the feed rows.
		headView = LayoutInflater.from(this).inflate(R.layout.micro_list_header, null);
		user_head = (CircleImageView) headView.findViewById(R.id.user_head);
		grade = (TextView) headView.findViewById(R.id.txt_grade);
		refresh_img = (ImageView) headView.findViewById(R.id.refresh_img);
		listview.setVerticalScrollBarEnabled(false);
		listview.setDivider(null);
		listview.addHeaderView(headView);
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.aaa_default_head) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.aaa_default_head) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.aaa_default_head) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();
		imageLoader = new ImageLoadHepler(this);
		imageLoader.display(info.getHeadPic(), user_head);
		list = new ArrayList<MomentsInfo>();
		// The adapter shares this list object, so every change to list must be followed by
		// notifyDataSetChanged on the main thread.
		adapter = new MomentsAdapter(this, list);
		listview.setAdapter(adapter);
		// Like, comment and reply views inside rows report to onClick here, carrying their row and
		// comment positions as view tags.
		adapter.setMyOnclickListener(this);
		listview.setOnRefreshListener(this);
		setOnClickListener(this, grade, btn_send, right_menu, left_menu);
	}

	// 下拉刷新
	@Override
	public void onDownPullRefresh() {
		refresh_img.setVisibility(View.VISIBLE);
		refresh_img.startAnimation(animation);
		// Pull-down always reloads page 0 and merges it into the rows already shown.
		pageNo = 0;
		refresh();
		// The pull header closes at once; progress is shown by the spinner in the list header
		// instead.
		listview.hideHeaderView();
	}

	// 加载更多
	@Override
	public void onLoadingMore() {
		// pageNo advances before the request; a failed request takes it back (1005).
		pageNo++;
		if (Util.isNet(this)) {
			loadMore();
		} else {
			loadLocal(); // 没有网络的话就加载本地的数据
		}

	}

	// 加载更多，网络方面
	private void loadMore() {
		new Thread() {
			public void run() {
				tList = null;
				Object[] params = { info.getSession_key(), currentClass.classid, pageNo, pageSize };
				String method = "get_class_dynamic_list";
				try {
					String result = WcfAccessor.getInstance().getJsonFronNet(params, method);
					tList = KsoapParse.parseDynamicList(result, MomentsActivity.this);
					DbManager.setDynamicList(tList);
					// The answer is 1005 on success and on every exception; the handler tells them
					// apart by whether tList is null.
					mHandler.sendEmptyMessage(1005);
				} catch (IOException e) {
					netError();
					mHandler.sendEmptyMessage(1005);
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					netError();
					mHandler.sendEmptyMessage(1005);
					e.printStackTrace();
				} catch (Exception e) {
					netError();
					mHandler.sendEmptyMessage(1005);
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		// Stays -1 for title-bar and send-button clicks, which carry no row tag.
		int position = -1;
		if (v.getTag(R.id.out_position) != null) {
			position = Integer.parseInt(v.getTag(R.id.out_position).toString());
		}
		if (v.getTag(R.id.in_position) != null) {
			// A view with both tags is a comment inside a row, e.g. out 3 and in 1 mean a reply to
			// comment 1 of row 3, and the hint shows that comment's author.
			int commentPosition = Integer.parseInt(v.getTag(R.id.in_position).toString());
			clickIndex = position;
			comentsIndex = commentPosition;
			main.setVisibility(View.VISIBLE);
			layout_input.setVisibility(View.VISIBLE);
			changeInput();
			edt_input.requestFocus();
			edt_input.setHint(getString(R.string.response) + list.get(position).commentList.get(commentPosition).name);
			listview.setSelection(clickIndex + 2);
		} else {
			switch (v.getId()) {
			case R.id.title_bar_left_menu:
				// The event passed is null, which onKeyDown accepts because it only checks the key
				// code.
				onKeyDown(KeyEvent.KEYCODE_BACK, null);
				break;
			case R.id.title_bar_right_menu:
				Intent intentt = new Intent(this, SendActivity.class);
				// Request 5001: a returned RESULT_OK reloads page 0 so the new post is merged at
				// the top.
				startActivityForResult(intentt, 5001);
				break;
			case R.id.txt_grade:
				Intent intentg = new Intent(this, ChooseGradActivity.class);
				intentg.putExtra("classid", currentClass.classid);
				// Request 5000: the chosen class comes back in the extras "classid" and "name".
				startActivityForResult(intentg, 5000);
				break;
			case R.id.layout_share:
				if (!Util.isNet(this)) {
					Util.toastMsg(this, getString(R.string.network_error));
					return;
				}
				clickIndex = position;
				break;
			case R.id.layout_comments:
				clickIndex = position;
				main.setVisibility(View.VISIBLE);
				layout_input.setVisibility(View.VISIBLE);
				changeInput();
				edt_input.requestFocus();
				listview.setSelection(clickIndex + 2);
				edt_input.setHint(getString(R.string.response) + list.get(position).name);
				break;
			case R.id.layout_zan:
				if (!Util.isNet(this)) {
					Util.toastMsg(this, getString(R.string.network_error));
					return;
				}
				setPraise(position);
				break;
			// 点击发送按钮，下面两个方法是发送评论
			case R.id.btn_send:
				if (!Util.isNet(this)) {
					Util.toastMsg(this, getString(R.string.network_error));
					return;
				}
				// Blank or whitespace-only text is refused before any thread starts.
				if (edt_input.getText().toString().trim().equals("")) {
					Util.toastMsg(this, getString(R.string.input_empty));
					return;
				}
				main.setVisibility(View.GONE);
				layout_input.setVisibility(View.GONE);
				changeInput();
				// comentsIndex set by a comment click selects a reply; -1 selects a comment on the
				// post itself.
				if (comentsIndex == -1) {
					setComments1();
				} else {
					setComments2();
				}
				break;
			}
		}
	}

	/**
	 * Back always closes the activity rather than passing the key on.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// 对一条动态的评论
	private void setComments1() {
		new Thread() {
			@Override
			public void run() {
				// The row and the input text are read from this worker thread when it runs, using
				// clickIndex as it is at that moment.
				final MomentsInfo item = list.get(clickIndex);
				String s_id = "0";
				if (item.student_id.equals("0"))
					s_id = item.tearcherid;
				// A comment on the post itself sends "0" as the parent reply id, an empty
				// replied-to name and "0" as that person's id.
				Object[] params = { info.getSession_key(), item.dynamic_id, "0", currentClass.classid, info.getUsername(),
				edt_input.getText().toString().trim(),"","0"};
				String method = "get_class_dynamic_reply";
				try {
					String result = WcfAccessor.getInstance().getJsonFronNet(params, method);
					// The reply's success flag is read with the same parser as a like.
					if (KsoapParse.parsePraise(result)) {
						CommentsInfo comment = new CommentsInfo();
						comment.content = edt_input.getText().toString().trim();
						comment.name = info.getUsername();
						comment.replyid = info.getIdU();
						Message message = mHandler.obtainMessage();
						message.what = 1003;
						message.obj = comment;
						mHandler.sendMessage(message);
					} else {
						mHandler.sendEmptyMessage(1004);
					}
				} catch (IOException e) {
					e.printStackTrace();
					netError();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					netError();
				} catch (Exception e) {
					netError();
					e.printStackTrace();
				}
			}
		}.start();
	}

	// 第二种评论
	private void setComments2() {
		new Thread() {
			@Override
			public void run() {
				final MomentsInfo item = list.get(clickIndex);
				// The comment being answered; its replyid becomes the parent of the new reply.
				CommentsInfo replied = item.commentList.get(comentsIndex);
				String authorId = replied.student_id;
				// The author is a student unless student_id is "0", in which case the teacher id
				// is sent; for example student_id "0" with tearcherid "12" sends "12".
				if (authorId.equals("0"))
					authorId = replied.tearcherid;
				Object[] params = { info.getSession_key(), item.dynamic_id, replied.replyid, currentClass.classid, info.getUsername(),
						edt_input.getText().toString().trim(), replied.name, authorId };
				String method = "get_class_dynamic_reply";
				try {
					String result = WcfAccessor.getInstance().getJsonFronNet(params, method);
					if (KsoapParse.parsePraise(result)) {
						CommentsInfo comment = new CommentsInfo();
						comment.content = edt_input.getText().toString().trim();
						comment.name = info.getUsername();
						comment.replyid = info.getIdU();
						comment.auth = replied.name;
						comment.authid = replied.replyid;
						Message message = mHandler.obtainMessage();
						message.what = 1003;
						message.obj = comment;
						mHandler.sendMessage(message);
					} else {
						mHandler.sendEmptyMessage(1004);
					}
				} catch (IOException e) {
					netError();
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					netError();
					e.printStackTrace();
				} catch (Exception e) {
					netError();
					e.printStackTrace();
				}
			}
		}.start();
	}

	// 点赞
	private void setPraise(final int position) {
		// The item is taken when the like is sent, so a list cleared or reloaded meanwhile cannot
		// move the answer to another row.
		final MomentsInfo item = list.get(position);
		new Thread() {
			@Override
			public void run() {
				// Arguments for get_class_dynamic_praise: session key, the liking username and the
				// post id.
				Object[] params = { info.getSession_key(), info.getUsername(), item.dynamic_id };
				String method = "get_class_dynamic_praise";
				try {
					String result = WcfAccessor.getInstance().getJsonFronNet(params, method);
					if (KsoapParse.parsePraise(result)) {
						Message message = mHandler.obtainMessage();
						message.what = 1001;
						message.obj = item;
						mHandler.sendMessage(message);
					} else {
						// A refused like only stops the spinner; praiseList stays as it was.
						mHandler.sendEmptyMessage(1002);
					}
				} catch (IOException e) {
					mHandler.sendEmptyMessage(1002);
					netError();
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					mHandler.sendEmptyMessage(1002);
					netError();
					e.printStackTrace();
				} catch (Exception e) {
					netError();
					e.printStackTrace();
				}
			}
		}.start();
	}

	// 弹出网络错误提示信息
	private void netError() {
		// Worker threads call this, so the toast is posted to the main thread through mHandler.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				toastShow("网络异常");
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed child screens change nothing.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == 5000) {
			String classid = data.getStringExtra("classid");
			String name = data.getStringExtra("name");
			MyPreference.getInstance(this).setClassid(classid);
			currentClass.classid = classid;
			grade.setText(name);
			pageNo = 0;
			// The old class's rows are removed before loading, because the id merge would
			// otherwise mix two classes.
			list.clear();
			adapter.notifyDataSetChanged();
			refresh_img.setVisibility(View.VISIBLE);
			refresh_img.startAnimation(animation);
			refresh();
		} else if (requestCode == 5001) {
			// The list is not cleared here; the new post is merged into the rows already shown.
			pageNo = 0;
			refresh();
		}
	}

	// 收到新的Intent时清空列表并重新加载
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Same reset as a class change, but the class kept in currentClass is loaded again.
		pageNo = 0;
		list.clear();
		adapter.notifyDataSetChanged();
		refresh_img.startAnimation(animation);
		refresh_img.setVisibility(View.VISIBLE);
		refresh();
	}

	/**
	 * Toggles the keyboard rather than setting it, so each opening of the comment bar must be
	 * matched by one closing call.
	 */
	private void changeInput() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * ArrayAdapter of plain strings that puts each one in the dialog_item layout's text view.
	 */
	class DialogAdapter extends ArrayAdapter<String> {
		private LayoutInflater mInflater;

		public DialogAdapter(Context context, int resource, List<String> objects) {
			super(context, resource, objects);
			mInflater = LayoutInflater.from(context);
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView txt;
			// The text view is kept as the row's tag, so a recycled row skips findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.dialog_item, null);
				txt = (TextView) convertView.findViewById(R.id.txt);
				convertView.setTag(txt);
			} else {
				txt = (TextView) convertView.getTag();
			}
			txt.setText(getItem(position));
			return convertView;
		}
	}
}
