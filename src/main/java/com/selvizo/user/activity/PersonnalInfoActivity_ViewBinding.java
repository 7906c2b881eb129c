/*
 * Binds ten views of PersonnalInfoActivity by id from a source view: five RelativeLayout rows,
 * plus the ImageView or TextView each row shows. unbind sets them all back to null. The
 * one-argument constructor looks them up in the activity window's decor view, which needs the
 * layout to be in place first. Each lookup fails when its id is absent or its view has a different
 * type, and the quoted field name appears in that error message.
 */
package com.selvizo.user.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvizo.user.R;

public class PersonnalInfoActivity_ViewBinding implements Unbinder {
  private PersonnalInfoActivity target;

  public PersonnalInfoActivity_ViewBinding(PersonnalInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonnalInfoActivity_ViewBinding(PersonnalInfoActivity target, View source) {
    this.target = target;

    // Each value view is bound just before its row. The order does not affect the result, since
    // every lookup is independent.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.lineAvatar = Utils.findRequiredViewAsType(source, R.id.lineAvatar, "field 'lineAvatar'", RelativeLayout.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    target.lineNickname = Utils.findRequiredViewAsType(source, R.id.lineNickname, "field 'lineNickname'", RelativeLayout.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'tvGender'", TextView.class);
    target.lineGender = Utils.findRequiredViewAsType(source, R.id.lineGender, "field 'lineGender'", RelativeLayout.class);
    target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tvBirth, "field 'tvBirth'", TextView.class);
    target.lineBirth = Utils.findRequiredViewAsType(source, R.id.lineBirth, "field 'lineBirth'", RelativeLayout.class);
    target.tvUid = Utils.findRequiredViewAsType(source, R.id.tvUid, "field 'tvUid'", TextView.class);
    target.lineUid = Utils.findRequiredViewAsType(source, R.id.lineUid, "field 'lineUid'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PersonnalInfoActivity target = this.target;
    // Guards against a double unbind: the first call clears target, so a second one throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling each field stops the activity from holding references to the released views after
    // unbind.
    target.ivAvatar = null;
    target.lineAvatar = null;
    target.tvNickname = null;
    target.lineNickname = null;
    target.tvGender = null;
    target.lineGender = null;
    target.tvBirth = null;
    target.lineBirth = null;
    target.tvUid = null;
    target.lineUid = null;
  }
}
