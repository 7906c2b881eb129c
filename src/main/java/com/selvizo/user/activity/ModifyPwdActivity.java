/*
 * Screen for resetting the account password with a phone number and an SMS code. initData
 * pre-fills the phone field from a Base64 value read from SpUtils. initListener wires throttled
 * buttons and text watchers that switch the two buttons on and off. getCode asks the presenter for
 * an SMS code, and loginAction validates the form and calls modifyPwd with Base64-encoded phone,
 * new password and code, plus an empty old password. The presenter reports back through the
 * LoginContract.View callbacks, and modifySuccess shows a toast and calls ActivityJumper.exit.
 */
package com.selvizo.user.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.selvizo.common.model.response.UserInfo;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.ui.base.activity.BaseActivity;
import com.selvizo.common.utils.PhoneNumUtil;
import com.selvizo.common.utils.SpUtils;
import com.selvizo.common.utils.ToastUtil;
import com.selvizo.common.utils.Utils;
import com.selvizo.user.R;
import com.selvizo.user.R2;
import com.selvizo.user.contract.LoginContract;
import com.selvizo.user.presenter.LoginPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

@Route(path = RouterPath.User.MODIFY_PWD)
public class ModifyPwdActivity extends BaseActivity<LoginContract.View, LoginContract.Presenter> implements LoginContract.View {

