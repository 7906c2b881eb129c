/*
 * Pairs the verification screen with its presenter. The presenter takes a bitmap through
 * postVerify and answers the view with verifySuccess, which carries the parsed OcrBean, or with
 * verifyFail, which carries a message.
 */
package com.welvitor.android.ocr.contract;

import android.graphics.Bitmap;

import com.selvizo.common.model.response.OcrBean;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.ui.base.view.IBaseView;

public class ImageVerifyContract {

    public interface View extends IBaseView {

        /**
         * 认证成功
         * @param response
         */
        void verifySuccess(OcrBean response);

        /**
         * 认证失败
         * @param msg
         */
        void verifyFail(String msg);
    }

    public interface Presenter extends IBasePresenter<View> {

        /**
         * 提交图像
         * @param bitmap bitmap
         */
        void postVerify(Bitmap bitmap);
    }
}
