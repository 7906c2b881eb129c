// Stand-in for Matisse: where camera shots go (public Pictures or the app's own), and the
// FileProvider authority that hands the camera app a content Uri for the file.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
