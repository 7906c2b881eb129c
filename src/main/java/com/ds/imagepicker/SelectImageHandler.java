package com.ds.imagepicker;

import android.content.Intent;

import java.util.List;

/**
 * 选择图片方法
 *
 */

public interface SelectImageHandler {

    /**
     * 选择图片
     * @param capture 使用拍照功能
     * @param maxSelectSize  最大选择数量
     * @param accessFileRequestCode 请求码
     * @param crop  是否裁剪
     *
     */
    void selectPhoto(boolean capture, int maxSelectSize, int accessFileRequestCode, boolean crop);


    /**
     * 选择图片
     * @param capture 使用拍照功能
     * @param maxSelectSize  最大选择数量
     * @param accessFileRequestCode 请求码
     * @param crop  是否裁剪
     * @param cropMaxSquare 截图是否最大化
     * @param width 宽
     * @param height 高
     *
     */
    void selectPhoto(boolean capture, int maxSelectSize, int accessFileRequestCode,boolean crop, boolean cropMaxSquare, int width, int height);

    /**
     * 拍照
     * @param accessFileRequestCode 请求码
     * @param crop 是否裁剪
     */
    void takePhoto(int accessFileRequestCode,boolean crop);


    /**
     * 拍照
     * @param accessFileRequestCode 请求码
     * @param crop 是否裁剪
     * @param cropMaxSquare 截图是否最大化
     * @param width 宽
     * @param height 高
     */
    void takePhoto(int accessFileRequestCode,boolean crop,boolean cropMaxSquare,int width, int height);

    /**
     * 获取路径
     */
    List<String> obtainPathResult(Intent data);

    /**
     * 获取拍照路径
     */
    String getTakePhotoPath();


}
