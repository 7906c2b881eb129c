/*
 * Runs the login screen, which has prefilled username and password fields, a switch between
 * password and SMS-code input, an SMS countdown button, and a submit that opens the main screen.
 * Throttled click subscriptions send each view to its handler. Text-change subscriptions enable
 * the code and submit buttons according to the field contents. loginType holds the current input
 * mode, and codeDisposable holds the running countdown, which onDestroy disposes. Submit does not
 * call the presenter; it passes the username and a base path to ActivityJumper.toMain1 and then
 * finishes.
 */
package com.selvizo.user.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.selvizo.common.model.response.UserInfo;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.ui.base.activity.BaseActivity;
import com.selvizo.common.utils.SpUtils;
import com.selvizo.common.utils.ToastUtil;
import com.selvizo.user.R;
import com.selvizo.user.R2;
import com.selvizo.user.contract.LoginContract;
import com.selvizo.user.presenter.LoginPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

@Route(path = RouterPath.User.LOGIN)
public class LoginActivity extends BaseActivity<LoginContract.View, LoginContract.Presenter> implements LoginContract.View {

    @BindView(R2.id.close)
    ImageView close;
    @BindView(R2.id.loginType_tv)
    TextView loginTypeTv;            //切换登录的方式
    @BindView(R2.id.username_et)
    EditText usernameEt;
    @BindView(R2.id.btnCode)
    Button btnCode;
    @BindView(R2.id.pwd_et)
    EditText pwdEt;
    @BindView(R2.id.checkbox)
    CheckBox checkbox;              //同意服务协议多选框
    @BindView(R2.id.submit_bt)
    Button submitBt;
    @BindView(R2.id.tvService)
    View tvService;
    @BindView(R2.id.tv_forget_pwd)
    TextView tvForgetPwd;

