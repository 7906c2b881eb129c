/*
 * Pairs a presenter asked for a page number through getNewsList with a view that takes NewsBean
 * lists through showNewsList and ends loading through dismissLoading.
 */
package com.welvitor.android.home.contract;

import com.selvizo.common.model.response.NewsBean;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.ui.base.view.IBaseView;

import java.util.List;

public class Tab2BodyContract {
    public interface View extends IBaseView {
        void showNewsList(List<NewsBean> newsBeans);

        void dismissLoading();
    }

    public interface Presenter extends IBasePresenter<View> {
        void getNewsList(int page);
    }
}
