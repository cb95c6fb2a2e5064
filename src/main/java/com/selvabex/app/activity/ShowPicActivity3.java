/*
 * Read-only full-screen preview of image paths given as a string list in the intent extras, opened
 * at a given index. The header shows a "current/total" counter kept current as pages change, and
 * the only action is closing the screen.
 */
package com.selvabex.app.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.selvabex.adapter.impl.PicViewPagerAdapter3;
import com.selvabex.base.activity.BaseActivity;
import com.selvabex.yanxiaobenbu.R;

import java.util.List;

public class ShowPicActivity3 extends BaseActivity implements View.OnClickListener{

  private ViewPager viewPager;
  private PicViewPagerAdapter3 adapter;
  private int mPosition = 0;
  private TextView head_title;
  private List<String> photoList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_show_pic2);
    initAll();
  }

  private void initAll() {
    getData();
    initViews();
    initViewPager();
  }

  /**
   * The intent must carry extras with "pathList"; getInt yields 0 when "position" is absent, so
   * the preview then opens on the first image.
   */
  private void getData() {
    Bundle bundle = getIntent().getExtras();
    photoList = bundle.getStringArrayList("pathList");
    mPosition = bundle.getInt("position");
  }

  private void initViews() {
    head_title = (TextView) findViewById(R.id.head_title);
    head_title.setText(mPosition+1+"/"+photoList.size());
    head_title.setVisibility(View.VISIBLE);
    setOnClickListener(this,R.id.left_rela);
  }

  private void initViewPager() {
    viewPager = (ViewPager) findViewById(R.id.viewpager);
    adapter = new PicViewPagerAdapter3(this,photoList);
    viewPager.setAdapter(adapter);
    viewPager.setCurrentItem(mPosition);
    viewPager.setOnPageChangeListener(onPageChangeListener);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.left_rela:
        finish();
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
      head_title.setText(position+1+"/"+photoList.size());
      mPosition=position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
  };

}
