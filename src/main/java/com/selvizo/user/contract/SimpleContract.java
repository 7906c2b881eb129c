/*
 * Contract for a screen whose presenter only logs out and reports success or failure back to its
 * view.
 */
package com.selvizo.user.contract;

import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.ui.base.view.IBaseView;

public class SimpleContract {

  public interface View extends IBaseView {
    void onSuccess();
    void onFail();
  }

  public interface Presenter extends IBasePresenter<View> {
    void logout();
  }
}
