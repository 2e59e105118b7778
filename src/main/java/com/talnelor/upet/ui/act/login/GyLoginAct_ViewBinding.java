/*
 * Looks up the seven views of GyLoginAct's layout, stores them in the activity's fields, and
 * clears them again on unbind. Each lookup is required, so a missing id or a wrong view type fails
 * during binding rather than later.
 */
package com.talnelor.upet.ui.act.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnelor.upet.R;

public class GyLoginAct_ViewBinding implements Unbinder {
  private GyLoginAct target;

  public GyLoginAct_ViewBinding(GyLoginAct target) {
    // Uses the window's decor view as the root, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public GyLoginAct_ViewBinding(GyLoginAct target, View source) {
    this.target = target;

    target.logoImageview = Utils.findRequiredViewAsType(source, R.id.logo_imageview, "field 'logoImageview'", ImageView.class);
    target.numberTextview = Utils.findRequiredViewAsType(source, R.id.number_textview, "field 'numberTextview'", TextView.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'loginButton'", Button.class);
    target.otherLoginTexview = Utils.findRequiredViewAsType(source, R.id.other_login_texview, "field 'otherLoginTexview'", TextView.class);
    target.privacyCheckbox = Utils.findRequiredViewAsType(source, R.id.privacy_checkbox, "field 'privacyCheckbox'", CheckBox.class);
    target.privacyTextview = Utils.findRequiredViewAsType(source, R.id.privacy_textview, "field 'privacyTextview'", TextView.class);
    target.sloganTextview = Utils.findRequiredViewAsType(source, R.id.slogan_textview, "field 'sloganTextview'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw instead of running twice; after unbind
    // every bound field of the activity is null.
    GyLoginAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoImageview = null;
    target.numberTextview = null;
    target.loginButton = null;
    target.otherLoginTexview = null;
    target.privacyCheckbox = null;
    target.privacyTextview = null;
    target.sloganTextview = null;
  }
}
