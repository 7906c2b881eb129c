/*
 * Pairs a presenter that is asked for a numbered page through getList with a view that receives
 * string lists and can end its loading state.
 */
package com.welvitor.android.home.contract;

import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.ui.base.view.IBaseView;

import java.util.List;

public class BoardContract {
    public interface View extends IBaseView {
        void showList(List<String> list);

        void dismissLoading();
    }

    public interface Presenter extends IBasePresenter<View> {
        void getList(int page);
    }
}
