/*
 * Callback that receives the media list from a successful gallery or camera pick in
 * ImagePickerUtil.
 */
package com.selvizo.common.image;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface SelectListener {
    void onResult(List<LocalMedia> result);
}
