/*
 * Lets the user add new picks to the pictures already chosen, using a grid of the device's
 * pictures. onCreate starts the album loader in the background and fills paths from the first
 * album when it ends. The grid adapter shades any path found in chosen or picked. Taps toggle only
 * new picks, within a cap on chosen plus picked, and the done button returns just the new ones.
 */
package com.selvator.chooseimgs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvabex.base.activity.BaseActivity;
import com.selvabex.beans.Photo;
import com.selvabex.beans.PhotoAlbum;
import com.selvabex.localphoto.PhotouUpAlbumHelper;
import com.selvabex.asycnImage.ImageLoadHepler;
import com.selvabex.yanxiaobenbu.R;
import com.selvator.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures of the device (newest first, as the album screens read them). The pictures already chosen arrive as "list" and
 * stay marked; the newly picked ones, up to nine in all, go back as "choose_back".
 */
public class ChoosePicsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * The cap counts both lists: with 3 already chosen, only 6 more can be picked.
	 */
	private static final int MOST = 9;
	private List<String> chosen;
	/**
	 * Kept as an ArrayList so putExtra can carry it as Serializable.
	 */
	private ArrayList<String> picked = new ArrayList<String>();
	/**
	 * Backs the adapter, so the grid is empty until the album task ends.
	 */
	private List<String> paths = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private TextView done;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_pics_view);
		chosen = (List<String>) getIntent().getSerializableExtra("list");
		// No list passed means nothing starts marked.
		if (chosen == null) {
			chosen = new ArrayList<String>();
		}
		PhotouUpAlbumHelper albums = new PhotouUpAlbumHelper(this);
		albums.setOnEndListenner(new PhotouUpAlbumHelper.OnEndListenner() {
			@Override
			public void OnEnd(ArrayList<PhotoAlbum> allAlbumList) {
				// Album 0 holds every picture, newest first.
				for (Photo photo : allAlbumList.get(0).photoList) {
					paths.add(photo.getPath());
				}
				// The adapter shares the paths list, so a refresh is all the grid needs.
				adapter.notifyDataSetChanged();
			}
		});
		albums.execute(false);
		final ImageLoadHepler helper = new ImageLoadHepler(this, R.color.default_icon);
		adapter = new ArrayAdapter<String>(this, R.layout.grid_item, paths) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the recycled cell when the grid offers one.
				View cell = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.grid_item, parent, false);
				String path = getItem(position);
				// Both earlier and new picks are shaded, each found by a linear scan.
				boolean marked = chosen.contains(path) || picked.contains(path);
				cell.setBackgroundResource(marked ? R.color.pic_chosen : android.R.color.transparent);
				helper.display(path, (ImageView) cell.findViewById(R.id.img));
				return cell;
			}
		};
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
		done = (TextView) findViewById(R.id.right_btn);
		setOnClickListener(this, R.id.layout_back, R.id.right_btn);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = paths.get(position);
		// Pictures chosen earlier can't be unpicked here.
		if (chosen.contains(path)) {
			return;
		}
		if (picked.contains(path)) {
			picked.remove(path);
		} else if (chosen.size() + picked.size() >= MOST) {
			Util.toastMsg(this, getString(R.string.most_pic));
		} else {
			picked.add(path);
		}
		// The count on the button shows new picks only.
		done.setText(getString(R.string.choose_done) + "(" + picked.size() + ")");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_btn) {
			setResult(RESULT_OK, new Intent().putExtra("choose_back", picked));
		}
		// Back closes with no result set.
		finish();
	}
}
