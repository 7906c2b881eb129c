// Stand-in for Fast-Android-Networking: bytes of the request body sent so far, on the main thread.
package com.androidnetworking.interfaces;

public interface UploadProgressListener {
    void onProgress(long bytesUploaded, long totalBytes);
}