    private int loginType;          //登录方式，0=用户名密码登录；1=手机验证码登录
    private int throttleClickTimes = 0;
    /**
     * Handle to the SMS countdown, kept so onDestroy can stop it.
     */
    private Disposable codeDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_login;
    }

    @Override
    protected void initData() {
        // Unlike the reset screen, the saved phone is set without Base64 decoding. When no saved
        // value exists, each field is filled with fixed default text.
        String username = SpUtils.decodeString("user_phone");
        if(TextUtils.isEmpty(username)){
            username = "zb";
        }
        usernameEt.setText(username);

        String pwd = SpUtils.decodeString("user_pwd");
        if(TextUtils.isEmpty(pwd)){
            pwd = "uat";
        }
        pwdEt.setText(pwd);
    }

    @Override
    protected LoginContract.Presenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initListener() {
        // Every click source here is throttled to its first click per second.
        RxView.clicks(close)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> finish());

        RxView.clicks(loginTypeTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(n -> changeLoginType());

        RxView.clicks(btnCode)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    //发送验证码
                    getCode();
                });

        // Clicks on the service view are consumed with no action.
        RxView.clicks(tvService)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(m -> {
                });

        RxView.clicks(submitBt)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> loginAction());

        RxView.clicks(tvForgetPwd)
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(v -> ActivityJumper.toForgetPwd());

        // The code button needs exactly 11 username characters. Submit needs both fields
        // non-empty, and the password handler below keeps that state in step.
        RxTextView.textChangeEvents(usernameEt).subscribe(t -> {
            String username = usernameEt.getText().toString().trim();
            boolean hasUsername = !TextUtils.isEmpty(username);
            boolean hasPwd = !TextUtils.isEmpty(pwdEt.getText().toString().trim());
            boolean usernameIsEffect = username.length() == 11;
            btnCode.setEnabled(usernameIsEffect);
            submitBt.setEnabled(hasUsername & hasPwd);
        });

        RxTextView.textChangeEvents(pwdEt).subscribe(t -> {
            boolean hasUsername = !TextUtils.isEmpty(usernameEt.getText().toString().trim());
            boolean hasPwd = !TextUtils.isEmpty(pwdEt.getText().toString().trim());
            submitBt.setEnabled(hasUsername & hasPwd);
        });

        // This is a plain listener and is not throttled. The seventh tap opens the test page and
        // resets the count, so 14 taps open it twice.
        findViewById(R.id.copyRight).setOnClickListener(view -> {
            throttleClickTimes++;
            if (throttleClickTimes == 7) {
                throttleClickTimes = 0;
                ActivityJumper.testPage();
            }
        });
    }

    //切换登录方式
    private void changeLoginType(){
        // Clearing both fields fires the text handlers, which disable submit until new input
        // arrives.
        if(loginType == 0){
            loginType = 1;
            loginTypeTv.setText(R.string.common_login_pwd);
            //验证码button
            btnCode.setVisibility(View.VISIBLE);
            usernameEt.setText("");
            usernameEt.setMaxLines(11);
            usernameEt.setInputType(InputType.TYPE_CLASS_PHONE);
            usernameEt.setHint(R.string.common_login_sms_user_hint);
            usernameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            pwdEt.setText("");
            pwdEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            pwdEt.setHint(R.string.common_login_sms_pwd_hint);
        }else{
            loginType = 0;
            loginTypeTv.setText(R.string.common_login_sms);
            btnCode.setVisibility(View.GONE);
            // Password mode widens the username limit to 20 characters.
            usernameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            usernameEt.setText("");
            usernameEt.setInputType(InputType.TYPE_CLASS_TEXT);
            usernameEt.setHint(R.string.common_login_pwd_user_hint);
            pwdEt.setText("");
            // Combining the text class with the password variation masks the input.
            pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            pwdEt.setHint(R.string.common_login_pwd_pwd_hint);
        }
    }

    //发送验证码，然后倒计时60秒
    private void getCode(){
        btnCode.setEnabled(false);
        btnCode.setText(60 + "S");
        // intervalRange emits 1 to 60 on RxJava's computation scheduler, one per second after a
        // 1-second delay, so view updates go through runOnUiThread. At 1 the label reads 59S and
        // at 59 it reads 1S. At 60 the label and enabled state are restored.
        Observable.intervalRange(1,60,1,1, TimeUnit.SECONDS)
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if(aLong == 60){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    btnCode.setText(R.string.common_get_sms_code);
                                    btnCode.setEnabled(true);
                                }
                            });
                        }else {
                            runOnUiThread(() -> btnCode.setText((60 - aLong) + "S"));
                        }

                    }
                }).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Stored so that onDestroy can cancel a countdown that is still running.
                codeDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {

            }

            @Override
            public void onError(Throwable e) {
                // On error the button is restored the same way as at the end of the countdown.
                runOnUiThread(() -> {
                    btnCode.setText(R.string.common_get_sms_code);
                    btnCode.setEnabled(true);
                });
            }

            @Override
            public void onComplete() {

            }
        });
        // The SMS request is sent right away, and the countdown runs alongside it.
        String phoneNo = usernameEt.getText().toString().trim();
        getPresenter().getSmsCode(phoneNo);
    }

    //登录操作
    private void loginAction(){
        // The agreement checkbox must be ticked before anything else happens.
        if(!checkbox.isChecked()){
            ToastUtil.show("请先同意平台服务协议");
            return;
        }
        // loginType is not read here. The trimmed username is passed on; a password equal to the
        // default text picks the first base path, and any other password picks the second.
        ActivityJumper.toMain1(LoginActivity.this, usernameEt.getText().toString().trim(),
                TextUtils.equals(pwdEt.getText().toString().trim(), "uat") ?
                        "http://203.0.113.10:9009/MOBILE/ProxyRim/" :
                        "http://203.0.113.10:9009/MOBILE/ProxyRimSc/");
        // Finishing removes the login screen, so Back does not return to it.
        finish();
    }

    /**
     * Opens the main screen through ActivityJumper.toMain and closes this one.
     */
    @Override
    public void startMain(UserInfo userInfo) {
        ActivityJumper.toMain(mContext);
        finish();
    }

    @Override
    public void loginFail() {
        ToastUtil.show("登录失败！");
    }

    @Override
    public void getSmsCodeSuccess() {
        ToastUtil.show(mContext, R.string.common_push_sms_success);
    }

    @Override
    public void getUserInfoByOOSTokenSuccess(UserInfo user) {

    }

    @Override
    public void modifySuccess() {

    }

    @Override
    protected void onDestroy() {
        // This is null when no code was requested. Disposing stops further countdown ticks after
        // the activity is destroyed.
        if (codeDisposable != null) {
            codeDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected boolean setKeyboardEnable() {
        return false;
    }
}
