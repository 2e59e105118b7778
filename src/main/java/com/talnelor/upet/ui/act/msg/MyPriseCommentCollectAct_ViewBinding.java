/*
 * Binds the seven views MyPriseCommentCollectAct reads, looking each up by id and type, and sets
 * them back to null on unbind. The one-argument constructor searches the whole window through its
 * decor view, so it must be used after the activity's content view is set.
 */
package com.talnelor.upet.ui.act.msg;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnelor.upet.R;
import com.talnelor.upet.ui.view.CommonTopBar;

public class MyPriseCommentCollectAct_ViewBinding implements Unbinder {
  private MyPriseCommentCollectAct target;

  public MyPriseCommentCollectAct_ViewBinding(MyPriseCommentCollectAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyPriseCommentCollectAct_ViewBinding(MyPriseCommentCollectAct target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", CommonTopBar.class);
    target.tvPriseNum = Utils.findRequiredViewAsType(source, R.id.tv_prise_num, "field 'tvPriseNum'", TextView.class);
    target.llPrise = Utils.findRequiredViewAsType(source, R.id.ll_prise, "field 'llPrise'", LinearLayout.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.tvCollectNum = Utils.findRequiredViewAsType(source, R.id.tv_collect_num, "field 'tvCollectNum'", TextView.class);
    target.llCollect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'llCollect'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyPriseCommentCollectAct target = this.target;
    // Clearing target first makes a second unbind throw rather than run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the views stops these fields from holding a finished activity's hierarchy.
    target.topBar = null;
    target.tvPriseNum = null;
    target.llPrise = null;
    target.tvCommentNum = null;
    target.llComment = null;
    target.tvCollectNum = null;
    target.llCollect = null;
  }
}
