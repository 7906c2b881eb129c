/*
 * Shows the signed-in user's name and id from local key-value storage, the app version, and a set
 * of tappable rows on the screen registered under the mine router path. initData fills the screen
 * and runs again on a UserChangedEvent, while an EventBusEvent with code 1537 only refreshes the
 * name and id. initListener sets up the click handlers. Each handler is throttled, so a burst of
 * taps within one second triggers one action.
 */
package com.welvitor.android.shop.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.aries.ui.view.radius.RadiusTextView;
import com.selvizo.common.config.CommonConfig;
import com.selvizo.common.event.EventBusEvent;
import com.selvizo.common.event.UserChangedEvent;
import com.selvizo.common.gis.ShopUtils;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.ui.base.fragment.BaseFragment;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.ui.view.LineControllerView;
import com.selvizo.common.utils.SpUtils;
import com.selvizo.common.utils.ToastUtil;
import com.selvizo.common.utils.Utils;
import com.jakewharton.rxbinding2.view.RxView;
import com.socks.library.KLog;
import com.welvitor.android.R;
import com.welvitor.android.R2;
import com.welvitor.android.util.VersionUtil;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = RouterPath.Shop.FRAGMENT_MINE)
public class ShopMineFragment extends BaseFragment {

    @BindView(R2.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R2.id.name_tv)
    TextView name_tv;
    @BindView(R2.id.id_tv)
    TextView id_tv;
    @BindView(R2.id.line_pass_update)
    LineControllerView linePassUpdate;
    @BindView(R2.id.collection_lc)
    LineControllerView collectionLc;
    @BindView(R2.id.version_lc)
    LineControllerView versionLc;
    @BindView(R2.id.lineDebug)
    LineControllerView lineDebug;
    @BindView(R2.id.lineAccountRemove)
    RadiusTextView lineAccountRemove;

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_shopmine;
    }


    @Override
    protected IBasePresenter initPresenter() {
        // No presenter backs this screen; its data comes straight from SpUtils, Utils and
        // CommonConfig.
        return null;
    }

    @Override
    protected void initData() {
        setMineInfo();

        String versionName = Utils.getVersionName();
        // The row text is the version name with a leading "v".
        versionLc.setContent("v" + versionName);
        // The debug row is shown only when logging is enabled in CommonConfig; otherwise it is
        // GONE and takes no space.
        lineDebug.setVisibility(CommonConfig.LOG_ENABLE ? View.VISIBLE : View.GONE);

    }

    private  void setMineInfo() {
        // Values are reread from SpUtils under "user_name" and "user_id" on every call, so
        // rerunning it picks up anything written to those keys since.
        String userName = SpUtils.decodeString("user_name");
        String loginName = SpUtils.decodeString("user_id");
        name_tv.setText(userName);
        id_tv.setText(loginName);
    }

    @Override
    public void onMainThread(EventBusEvent event) {
        // super runs first so the base handling still happens; a null event is ignored and any
        // code other than 1537 leaves the view unchanged.
        super.onMainThread(event);
        if (event != null) {
            if (1537 == event.code) {
                setMineInfo();
            }
        }
    }

    @Override
    protected void initListener() {
        // throttleFirst passes a click and drops the following ones for one second; taps at 0 ms,
        // 400 ms and 1200 ms act at 0 ms and 1200 ms.
        RxView.clicks(linePassUpdate)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((o) -> ActivityJumper.toModifyPwd());

        RxView.clicks(lineAccountRemove)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((o) -> ActivityJumper.exit());

        RxView.clicks(collectionLc)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((o) -> ShopUtils.goMyCollection());

        RxView.clicks(versionLc)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((o) -> {
                            // Runs a version check against mActivity. Only a result of no update
                            // gets feedback here, a toast. An available update and a cancel are
                            // left to VersionUtil and the empty callback.
                            VersionUtil.checkVersion(mActivity, true, new VersionUtil.CheckCallBack() {
                                @Override
                                public void checkResult(boolean isUpdate) {
                                    if (!isUpdate)
                                        ToastUtil.show(mContext, "已是最新版本");
                                }

                                @Override
                                public void cancelUpate() {

                                }
                            });
                        }
                );

        RxView.clicks(lineDebug)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((o) -> {
                    // Reachable only when the debug row is visible, that is when LOG_ENABLE is
                    // set.
                    ActivityJumper.testPage();
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserChangedEvent event) {
        // Delivered on the main thread, so initData can touch the views directly; it rereads user
        // info and version and reapplies the debug row visibility.
        KLog.d("mine - UserChangedEvent");
        initData();
    }

    @Override
    protected boolean applyEventBus() {
        // Answers true to the base fragment's event-bus query; onMessageEvent and onMainThread
        // only receive events when this fragment is registered.
        return  true;
    }
}
