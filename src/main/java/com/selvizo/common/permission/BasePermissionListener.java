/*
 * Permission-request callback: subclasses must implement full success; partial grant is a no-op,
 * and both denials show a failure toast.
 */
package com.selvizo.common.permission;

import com.selvizo.common.utils.ToastUtil;

public abstract class BasePermissionListener {

    public void onGrantSuccessButNotAll() {

    }
    public void onGrantDeny() {
        ToastUtil.show("权限申请失败");
    }
    public void onGrantDenyNever() {
        ToastUtil.show("权限申请失败");
    }
    public abstract void onGrantSuccess();
}
