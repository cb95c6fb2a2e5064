/*
 * Composes and publishes a class moment made of text and up to nine pictures. Picture paths
 * collect in list, which MyAdapter shows in the grid with an extra trailing add cell; tapping that
 * cell opens a SelectPicPopupWindow whose camera and chooser buttons come back through onClick and
 * then onActivityResult. A long press on a picture turns on edit mode with a delete badge on each
 * cell. Publishing sends the text and the Base64Utils-encoded pictures on a worker thread, and
 * mHandler closes the progress dialog, then finishes with RESULT_OK on success.
 */
package com.selvator.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvator.beans.ClassInfo;
import com.selvator.chooseimgs.ChoosePicsActivity;
import com.selvator.data.InfosConstant;
import com.selvator.ui.view.SelectPicPopupWindow;
import com.selvator.utils.Base64Utils;
import com.selvator.utils.DbManager;
import com.selvator.utils.KsoapParse;
import com.selvator.utils.MyPreference;
import com.selvator.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lordevex.handler.WcfAccessor;
import com.selvabex.asycnImage.ImageLoadHepler;
import com.selvabex.greendao.User;
import com.selvabex.base.activity.BaseActivity;
import com.selvabex.yanxiaobenbu.R;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class SendActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener
{
	static final String TAG = SendActivity.class.getSimpleName();
	private LinearLayout back;
	private TextView title, right_btn;
	private EditText edt_content;
	private GridView gridview;
	private MyAdapter adapter;
	private List<String> list;
	/**
	 * Created anew on each add-cell tap with this activity as both arguments; onClick dismisses it
	 * for the txt_take and txt_choose ids.
	 */
	private SelectPicPopupWindow popupWindow;
	private ProgressDialog dialog;
	/**
	 * True while the delete badges show; a long press on a picture sets it, and the cancel badge
	 * on the add cell clears it.
	 */
	private boolean isEditing;
	/**
	 * File path given to the camera in onClick and added to list when request 1002 returns, so it
	 * must keep its value until onActivityResult.
	 */
	private String takePath;
	private User info;
	private ClassInfo classinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_view);
		back = (LinearLayout) findViewById(R.id.layout_back);
		right_btn = (TextView) findViewById(R.id.right_btn);
		right_btn.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.title);
		edt_content = (EditText) findViewById(R.id.edt_content);
		gridview = (GridView) findViewById(R.id.gridview);
		title.setText(getString(R.string.send_dy));
		list = new ArrayList<String>();
		adapter = new MyAdapter(this, list);
		gridview.setAdapter(adapter);
		back.setOnClickListener(this);
		right_btn.setOnClickListener(this);
		gridview.setOnItemClickListener(this);
		gridview.setOnItemLongClickListener(this);
		dialog = new ProgressDialog(this);
		dialog.setTitle(getString(R.string.fabiao));
		dialog.setMessage(getString(R.string.uploading));
		// Read once from a static holder; UploadEntity takes its session key and username.
		info=InfosConstant.info;
		classinfo=DbManager.getInstance(this).getClassInfo(MyPreference.getInstance(this).getClassid());
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.layout_back:
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		case R.id.right_btn:
			// The checks run in order: network, non-empty text, non-empty moment class id. The
			// dialog shows and the upload starts only when all three pass.
			if (!Util.isNet(this))
			{
				Util.toastMsg(this, getString(R.string.network_error));
			} else
			{
				if (edt_content.getText().toString().equals(""))
				{
					Util.toastMsg(this, getString(R.string.empty_content));
				} else
				{
					if (MyPreference.getInstance(this).getMomentClassid().equals(""))
					{
						Util.toastMsg(this, getString(R.string.empty_classid));
					}else
					{
						dialog.show();
						UploadEntity();
					}
				}
			}
			break;
		case R.id.txt_take:
			popupWindow.dismiss();
			// A millisecond timestamp names the photo, so each capture gets its own file under
			// Util.cachePath.
			String name = System.currentTimeMillis() + ".jpg";
			takePath = Util.cachePath + "/" + name;
			Intent intents = new Intent();
			intents.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intents.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(takePath)));
			// Request code 1002 matches the camera branch of onActivityResult.
			startActivityForResult(intents, 1002);
			break;
		case R.id.txt_choose:
			popupWindow.dismiss();
			Intent intent = new Intent(this, ChoosePicsActivity.class);
			// The current paths go to the chooser as a serializable list; the 1003 branch appends
			// the paths it returns under "choose_back".
			intent.putExtra("list", (Serializable) list);
			startActivityForResult(intent, 1003);
			break;
		default:
			break;
		}
	}

	/**
	 * 发布动态，上传数据
	 */
	private void UploadEntity()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				// pictures_name is built from the paths and the moment class id, and fileContext
				// from the same paths, so both describe the list as it is when the thread runs.
				String pictures_name=Base64Utils.getZipTitle(list, MyPreference.getInstance(SendActivity.this).getMomentClassid());
				String fileContext=Base64Utils.getZipBase64Str(list);
				Log.e(TAG, "MomentClassid="+MyPreference.getInstance(SendActivity.this).getMomentClassid());
				// Positional arguments for add_class_dynamic_news: moment class id, session key,
				// trimmed text, an empty string, picture names, username, encoded pictures.
				Object[] params = new Object[]
				{ MyPreference.getInstance(SendActivity.this).getMomentClassid(),
					info.getSession_key(), 
					edt_content.getText().toString().trim(), 
					"", 
					pictures_name,
					info.getUsername(), fileContext };
				String method = "add_class_dynamic_news";
				try
				{
					String result = WcfAccessor.getInstance().getJsonFronNet(params, method);
					// A true parseDynamic result maps to 1000 (success) and false to 1001; an
					// exception skips mHandler and goes through netError, which closes the dialog
					// itself.
					if (KsoapParse.parseDynamic(result))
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
			}
		}.start();
	}

	private void netError()
	{
		// Posted to the main thread because the dialog and the toast must be touched from the UI
		// thread, while the caller is the upload thread.
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				dialog.dismiss();
				toastShow("网络异常");
			}
		});
	}

	/**
	 * Holds the activity's own list reference, so removals made here and additions made in
	 * onActivityResult both show after notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		private List<String> list;
		DisplayImageOptions options;
		ImageLoadHepler imageLoader;

		public MyAdapter(Context context, List<String> objects)
		{
			mInflater = LayoutInflater.from(context);
			list = objects;
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.color.default_icon)
					.showImageForEmptyUri(R.color.default_icon)
					.showImageOnFail(R.color.default_icon).cacheInMemory(true)
					.cacheOnDisc(true).build();
			imageLoader = new ImageLoadHepler(context);
		}

		@Override
		public int getCount()
		{
			// One extra cell for the add button. Example: three pictures give four cells, with
			// positions 0 to 2 as pictures and 3 as the add cell.
			return list.size() + 1;
		}

		@Override
		public Object getItem(int position)
		{
			// The add cell has no item, so it maps to null.
			return (position == list.size()) ? null : list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			final Holder holder;
			if (convertView == null)
			{
				holder = new Holder();
				convertView = mInflater.inflate(R.layout.send_item, null);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.img_de = (ImageView) convertView
						.findViewById(R.id.img_de);
				convertView.setTag(holder);
			} else
			{
				holder = (Holder) convertView.getTag();
			}
			// Visibility is set on every bind because a recycled view keeps the state of its last
			// position.
			if (isEditing)
			{
				holder.img_de.setVisibility(View.VISIBLE);
			} else
			{
				holder.img_de.setVisibility(View.GONE);
			}
			// In edit mode the add cell hides its icon and turns its badge into a cancel button
			// that leaves edit mode.
			if (position == list.size())
			{
				imageLoader.display(R.drawable.im_pri_addb1, holder.img);
				if (isEditing)
				{
					holder.img.setVisibility(View.INVISIBLE);
					imageLoader.display(R.drawable.cancel_icon, holder.img_de);
					holder.img_de.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							isEditing = false;
							notifyDataSetChanged();
						}
					});
				} else
				{
					holder.img.setVisibility(View.VISIBLE);
				}
			} else
			{
				imageLoader.display(list.get(position), holder.img);
				holder.img.setVisibility(View.VISIBLE);
				if (isEditing)
				{
					imageLoader.display(R.drawable.delete_icon, holder.img_de);
					// Each bind replaces the listener with one holding this bind's position;
					// notifyDataSetChanged rebinds every cell, so the cells after a removed
					// picture get their shifted positions.
					holder.img_de.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							list.remove(position);
							notifyDataSetChanged();
						}
					});
				}
			}

			return convertView;
		}

		class Holder
		{
			ImageView img;
			ImageView img_de;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Only the trailing add cell reacts to a plain tap; picture cells do nothing.
		if (position == list.size())
		{
			// The limit of nine is checked when the popup would open. With nine pictures the add
			// cell sits at position 9 and only the toast appears.
			if (list.size() >= 9)
			{
				Util.toastMsg(this, getString(R.string.most_pic));
			} else
			{
				popupWindow = new SelectPicPopupWindow(this, this);
				popupWindow.showAtLocation((View) findViewById(R.id.main),
						Gravity.BOTTOM, 0, 0);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			// Request 1001 resolves a content URI to a file path through the MediaStore DATA
			// column of the first row.
			if (requestCode == 1001)
			{
				if (data != null && data.getData() != null)
				{
					Uri originalUri = data.getData();
					String[] proj =
					{ MediaStore.Images.Media.DATA };
					// managedQuery leaves closing the cursor to the activity.
					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);

					if (cursor != null)
					{
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						String path = cursor.getString(column_index);
						list.add(path);
						adapter.notifyDataSetChanged();
						//试验
						Log.e(TAG, "进入AOWJPEOAQIWEOPIAW");
					}
				}

			} else if (requestCode == 1002)
			{
				// takePath was set before the camera started, and the camera writes the photo to
				// that file.
				list.add(takePath);
				adapter.notifyDataSetChanged();
				//试验
				Log.e(TAG, "进入222222222222222222222222222222222222");
			} else if (requestCode == 1003)
			{
				@SuppressWarnings("unchecked")
				List<String> picked = (List<String>) data
						.getSerializableExtra("choose_back");
				list.addAll(picked);
				adapter.notifyDataSetChanged();
				//试验
				Log.e(TAG, "进入1111111111111111111111111111111111111111111111");
			}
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

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// The dialog closes first for every message, whatever the outcome.
			dialog.dismiss();
			switch (msg.what)
			{
			case 1000:
				Util.toastMsg(SendActivity.this,
						getString(R.string.send_success));
				// RESULT_OK tells the caller that the post was published before this activity
				// closes.
				setResult(RESULT_OK);
				finish();
				break;
			case 1001:
				Util.toastMsg(SendActivity.this,
						getString(R.string.send_failed));
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// A long press on a picture turns on edit mode and consumes the event; on the add cell it
		// returns false, leaving the press unhandled.
		if (position != list.size())
		{
			isEditing = true;
			adapter.notifyDataSetChanged();
		} else
		{
			return false;
		}
		return true;
	}
}
