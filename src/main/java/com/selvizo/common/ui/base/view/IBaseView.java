/*
 * View contract that a presenter can call to show or hide progress and to show short text
 * messages.
 */
package com.selvizo.common.ui.base.view;

public interface IBaseView {
    void showProgress();
    void hideProgress();
    void showToast(String msg);
}
