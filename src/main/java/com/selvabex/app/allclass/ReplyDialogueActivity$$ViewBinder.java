/*
 * Binds ReplyDialogueActivity's XListView and attaches a debounced click listener that calls
 * target.setComment() on the comment view. Both views are required, so a layout missing either id
 * fails at bind time. Unbind nulls only xlist.
 */
package com.selvabex.app.allclass;

import android.view.View;

import com.selvabex.yanxiaobenbu.R;

public class ReplyDialogueActivity$$ViewBinder<T extends ReplyDialogueActivity> extends com.selvabex.base.activity.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.reply_dialogue_xlist, "field 'xlist'");
    target.xlist = finder.castView(view, R.id.reply_dialogue_xlist, "field 'xlist'");
    view = finder.findRequiredView(source, R.id.reply_dialogue_comment, "method 'setComment'");
    view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.setComment();
          }
        });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.xlist = null;
  }
}
