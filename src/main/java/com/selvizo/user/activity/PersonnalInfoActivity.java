/*
 * Profile screen that fills its rows from SpUtils values and fixed text, and reacts to row taps.
 * initData reads user_name and user_id and loads a fixed avatar image. initListener limits each
 * row to one click per second. The avatar row opens ImagePickerUtil and shows the first picked
 * image; the other rows only show a toast naming the row. There is no presenter, so no requests
 * are made from this screen.
 */
package com.selvizo.user.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selvizo.common.image.ImagePickerUtil;
import com.selvizo.common.ui.base.activity.BaseActivity;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.utils.GlideUtil;
import com.selvizo.common.utils.SpUtils;
import com.selvizo.common.utils.ToastUtil;
import com.selvizo.user.R;
import com.selvizo.user.R2;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * 个人资料
 **/
@Route(path = RouterPath.User.USER_INFO)
public class PersonnalInfoActivity extends BaseActivity {

    @BindView(R2.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R2.id.lineAvatar)
    RelativeLayout lineAvatar;
    @BindView(R2.id.tvNickname)
    TextView tvNickname;
    @BindView(R2.id.lineNickname)
    RelativeLayout lineNickname;
    @BindView(R2.id.tvGender)
    TextView tvGender;
    @BindView(R2.id.lineGender)
    RelativeLayout lineGender;
    @BindView(R2.id.tvBirth)
    TextView tvBirth;
    @BindView(R2.id.lineBirth)
    RelativeLayout lineBirth;
    @BindView(R2.id.tvUid)
    TextView tvUid;
    @BindView(R2.id.lineUid)
    RelativeLayout lineUid;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_personnal_info;
    }

    @Override
    protected IBasePresenter initPresenter() {
        // There is no presenter; all shown data comes from SpUtils and fixed values in initData.
        return null;
    }

    @Override
    protected void initData() {
        initTitle("个人资料");
        //模拟数据
        String userName = SpUtils.decodeString("user_name");
        String userId = SpUtils.decodeString("user_id");
        // The avatar starts as a circle-cropped remote image and is replaced in ivAvatar when the
        // user picks one.
        GlideUtil.loadCircleImage("https://dss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=2057588226,2402156864&fm=111&gp=0.jpg", ivAvatar);
        tvNickname.setText(userName);
        tvGender.setText("女");
        tvBirth.setText("2002-10-22");
        tvUid.setText(userId);
    }

    @Override
    protected void initListener() {
        // The picker callback reads only result.get(0), so if several images are picked only the
        // first is shown. It loads from getRealPath into the same circular view, and this code
        // does not save the choice.
        RxView.clicks(lineAvatar).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> ImagePickerUtil.select(this, result -> {
                    GlideUtil.loadCircleImage(result.get(0).getRealPath(), ivAvatar);
                }));
        // The remaining rows each show a toast with their field name; throttleFirst limits rapid
        // taps to one toast per second.
        RxView.clicks(lineNickname).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    ToastUtil.show("lineNickname");
                });
        RxView.clicks(lineGender).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    ToastUtil.show("lineGender");
                });
        RxView.clicks(lineBirth).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    ToastUtil.show("lineBirth");
                });
        RxView.clicks(lineUid).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    ToastUtil.show("lineUid");
                });
    }


}
