/*
 * Minimal screen routed at RouterPath.Gis.TEXT that inflates gis_activity_gis_main, creates no
 * presenter and loads nothing in initData.
 */
package com.selvizo.gis.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import com.selvizo.common.ui.base.activity.BaseActivity;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.gis.R;

@Route(path = RouterPath.Gis.TEXT)
public class TextActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.gis_activity_gis_main;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {
    }
}
