/*
 * Looks up the nine bound views of LoginActivity by id, assigns each to its field, and nulls them
 * all on unbind. The one-argument constructor searches the window's decor view, so the layout must
 * already be set.
 */
package com.selvizo.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvizo.user.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing or wrongly typed view fails binding, and the message
    // names the field.
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    target.loginTypeTv = Utils.findRequiredViewAsType(source, R.id.loginType_tv, "field 'loginTypeTv'", TextView.class);
    target.usernameEt = Utils.findRequiredViewAsType(source, R.id.username_et, "field 'usernameEt'", EditText.class);
    target.btnCode = Utils.findRequiredViewAsType(source, R.id.btnCode, "field 'btnCode'", Button.class);
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwdEt'", EditText.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.submitBt = Utils.findRequiredViewAsType(source, R.id.submit_bt, "field 'submitBt'", Button.class);
    // tvService is fetched without a type cast because its field is a plain View.
    target.tvService = Utils.findRequiredView(source, R.id.tvService, "field 'tvService'");
    target.tvForgetPwd = Utils.findRequiredViewAsType(source, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Unbinding twice throws, because target is cleared first and the second call sees null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.loginTypeTv = null;
    target.usernameEt = null;
    target.btnCode = null;
    target.pwdEt = null;
    target.checkbox = null;
    target.submitBt = null;
    target.tvService = null;
    target.tvForgetPwd = null;
  }
}
