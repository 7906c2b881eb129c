/*
 * Plays a bundled splash video, then decides where the user goes. If the launching intent carries
 * an SSO token or uid, the login presenter fetches the user first. The "type" extra and its
 * related order or device extras then pick a specific web page or the main screen. Otherwise the
 * end of the video leads to a guide shown once per app version, or to the main screen with token
 * verification. At start it also shows the version name and removes the stored "api_host" key.
 */
package com.welvitor.android.home.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;

import com.selvizo.common.config.UrlConstant;
import com.selvizo.common.event.EventBusEvent;
import com.selvizo.common.event.EventBusUtils;
import com.selvizo.common.model.response.UserInfo;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.ui.base.activity.BaseActivity;
import com.selvizo.common.utils.SpUtils;
import com.selvizo.common.utils.ToastUtil;
import com.selvizo.common.utils.Utils;
import com.selvizo.user.contract.LoginContract;
import com.selvizo.user.presenter.LoginPresenter;
import com.welvitor.android.R;

/**
 * 启动页
 */
@Route(path = RouterPath.Main.SPLASH)
public class SplashActivity extends BaseActivity<LoginContract.View, LoginContract.Presenter> implements LoginContract.View {

    /**
     * Preference key recording whether the guide still needs showing. It is stored in a
     * preferences file whose name includes the version code.
     */
    private static final String KEY_GUIDE_ACTIVITY = "isFirstOpen";
    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.tvVersion)
    TextView tvVersion;

    /**
     * Values of the "type" extra that getUserInfoByOOSTokenSuccess compares against; TYPE_TYJS is
     * not compared in this class.
     */
    protected final String TYPE_TYJS = "tyjsOp";
    protected final String TYPE_ZHYW = "op";
    protected final String TYPE_XWKR = "xwkr";

    // sso参数
    protected String token;
    protected String type;
    protected String uid;
    protected String oprStaff;

    //前台中台工单id
    protected String opOrderNo;

    // 统一工单
    protected String orderNo;
    protected String eqpId;

    // 融合终端
    protected String eqp_id;
    // 融合终端
    protected String mainsn;

    /**
     * While this is true, judgeAndStartMain navigates nowhere.
     */
    private boolean hasNewVersion = false;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_splash;
    }

    @Override
    protected boolean applyFullScreen() {
        return true;
    }

    @Override
    protected LoginContract.Presenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initData() {
        tvVersion.setText("Ver " + Utils.getVersionName());
        // 启动清除url缓存
        SpUtils.removeKey("api_host");
        initVideo();
        // This must run before sso(), because sso() reads the token and uid that initExtra fills
        // in.
        initExtra();
        sso();
    }

    // 单点登录兼容
    protected void sso() {
        // With SSO extras, no completion listener is set, so navigation waits on the presenter's
        // callbacks. The token takes precedence over the uid when both are present.
        if (hasSso()) {
            // 单点登录
            if (!TextUtils.isEmpty(token)) {
                getPresenter().getUserInfoByOOSToken(token);
            } else if (!TextUtils.isEmpty(uid)) {
                getPresenter().getUserInfoByOOSUid(uid);
            }
        } else {
            // 视频播放完毕监听
            videoView.setOnCompletionListener(mp -> judgeAndStartMain());
        }
    }

    protected void initExtra() {
        Intent intent = getIntent();
        // With no intent all extras stay null, so hasSso is false and the video path is taken.
        if (intent == null) {
            return;
        }
        // 统一工单接入参数
        token = intent.getStringExtra("token");
        uid = intent.getStringExtra("uid");
        type = intent.getStringExtra("type");
        opOrderNo = intent.getStringExtra("opOrderNo");
        orderNo = intent.getStringExtra("orderNo");
        eqpId = intent.getStringExtra("eqpId");
        // 融合终端参数
        eqp_id = intent.getStringExtra("eqp_id");
        mainsn = intent.getStringExtra("mainsn");
        oprStaff = intent.getStringExtra("oprStaff");
    }

    /**
     * 是否已经统一工单sso接入
     */
    protected boolean hasSso() {
        // True when either token or uid is non-empty; an empty string counts as absent.
        return !TextUtils.isEmpty(token) || !TextUtils.isEmpty(uid);
    }

    private void initVideo() {
        // An android.resource URI that points at the raw splash video inside this package.
        String uri = "android.resource://" + getPackageName() + "/" + R.raw.main_splash;
        videoView.setVideoURI(Uri.parse(uri));
        videoView.start();
        // Looping is switched off on each prepare, so the completion listener set in sso() can
        // fire once.
        videoView.setOnPreparedListener(mp -> {
            mp.start();
            // 播放完不循环播放
            mp.setLooping(false);
        });
    }

    /**
     * 判断是否为第一次打开，再决定跳转页面
     */
    private void judgeAndStartMain() {
        // Navigates only when neither guard applies. It then finishes, so pressing back does not
        // return to the splash.
        if (!hasNewVersion && !hasSso()) {
            if (isFirstEnter()) {
                setFirstInToFalse();
                ActivityJumper.toSplashGuide();
            } else {
                ActivityJumper.toMainWithTokenVerf(mContext);
            }
            finish();
        }
    }

    /**
     * 通过判断应用版本号，来决定是否显示引导页
     */
    private boolean isFirstEnter() {
        // The key defaults to true, and each version code gets its own file, so the guide shows
        // once per version; e.g. version code 12 uses the file "is_first_12".
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("is_first_" + Utils.getVersionCode(), MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_GUIDE_ACTIVITY, true);
    }

    /**
     * 将该版本号设置为非第一次打开
     */
    private void setFirstInToFalse() {
        // Writes to the same per-version file that isFirstEnter reads. apply() saves in the
        // background without blocking the navigation that follows.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("is_first_" + Utils.getVersionCode(), MODE_PRIVATE);
        //设置成不是第一次打开
        sharedPreferences.edit().putBoolean(KEY_GUIDE_ACTIVITY, false).apply();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player and drops the reference when the page is destroyed.
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
    }

    @Override
    public void modifySuccess() {

    }

    @Override
    public void getSmsCodeSuccess() {

    }

    @Override
    public void startMain(UserInfo data) {
        toMain();
    }

    private void toMain() {
        ActivityJumper.toMain(mContext);
        finish();
    }

    @Override
    public void loginFail() {
        // Shows a toast and closes the splash without opening another screen.
        ToastUtil.show("登录失败");
        finish();
    }

    @Override
    public void getUserInfoByOOSTokenSuccess(UserInfo userInfo) {
        // Posts an EventBus event with code 1537 before any navigation.
        EventBusUtils.sendEvent(new EventBusEvent<>(1537));
        // 中台页面
        if (TextUtils.equals(TYPE_ZHYW, type)
                && !TextUtils.isEmpty(opOrderNo)
                && !TextUtils.isEmpty(orderNo)
                && !TextUtils.isEmpty(eqpId)) {
            // Taken only for type "op" with opOrderNo, orderNo and eqpId all non-empty. Each value
            // is URI-encoded, and v carries the current time in milliseconds, so each load gets a
            // distinct URL.
            String url = UrlConstant.getApiHost() + "html/pages/ldt/op-obd-modify-info.html"
                    + "?uid=" + Uri.encode(uid)
                    + "&type=" + Uri.encode(type)
                    + "&opOrderNo=" + Uri.encode(opOrderNo)
                    + "&orderNo=" + Uri.encode(orderNo)
                    + "&eqpId=" + Uri.encode(eqpId)
                    + "&v=" + System.currentTimeMillis();
            ActivityJumper.toCommonWebView(url);
            finish();
        } else if (TextUtils.equals(TYPE_XWKR, type)
                && !TextUtils.isEmpty(mainsn)
                && !TextUtils.isEmpty(oprStaff)
                && !TextUtils.isEmpty(eqp_id)) {
            // Taken only for type "xwkr" with mainsn, oprStaff and eqp_id all non-empty. eqp_id is
            // sent as resId, and type is passed on to toCommonWebViewToWxt.
            String url = UrlConstant.getApiHost() + "iom/index.html#/pages/resmanager/tinyDilatation"
                    + "?resId=" + Uri.encode(eqp_id)
                    + "&mainsn=" + Uri.encode(mainsn)
                    + "&oprStaff=" + Uri.encode(oprStaff)
                    + "&v=" + System.currentTimeMillis();
            ActivityJumper.toCommonWebViewToWxt(url, type);
            finish();
        } else {
            // Any other type, or a known type with a missing value, goes to the main screen.
            toMain();
        }
    }
}
