/*
 * A page registered at FRAGMENT_TAB_33 whose three bound views come from its layout; its own
 * behaviour is a click handler on the outer layout that reads the stored "im_token" value.
 */
package com.welvitor.android.home.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.selvizo.common.ui.base.fragment.BaseFragment;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.utils.SpUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.welvitor.android.R;

import java.util.concurrent.TimeUnit;

/**
 * 通讯录
 */
@Route(path = RouterPath.Main.FRAGMENT_TAB_33)
public class Tab33Fragment extends BaseFragment  {

    @BindView(R.id.layout)
    View layout_2;
    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.title)
    TextView mTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_tab33;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initListener() {
        // throttleFirst passes the first click in each one-second window and drops the rest, so a
        // quick double tap runs the handler once.
        RxView.clicks(layout_2)//防抖
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((o) -> {
                    String im_token = SpUtils.decodeString("im_token");
                    // TextUtils.isEmpty is true for both a null and an empty token.
                    if (TextUtils.isEmpty(im_token)) {
                    }
                });

    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }
}
