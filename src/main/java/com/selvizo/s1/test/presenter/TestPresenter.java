package com.selvizo.s1.test.presenter;

import com.selvizo.common.ui.base.presenter.BasePresenter;
import com.selvizo.s1.test.contract.TestContract;

/**
 * The developer page asks nothing of the server.
 */
public class TestPresenter extends BasePresenter<TestContract.View> implements TestContract.Presenter {
}
