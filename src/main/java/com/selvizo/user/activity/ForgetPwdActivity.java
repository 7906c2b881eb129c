/*
 * Runs the password-reset screen, where the user enters a phone number, requests an SMS code, then
 * submits that code with a new password. Text-change subscriptions enable the code and submit
 * buttons only while their inputs are present. Throttled clicks call getCode or loginAction, which
 * validate the inputs and pass them to LoginPresenter; loginAction Base64-encodes phone, password
 * and code first. Of the LoginContract.View callbacks, only getSmsCodeSuccess and modifySuccess do
 * anything here.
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

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

@Route(path = RouterPath.User.FORGET)
public class ForgetPwdActivity extends BaseActivity<LoginContract.View, LoginContract.Presenter> implements LoginContract.View{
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

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_forget;
    }

    @Override
    protected LoginContract.Presenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initData() {
        initTitle("忘记密码");
        // The stored phone is Base64 text. It is decoded and prefilled only if it passes the phone
        // check, and the cursor is then moved to its end.
        String username = SpUtils.decodeString("user_phone");
        if (!TextUtils.isEmpty(username)) {
            byte[] byteArray = Base64.decode(username, Base64.DEFAULT);
            String name = new String(byteArray);
            if (PhoneNumUtil.checkPhoneNum(name)) {
                usernameEt.setText(name);
                usernameEt.setSelection(name.length());
            }
        }
    }

    @Override
    protected void initListener() {
        // throttleFirst passes the first click and drops the rest for one second, so a quick
        // double tap sends one request.
        RxView.clicks(btnCode)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    //发送验证码
                    getCode();
                });

        RxView.clicks(submitBt)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> loginAction());

        // RxTextView emits the current text on subscribe, so both buttons get their enabled state
        // as soon as the listeners are set up.
        RxTextView.textChangeEvents(usernameEt).subscribe(t -> {
            String username = usernameEt.getText().toString().trim();
            boolean hasUsername = !TextUtils.isEmpty(username);
            // The code button needs exactly 11 characters: 10 keeps it disabled and 11 enables it.
            // Submit only needs all three fields non-empty, and loginAction checks the phone
            // format later.
            boolean usernameIsEffect = username.length() == 11;
            boolean hasPwd = !TextUtils.isEmpty(pwdEt.getText().toString().trim());
            boolean hasCode = !TextUtils.isEmpty(usernameCode.getText().toString().trim());
            btnCode.setEnabled(usernameIsEffect);
            submitBt.setEnabled(hasUsername & hasPwd & hasCode);
        });

        // Password and code changes share one handler. It leaves the code button alone because
        // only the phone field decides that button.
        Observable.merge(RxTextView.textChangeEvents(pwdEt), RxTextView.textChangeEvents(usernameCode)).subscribe(t -> {
            boolean hasUsername = !TextUtils.isEmpty(usernameEt.getText().toString().trim());
            boolean hasPwd = !TextUtils.isEmpty(pwdEt.getText().toString().trim());
            boolean hasCode = !TextUtils.isEmpty(usernameCode.getText().toString().trim());
            submitBt.setEnabled(hasUsername & hasPwd & hasCode);
        });
    }

    private void getCode(){
        String phoneNo = usernameEt.getText().toString().trim();
        // The same phone check guards both requests, so an enabled code button alone does not mean
        // the number is accepted.
        if(!PhoneNumUtil.checkPhoneNum(phoneNo)){
            ToastUtil.show("请先输入手机号");
            return;
        }
        getPresenter().getSmsCode(phoneNo);
    }

    /**
     * Checks run in this order: phone, code, empty password, length, password rule. The first
     * failure stops the submit.
     */
    private void loginAction(){
        String phoneNo = usernameEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString().trim();
        String code = usernameCode.getText().toString().trim();
        if(!PhoneNumUtil.checkPhoneNum(phoneNo)){
            ToastUtil.show("请先输入手机号");
            return;
        }
        if(TextUtils.isEmpty(code)){
            ToastUtil.show("请先输入验证码");
            return;
        }
        if(TextUtils.isEmpty(pwd)){
            ToastUtil.show("请先输入新密码");
            return;
        }
        // Lengths 9 to 15 inclusive pass: 8 or 16 characters are rejected.
        if (pwd.length() < 9 || pwd.length() > 15) {
            ToastUtil.show("密码长度为9-15位");
            return;
        }
        // A false rule check returns here without a toast of its own.
        if(!Utils.checkPasswordRule(pwd)){
            return;
        }
        //进行base64编码
        String encodedPhone = Base64.encodeToString(phoneNo.getBytes(), Base64.DEFAULT);
        // Base64.DEFAULT adds line breaks, so each encoded value ends with a newline.
        String encodedPwd = Base64.encodeToString(pwd.getBytes(), Base64.DEFAULT);
        String encodeCode = Base64.encodeToString(code.getBytes(), Base64.DEFAULT);
        getPresenter().modifyPwd(encodedPhone, "", encodedPwd, encodeCode);

    }

    /**
     * The login-related callbacks from LoginContract.View are left empty; this screen takes no
     * action on them.
     */
    @Override
    public void getUserInfoByOOSTokenSuccess(UserInfo user) {

    }

    @Override
    public void startMain(UserInfo userInfo) {

    }

    /**
     * Shows a success toast, then leaves through ActivityJumper.exit().
     */
    @Override
    public void modifySuccess() {
        ToastUtil.show("密码修改成功！");
        ActivityJumper.exit();
    }

    @Override
    public void loginFail() {

    }

    @Override
    public void getSmsCodeSuccess() {
        ToastUtil.show(mContext, R.string.common_push_sms_success);
    }

    /**
     * Returns false for the base class's keyboard option, the same as LoginActivity.
     */
    @Override
    protected boolean setKeyboardEnable() {
        return false;
    }
}
