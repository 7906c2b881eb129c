/*
 * A profile page registered at FRAGMENT_TAB_4: initData shows the stored user name and id and
 * loads the avatar, and initListener attaches one click stream per row. Each row either opens
 * another screen through ActivityJumper, shows a toast naming the row, or, for clean_lc, asks for
 * confirmation before clearing caches. The bound views must be in place before both methods run,
 * since each touches them directly.
 */
package com.welvitor.android.home.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.ui.base.dialog.BaseDialog;
import com.selvizo.common.ui.base.dialog.MessageDialog;
import com.selvizo.common.ui.base.fragment.BaseFragment;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.utils.CacheUtil;
import com.selvizo.common.utils.GlideUtil;
import com.selvizo.common.utils.SpUtils;
import com.selvizo.common.utils.ToastUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.socks.library.KLog;
import com.welvitor.android.R;

import java.util.concurrent.TimeUnit;

@Route(path = RouterPath.Main.FRAGMENT_TAB_4)
public class Tab4Fragment extends BaseFragment {

    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.id_tv)
    TextView id_tv;
    @BindView(R.id.userinfo_rl)
    View userinfo_rl;
    @BindView(R.id.setting_rl)
    View setting_rl;
    @BindView(R.id.notic_lc)
    View notic_lc;
    @BindView(R.id.clean_lc)
    View clean_lc;
    @BindView(R.id.modify_lc)
    View modify_lc;
    @BindView(R.id.cooperation_lc)
    View cooperation_lc;
    @BindView(R.id.suggest_lc)
    View suggest_lc;

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_tab4;
    }

    @Override
    protected void initData() {
        KLog.d("initData");

        // Both values are read from SpUtils by key, and the text views show whatever it returns.
        String userName = SpUtils.decodeString("user_name");
        String userId = SpUtils.decodeString("user_id");
        name_tv.setText(userName);
        id_tv.setText(userId);
        String photoUrl = "https://dss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=2057588226,2402156864&fm=111&gp=0.jpg";
        // The fixed avatar address is loaded into ivAvatar through GlideUtil.
        GlideUtil.loadCircleImage(photoUrl, ivAvatar);
    }

    @Override
    protected void initListener() {
        // Every row uses the same one-second throttleFirst: only the first tap in each window is
        // handled, so a double tap cannot open a screen twice.
        RxView.clicks(userinfo_rl)//防抖
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((o) -> {
                    ActivityJumper.toUserInfo();
                });
        RxView.clicks(setting_rl)//防抖
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((o) -> {
                    ActivityJumper.toSettings();
                });
        RxView.clicks(notic_lc)//防抖
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((o) -> {
                    // This row and modify_lc only show a toast with the row's id name.
                    ToastUtil.show("notic_lc");
                });
        RxView.clicks(clean_lc)//防抖
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((o) -> {
                    // Nothing is cleared until the user confirms; cancelling runs the empty
                    // onCancel and leaves caches as they are.
                    new MessageDialog.Builder(mContext).setTitle("提示").setMessage("确认清理缓存？").setConfirm("确定").setCancel(null).setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // CacheUtil clears first, then GlideUtil clears its image caches.
                            CacheUtil.clearAllCache(mContext);
                            GlideUtil.clearAll(mContext);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    }).show();
                });
        RxView.clicks(modify_lc)//防抖
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((o) -> {
                    ToastUtil.show("modify_lc");
                });
        RxView.clicks(cooperation_lc)//防抖
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((o) -> {
                    // Opens the shared web-view screen with the cooperation page address and its
                    // title.
                    ActivityJumper.toCommonWebView("https://www.vendor.example/", true, "商务合作");
                });
        RxView.clicks(suggest_lc)//防抖
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((o) -> {
                    ActivityJumper.toFeedback();
                });

    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }
}
