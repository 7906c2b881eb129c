/*
 * A plain page registered at FRAGMENT_TAB_32 that inflates its own layout and adds nothing to the
 * base class's setup.
 */
package com.welvitor.android.home.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import com.selvizo.common.ui.base.fragment.BaseFragment;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.welvitor.android.R;

@Route(path = RouterPath.Main.FRAGMENT_TAB_32)
public class Tab32Fragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_tab32;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Returning null means this page runs without a presenter.
     */
    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }
}
