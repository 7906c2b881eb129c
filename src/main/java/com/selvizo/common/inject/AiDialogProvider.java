/*
 * ARouter provider that shows a dialog, optionally reporting speech results to a
 * SimpleSpeechListener.
 */
package com.selvizo.common.inject;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface AiDialogProvider extends IProvider {
    void showDialog();

    void showDialog(SimpleSpeechListener listener);
}
