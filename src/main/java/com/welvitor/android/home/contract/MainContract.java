/*
 * Pairs a presenter with a no-argument doHttp and a view that is handed a NewsType list through
 * doHttpSuccess, binding the presenter to that view type.
 */
package com.welvitor.android.home.contract;

import com.selvizo.common.model.response.NewsType;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.ui.base.view.IBaseView;

import java.util.List;

public class MainContract {
    public interface View extends IBaseView{
        void doHttpSuccess(List<NewsType> list);
    }
    public interface Presenter extends IBasePresenter<View>{
        void doHttp();
    }
}