    @BindView(R2.id.username_et)
    EditText usernameEt;
    @BindView(R2.id.username_code)
    EditText usernameCode;
    @BindView(R2.id.btnCode)
    Button btnCode;
    @BindView(R2.id.pwd_et)
    EditText pwdEt;
    @BindView(R2.id.submit_bt)
    Button submitBt;
    @BindView(R2.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R2.id.et_new_pwd)
    EditText etNewPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_modify;
    }

    @Override
    protected LoginContract.Presenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initData() {
        initTitle("修改密码");
        // The stored phone is Base64 text decoded with the default charset. It is shown only if it
        // still passes PhoneNumUtil.checkPhoneNum, so an empty or non-matching value leaves the
        // field blank.
        String phone = SpUtils.decodeString("user_phone");
        if (!TextUtils.isEmpty(phone)) {
            byte[] bytes = Base64.decode(phone, Base64.DEFAULT);
            String phoneNum = new String(bytes);
            if (PhoneNumUtil.checkPhoneNum(phoneNum)) {
                usernameEt.setText(phoneNum);
                // Puts the cursor after the last digit of the pre-filled number.
                usernameEt.setSelection(phoneNum.length());
            }
        }

    }

    @Override
    protected void initListener() {
        // throttleFirst lets the first click through and drops further clicks for one second, so a
        // double tap sends one SMS request or one modify request.
        RxView.clicks(btnCode).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> getCode());
        RxView.clicks(submitBt).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> loginAction());
        // The phone field gets its own watcher because it also drives btnCode. The code button is
        // enabled once the trimmed text is exactly 11 characters; only the length is tested here,
        // and the full format check happens in getCode.
        RxTextView.textChangeEvents(usernameEt).subscribe(textViewTextChangeEvent -> {
            String username = usernameEt.getText().toString().trim();
            boolean hasUsername = !TextUtils.isEmpty(username);
            boolean phone = username.length() == 11 & hasUsername;
            String pwd = pwdEt.getText().toString().trim();
            boolean hasPwd = !TextUtils.isEmpty(pwd);
            String code = usernameCode.getText().toString().trim();
            boolean hasCode = !TextUtils.isEmpty(code);
            String newPwd = etNewPwd.getText().toString().trim();
            boolean hasNewPwd = !TextUtils.isEmpty(newPwd);
            btnCode.setEnabled(phone);
            // Submit needs the 11-character phone plus a non-empty password, code and
            // confirmation; etOldPwd plays no part in this check.
            submitBt.setEnabled(phone & hasPwd & hasCode & hasNewPwd);
        });
        // The other four fields share consumer, which re-evaluates submit but leaves btnCode as
        // the phone watcher last set it.
        RxTextView.textChangeEvents(usernameCode).subscribe(consumer);
        RxTextView.textChangeEvents(etOldPwd).subscribe(consumer);
        RxTextView.textChangeEvents(pwdEt).subscribe(consumer);
        RxTextView.textChangeEvents(etNewPwd).subscribe(consumer);
    }

    /**
     * Unlike the phone watcher, this one only needs the phone to be non-empty. Typing in another
     * field can therefore enable submit for, e.g., a 5-digit phone, which loginAction then rejects
     * through checkPhoneNum.
     */
    protected Consumer<TextViewTextChangeEvent> consumer = textViewTextChangeEvent -> {
        String username = usernameEt.getText().toString().trim();
        boolean hasUsername = !TextUtils.isEmpty(username);
        String pwd = pwdEt.getText().toString().trim();
        boolean hasPwd = !TextUtils.isEmpty(pwd);
        String code = usernameCode.getText().toString().trim();
        boolean hasCode = !TextUtils.isEmpty(code);
        String newPwd = etNewPwd.getText().toString().trim();
        boolean hasNewPwd = !TextUtils.isEmpty(newPwd);
        submitBt.setEnabled(hasUsername & hasPwd & hasCode & hasNewPwd);
    };

    /**
     * 获取验证码
     */
    private void getCode() {
        // Any number that checkPhoneNum rejects gets the toast, not just empty input. The result
        // of the request arrives through getSmsCodeSuccess.
        String phoneNo = usernameEt.getText().toString().trim();
        boolean isMobile = PhoneNumUtil.checkPhoneNum(phoneNo);
        if (!isMobile) {
            ToastUtil.show("请先输入手机号");
            return;
        }
        getPresenter().getSmsCode(phoneNo);
    }


    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast: phone
     * format, code present, both passwords present, passwords equal, length 9 to 15, then
     * Utils.checkPasswordRule.
     */
    private void loginAction() {
        etOldPwd.getText().toString().trim();
        String username = usernameEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString().trim();
        String newPwd = etNewPwd.getText().toString().trim();
        String code = usernameCode.getText().toString().trim();
        boolean isMobile = PhoneNumUtil.checkPhoneNum(username);
        if (!isMobile) {
            ToastUtil.show("请先输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请先输入验证码");
            return;
        }
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(newPwd)) {
            ToastUtil.show("请先输入新密码");
            return;
        }
        if (!TextUtils.equals(pwd, newPwd)) {
            ToastUtil.show("两次输入的密码不一样");
            return;
        }
        // Length is checked after equality, so measuring pwd alone is enough. For example, 9 or 15
        // characters pass, while 8 or 16 show the toast.
        if (pwd.length() < 9 || pwd.length() > 15) {
            ToastUtil.show("密码长度为9-15位");
            return;
        }
        // If checkPasswordRule returns false, nothing is sent and no toast is shown here.
        if (Utils.checkPasswordRule(pwd)) {
            // Each value is encoded from its default-charset bytes with Base64.DEFAULT, whose
            // output ends with a line break.
            String usernameBase64 = Base64.encodeToString(username.getBytes(), Base64.DEFAULT);
            String pwdBase64 = Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT);
            String codeBase64 = Base64.encodeToString(code.getBytes(), Base64.DEFAULT);
            getPresenter().modifyPwd(usernameBase64, "", pwdBase64, codeBase64); //没有原始密码，直接传空字符串
        }

    }

    /**
     * Presenter callback after modifyPwd succeeds; ActivityJumper.exit then leaves this screen.
     */
    @Override
    public void modifySuccess() {
        ToastUtil.show("密码修改成功！");
        ActivityJumper.exit();
    }

    @Override
    public void getSmsCodeSuccess() {
        ToastUtil.show(mContext, R.string.common_push_sms_success);
    }

    /**
     * LoginContract.View callbacks that this screen does not act on are left empty.
     */
    @Override
    public void startMain(UserInfo userInfo) {

    }

    @Override
    protected boolean setKeyboardEnable() {
        return false;
    }

    @Override
    public void loginFail() {

    }

    @Override
    public void getUserInfoByOOSTokenSuccess(UserInfo userInfo) {

    }
}
