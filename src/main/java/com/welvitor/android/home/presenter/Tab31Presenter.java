package com.welvitor.android.home.presenter;

import com.selvizo.common.ui.base.presenter.BasePresenter;
import com.welvitor.android.Datas;
import com.welvitor.android.home.contract.Tab31Contract;

import java.util.ArrayList;

/**
 * No server serves this list: page 1 is the placeholder list of Datas, later pages are empty.
 */
public class Tab31Presenter extends BasePresenter<Tab31Contract.View> implements Tab31Contract.Presenter {

    @Override
    public void getList(int page) {
        getMvpView().showList(page == 1 ? Datas.getSimpleMockData() : new ArrayList<>());
        getMvpView().dismissLoading();
    }
}
