// Stand-in for the copy of XXPermissions inside the printer SDK: the same callback as com.hjq.permissions.
package cn.com.hjq.permissions;

public interface OnPermissionCallback extends com.hjq.permissions.OnPermissionCallback {
}
