// Stand-in for Fast-Android-Networking: bytes of the reply saved so far, on the main thread.
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
