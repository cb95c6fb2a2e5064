/*
 * Colors the tab labels of a horizontal tab strip by checked state. A checked label takes the
 * base_color resource, which is read once at construction, and an unchecked label turns black.
 */
package com.selvabex.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selvabex.yanxiaobenbu.R;

import java.util.List;

public class MyHorizontalTabView extends HorizontalTabView {

  private int base_color;
  public MyHorizontalTabView(Context context, AttributeSet attrs){
    super(context, attrs);
    initRes(context);
  }
  private void initRes(Context c){
    // Resolved once here, so itemChecked only sets a stored int and does no resource lookup per
    // call.
    base_color = c.getResources().getColor(R.color.base_color);
  }
  @Override
  protected void initTextViews(TextView textView_single, List<String> items) {
  }
  
  @Override
  protected void itemChecked(TextView tv, boolean flag) {
    if(flag){
      tv.setTextColor(base_color);
    }else{
      tv.setTextColor(Color.BLACK);
    }
  }

}
