/*
 * Upload callback base: progress is optional, but every subclass must handle success and error.
 */
package com.selvizo.common.http.upload;

public abstract class BaseUploadListener {

    public void onProgress(long current, long total) {

    }

    public abstract void onSuccess();

    public abstract void onError(String errorTip);

}
