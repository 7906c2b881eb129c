/*
 * Sends a bitmap for OCR and passes the outcome to the attached view. postVerify encodes the image
 * as Base64, puts it in a JSON body under "img", adds the stored token as the Authorization
 * header, and posts the request through OkHttpUtil. The listener then maps the reply or the
 * failure to verifySuccess or verifyFail.
 */
package com.welvitor.android.ocr.presenter;

import android.graphics.Bitmap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.selvizo.common.http.okhttp.OkHttpUtil;
import com.selvizo.common.model.response.OcrBean;
import com.selvizo.common.ui.base.presenter.BasePresenter;
import com.selvizo.common.utils.ImgToStringUtil;
import com.selvizo.common.utils.JsonUtil;
import com.selvizo.common.utils.SpUtils;
import com.welvitor.android.ocr.contract.ImageVerifyContract;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ImageVerifyPresenter extends BasePresenter<ImageVerifyContract.View> implements ImageVerifyContract.Presenter {


    public ImageVerifyPresenter() {
        ARouter.getInstance().inject(this);
    }

    /**
     * 提交图像
     *
     * @param bitmap bitmap
     */
    @Override
    public void postVerify(Bitmap bitmap) {
        String imageInfo = ImgToStringUtil.bitmapToBase64(bitmap);
        HashMap<String, String> headers = new HashMap<>(16);
        // The token is read from preferences saved under the key "token".
        headers.put("Authorization", SpUtils.decodeString("token"));
        JsonObject json = new JsonObject();
        json.addProperty("img", imageInfo);
        // The host comes from the ocr.host system property when it is set, else from the built-in
        // default, and ocr/api/ocr/getInfo is appended to it.
        OkHttpUtil.post(System.getProperty("ocr.host", "https://ocr-service.example/") + "ocr/api/ocr/getInfo", headers, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()),new OkHttpUtil.HttpListener(){
            @Override
            public void requestFinish(String reponse) {
                try {
                    OcrBean response = JsonUtil.fromJson(reponse, OcrBean.class);
                    // Only a code of 0 counts as success; any other code, for example 1, sends the
                    // server's msg to verifyFail.
                    if (response.getCode() == 0) {
                        getMvpView().verifySuccess(response);
                    } else {
                        getMvpView().verifyFail(response.getMsg());
                    }
                } catch (Exception e) {
                    // Any exception while parsing or dispatching also ends in verifyFail, with the
                    // exception's message, which may be null.
                    e.printStackTrace();
                    getMvpView().verifyFail(e.getMessage());
                }
            }

            @Override
            public void requestError(Exception exception) {
                // Failures that OkHttpUtil reports land here and reach the view the same way,
                // through verifyFail with the exception message.
                exception.printStackTrace();
                getMvpView().verifyFail(exception.getMessage());
            }
        });

    }
}
