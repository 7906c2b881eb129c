// Stand-in for Fast-Android-Networking: told, on the main thread, when a download is saved or failed.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError anError);
}
