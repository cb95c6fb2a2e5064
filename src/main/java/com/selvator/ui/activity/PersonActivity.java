/*
 * Shows one user's timeline of moments. onCreate reads the MomentsInfo passed under "info", builds
 * a list whose header holds the avatar and a spinning refresh icon, then fetches the first page.
 * Each fetch runs on a plain thread that stores the parsed page in the shared tList field and
 * signals mHandler, which applies the page on the main thread. Pull-to-refresh reloads page 0 and
 * merges it by dynamic_id; reaching the end asks for the next page and appends it. Tapping a row
 * opens DynamicDetailActivity with that item.
 */
package com.selvator.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvator.adapter.PersonAdapter;
import com.selvator.beans.MomentsInfo;
import com.selvator.beans.UserInfo;
import com.selvator.ui.view.CircleImageView;
import com.selvator.ui.view.RefreshListView;
import com.selvator.utils.DbManager;
import com.selvator.utils.KsoapParse;
import com.selvator.utils.MyPreference;
import com.selvator.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lordevex.handler.WcfAccessor;
import com.selvabex.base.activity.BaseActivity;
import com.selvabex.yanxiaobenbu.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class PersonActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener 
{
	private final static String TAG=PersonActivity.class.getSimpleName();
	private LinearLayout left_menu, right_menu;
	private RefreshListView listview;
	private TextView title;
	private CircleImageView user_head;
	private ImageView refresh_img;
	/**
	 * Page size sent to the server; page starts at 0, counts up in onLoadingMore and back down
	 * when that load fails.
	 */
	private int size=10;
	/**
	 * Read by both fetch threads but changed only on the main thread. Example: two loads take it
	 * from 0 to 1 to 2; if the second fails it drops back to 1, so the next scroll asks for page 2
	 * again.
	 */
	private int page;
	/**
	 * Holds only the most recently parsed page; it is written on a worker thread and read in
	 * mHandler after the message arrives.
	 */
	private List<MomentsInfo> tList;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Backing list shared with the adapter by reference; each change to it is followed by
	 * notifyDataSetChanged.
	 */
	private List<MomentsInfo> list;
	private PersonAdapter adapter;
	/**
	 * Logged-in user from the local database, with session_key replaced by the one stored in
	 * preferences before any request is sent.
	 */
	private UserInfo info;
	/**
	 * Owner of the timeline, taken from the launching intent; init dereferences it, so the
	 * activity needs the "info" extra.
	 */
	private MomentsInfo user;
	private Animation animation;
	private View headView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_view);
		Intent intent = getIntent();
		if (intent != null)
		{
			user = (MomentsInfo) intent.getSerializableExtra("info");
		}
		// init must run first, because it finds refresh_img and loads animation, and the next line
		// uses both.
		init();
		refresh_img.startAnimation(animation);
		refresh_img.setVisibility(View.VISIBLE);
		getData();
	}

	private void init()
	{
		left_menu = (LinearLayout) findViewById(R.id.title_bar_left_menu);
		right_menu = (LinearLayout) findViewById(R.id.title_bar_right_menu);
		listview = (RefreshListView) findViewById(R.id.listview);
		title = (TextView) findViewById(R.id.title);
		headView = LayoutInflater.from(this).inflate(
				R.layout.person_list_header, null);
		user_head = (CircleImageView) headView.findViewById(R.id.user_head);
		refresh_img = (ImageView) headView.findViewById(R.id.refresh_img);
		listview.setVerticalScrollBarEnabled(false);
		listview.setDivider(null);
		// The header is added before setAdapter, which older platform versions require for
		// ListView headers.
		listview.addHeaderView(headView);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.color.default_icon)
				.showImageForEmptyUri(R.color.default_icon)
				.showImageOnFail(R.color.default_icon).cacheInMemory(true)
				.cacheOnDisc(true).build();
		imageLoader = ImageLoader.getInstance();
		right_menu.setVisibility(View.GONE);
		title.setText(user.name + "的动态");
		imageLoader.displayImage(user.headPic, user_head, options);
		animation = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);

		info = DbManager.getInstance(this).getUser();
		info.session_key = MyPreference.getInstance(this).getUserInfo().getSession_key();
		list = new ArrayList<MomentsInfo>();
		adapter = new PersonAdapter(this, R.layout.person_item, list);
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(this);
		listview.setOnItemClickListener(this);
		left_menu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.title_bar_left_menu:
			// Routes the title-bar back button through onKeyDown with a null event; the BACK
			// branch never reads the event.
			this.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			flag = true;
		} else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 加载第一页
	 */
	private void getData()
	{
		new Thread()
		{
			public void run()
			{
				String userId;
				// A student_id of "0" makes the request use tearcherid instead; loadMore makes the
				// same choice.
				if (user.student_id.equals("0"))
					userId = user.tearcherid;
				else
					userId = user.student_id;
				// Positional arguments for get_user_dynamic_list: session key, user id, page
				// index, page size.
				Object[] params = new Object[]{info.session_key, userId, page,size};
				String method = "get_user_dynamic_list";
				try
				{
					String result = WcfAccessor.getInstance().getJsonFronNet(params, method);
					tList = KsoapParse.parseDynamicList(result,PersonActivity.this);
					// A null parse result counts as a failed request (1000); any non-null list,
					// even an empty one, goes to 1001.
					if (tList==null)
					{
						mHandler.sendEmptyMessage(1000);
					} else
					{
						mHandler.sendEmptyMessage(1001);
					}
				} catch (IOException e)
				{
					netError();
					e.printStackTrace();
				} catch (XmlPullParserException e)
				{
					netError();
					e.printStackTrace();
				}catch (Exception e)
				{
					netError();
					e.printStackTrace();
				}
			};
		}.start();
	}

	private void loadMore()
	{
		new Thread()
		{
			public void run()
			{
				String userId;
				if (user.student_id.equals("0"))
					userId = user.tearcherid;
				else
					userId = user.student_id;
				Object[] params = new Object[]{info.session_key, userId, page,size};
				String method = "get_user_dynamic_list";
				try
				{
					String result = WcfAccessor.getInstance().getJsonFronNet(params, method);
					tList = KsoapParse.parseDynamicList(result,PersonActivity.this);
					// 1004 on a null result and 1005 on an exception both make mHandler step page
					// back; only 1004 shows the request-failed toast, since netError already shows
					// one for exceptions.
					if (tList==null)
						mHandler.sendEmptyMessage(1004);
					else
						mHandler.sendEmptyMessage(1003);
				} catch (IOException e)
				{
					netError();
					mHandler.sendEmptyMessage(1005);
					e.printStackTrace();
				} catch (XmlPullParserException e)
				{
					netError();
					mHandler.sendEmptyMessage(1005);
					e.printStackTrace();
				}catch (Exception e)
				{
					netError();
					mHandler.sendEmptyMessage(1005);
					e.printStackTrace();
				}
			}
		}.start();
	}
	/**
	 * 当网络无法连接时
	 */
	private void netError()
	{
		// Posted through mHandler so the toast runs on the main thread even though netError is
		// called from worker threads.
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				toastShow("网络异常");
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1000:
				refresh_img.clearAnimation();
				refresh_img.setVisibility(View.GONE);
				Util.toastMsg(PersonActivity.this,
						getString(R.string.request_failed));
				break;
			case 1003:
				listview.hideFooterView();
				// Appends the next page at the end as it arrives.
				list.addAll(tList);
				adapter.notifyDataSetChanged();
				break;
			case 1004:
				listview.hideFooterView();
				page--;
				Util.toastMsg(PersonActivity.this,
						getString(R.string.request_failed));
				break;
			case 1005:
				listview.hideFooterView();
				page--;
				break;
			case 1001:
				refresh_img.clearAnimation();
				refresh_img.setVisibility(View.GONE);
				// The first load fills the empty list directly; later refreshes merge instead of
				// replacing, so rows from older pages stay.
				if (list.size()<=0)
				{
					list.addAll(tList);
				}else{
					// The merge expects list to be sorted by descending dynamic_id and each id to
					// parse as an int. Each incoming item is inserted before the first listed item
					// with a smaller id, or replaces one with the same id. Example: list 9,7,5
					// with incoming 8,7 becomes 9,8,7,5 with 7 replaced; an incoming 10 goes to
					// index 0; an incoming 3 is larger than no listed id and is not added.
					for (int j = 0; j < tList.size(); j++)
					{
						for (int k = 0; k < list.size(); k++)
						{
							int incomingId = Integer.parseInt(tList.get(j).dynamic_id);
							int listedId = Integer.parseInt(list.get(k).dynamic_id);
							if (incomingId > listedId)
							{
								list.add(k, tList.get(j));
								break;
							} else if (incomingId == listedId)
							{
								list.set(k, tList.get(j));
								break;
							}
						}
					}
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onDownPullRefresh()
	{
		refresh_img.startAnimation(animation);
		refresh_img.setVisibility(View.VISIBLE);
		// Resetting to 0 means the next onLoadingMore requests page 1 again, while the merge keeps
		// the rows already loaded.
		page=0;
		getData();
		// The pull header hides at once; refresh_img keeps showing progress until mHandler clears
		// it.
		listview.hideHeaderView();

	}

	@Override
	public void onLoadingMore()
	{
		// Incremented before the thread starts so loadMore sends the new page; the failure
		// messages undo it.
		page++;
		loadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Positions 0 and 1 are the two rows above the items, so item index is position-2.
		if (position >=2)
		{
			Intent intent = new Intent(this, DynamicDetailActivity.class);
			intent.putExtra("detail", list.get(position-2));
			startActivity(intent);
		}
	}
}
