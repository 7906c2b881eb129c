/*
 * Declares an empty Presenter and View pair, with the Presenter typed to this contract's View.
 */
package com.selvizo.s1.test.contract;

import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.ui.base.view.IBaseView;

public class TestContract {

    public interface Presenter extends IBasePresenter<TestContract.View> {

    }

    public interface View extends IBaseView {

    }
}
