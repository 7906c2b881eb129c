/*
 * Download callback base whose hooks are all empty defaults, so subclasses override only what they
 * need.
 */
package com.selvizo.common.http.upload;

public abstract class BaseDownloadListener {

    public void onProgress(long current, long total) {

    }

    public void onSuccess() {

    }

    public void onError(String errorTip) {

    }

}
