/*
 * Supplies empty view and presenter types; the home list fragments use them as type parameters and
 * create no presenter.
 */
package com.welvitor.android.home.contract;

import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.ui.base.view.IBaseView;

public class HomeListContract {
    public interface View extends IBaseView {

    }

    public interface Presenter extends IBasePresenter<View> {

    }
}
