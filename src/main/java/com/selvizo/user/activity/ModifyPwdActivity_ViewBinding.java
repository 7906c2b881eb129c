/*
 * Binds the seven views of ModifyPwdActivity by id from a source view into its fields, and clears
 * them again on unbind. The one-argument constructor uses the activity window's decor view as the
 * source, so it has to run after the layout is set. findRequiredViewAsType fails when an id is
 * missing or the view has another type, and the quoted field name is used in that error.
 */
package com.selvizo.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvizo.user.R;

public class ModifyPwdActivity_ViewBinding implements Unbinder {
  private ModifyPwdActivity target;

  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target, View source) {
    this.target = target;

    target.usernameEt = Utils.findRequiredViewAsType(source, R.id.username_et, "field 'usernameEt'", EditText.class);
    target.usernameCode = Utils.findRequiredViewAsType(source, R.id.username_code, "field 'usernameCode'", EditText.class);
    target.btnCode = Utils.findRequiredViewAsType(source, R.id.btnCode, "field 'btnCode'", Button.class);
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwdEt'", EditText.class);
    target.submitBt = Utils.findRequiredViewAsType(source, R.id.submit_bt, "field 'submitBt'", Button.class);
    target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'etOldPwd'", EditText.class);
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
  }

  @Override
  public void unbind() {
    ModifyPwdActivity target = this.target;
    // A second unbind call throws instead of repeating the clearing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target reference is dropped first, which marks this binding as used and stops it from
    // holding on to the activity.
    this.target = null;

    target.usernameEt = null;
    target.usernameCode = null;
    target.btnCode = null;
    target.pwdEt = null;
    target.submitBt = null;
    target.etOldPwd = null;
    target.etNewPwd = null;
  }
}
