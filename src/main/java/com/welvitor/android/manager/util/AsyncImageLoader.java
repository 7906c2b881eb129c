package com.welvitor.android.manager.util;

/**
 * Loads images for list rows off the main thread. The photo upload queue's list adapter
 * (PhotosToBeUpload) holds one; its thumbnails are decoded by its own task.
 */
public class AsyncImageLoader {
}
