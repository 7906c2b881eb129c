/*
 * Defines the view and presenter contract for the common web view: the presenter takes a string
 * parameter map to request base layers, and the view receives the resulting GisResData.
 */
package com.selvizo.common.contract;

import com.selvizo.common.model.response.GisResData;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.ui.base.view.IBaseView;

import java.util.Map;

public class CommonWebviewContract {

    public interface View extends IBaseView {

        void getBaseLayerList(GisResData baseLayerMap);
    }

    public interface Presenter extends IBasePresenter<View> {
        void getBaseLayerList(Map<String, String> paramsMap);
    }
}
