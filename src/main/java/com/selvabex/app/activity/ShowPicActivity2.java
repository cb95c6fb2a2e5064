/*
 * Previews the currently selected photos full screen in a ViewPager, starting at the index passed
 * in the intent extras. The pager works on a private copy of Variables.selectedPhotoList, so
 * deselecting a photo removes it from the shared list while its page stays in place and indices
 * stay valid. The header shows a "current/total" counter, and a check icon shows and toggles the
 * visible photo's selection. Back returns RESULT_OK so the caller can re-read the shared list.
 */
package com.selvabex.app.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.selvabex.adapter.impl.PicViewPagerAdapter;
import com.selvabex.base.Variables;
import com.selvabex.beans.Photo;
import com.selvabex.base.activity.BaseActivity;
import com.selvabex.ui.view.CheckImageView;
import com.selvabex.yanxiaobenbu.R;

import java.util.ArrayList;
import java.util.List;

public class ShowPicActivity2 extends BaseActivity implements View.OnClickListener{

  private ViewPager viewPager;
  private PicViewPagerAdapter adapter;
  private int mPosition = 0;
  private TextView head_title;
  private CheckImageView right_check_iv;
  private List<Photo> photoList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_show_pic);
    initAll();
  }

  private void initAll() {
    getData();
    initViews();
    initViewPager();
  }

  /**
   * The launching intent must carry extras, and getInt yields 0 when "position" is missing.
   * Copying the list means, for example, with 3 photos at position 1 ("2/3"), deselecting leaves
   * the shared list with 2 entries while the title still reads "2/3".
   */
  private void getData() {
    Bundle bundle = getIntent().getExtras();
    photoList = new ArrayList<>(Variables.selectedPhotoList);
    // Camera photos join the selection unflagged; flag them here so the tick and the toggle agree.
    for (Photo photo : photoList) photo.setSelected(true);
    mPosition = bundle.getInt("position");
  }

  private void initViews() {
    head_title = (TextView) findViewById(R.id.head_title);
    right_check_iv = (CheckImageView) findViewById(R.id.right_check_iv);

    head_title.setText(mPosition+1+"/"+photoList.size());
    head_title.setVisibility(View.VISIBLE);
    right_check_iv.setChecked(true);

    setOnClickListener(this,R.id.left_rela,R.id.right_rela);
  }

  private void initViewPager() {
    viewPager = (ViewPager) findViewById(R.id.viewpager);
    adapter = new PicViewPagerAdapter(this,photoList);
    viewPager.setAdapter(adapter);
    viewPager.setCurrentItem(mPosition);
    viewPager.setOnPageChangeListener(onPageChangeListener);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.left_rela:
        setResult(RESULT_OK);
        finish();
        break;
      case R.id.right_rela:
        // mPosition tracks the visible page, so the toggle acts on the photo on screen; remove
        // relies on Photo equality to find the entry in the shared list.
        Photo photo = photoList.get(mPosition);
        if(photo.isSelected()){
          Variables.selectedPhotoList.remove(photo);
        } else {
          Variables.selectedPhotoList.add(photo);
        }
        // The icon is set from the flag read before the flip on the next line, so both end up
        // showing the new state.
        right_check_iv.setChecked(!photo.isSelected());
        photo.setSelected(photo.isSelected()?false:true);
        break;
    }
  }

  private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
      // Keeping mPosition current here is what makes the right-hand toggle act on the page now
      // shown.
      head_title.setText(position+1+"/"+photoList.size());
      right_check_iv.setChecked(photoList.get(position).isSelected());
      mPosition=position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
  };

}
