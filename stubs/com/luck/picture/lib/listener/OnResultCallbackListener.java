// Stand-in for PictureSelector (v2 API): receives the picked media, or hears that the user backed out.
package com.luck.picture.lib.listener;

import java.util.List;

public interface OnResultCallbackListener<T> {
    void onResult(List<T> result);

    void onCancel();
}
