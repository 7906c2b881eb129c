/*
 * Has the same view and presenter shape as the board contract: getList takes a page number, and
 * the view receives string lists and can end loading.
 */
package com.welvitor.android.home.contract;

import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.ui.base.view.IBaseView;

import java.util.List;

public class Tab31Contract {
    public interface View extends IBaseView {
        void showList(List<String> list);

        void dismissLoading();
    }

    public interface Presenter extends IBasePresenter<View> {
        void getList(int page);
    }
}
