// Stand-in for Fast-Android-Networking: entry point that builds upload and download requests.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.internal.InternalNetworking;

public final class AndroidNetworking {

    private AndroidNetworking() {
    }

    /** Makes the shared client, unless one is set already. */
    public static void initialize(Context context) {
        InternalNetworking.getClient();
    }

    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }
}
