// Stand-in for the copy of XXPermissions inside the printer SDK: the same requests and checks as
// com.hjq.permissions.XXPermissions (with, permission, request, isGranted).
package cn.com.hjq.permissions;

import android.content.Context;

public class XXPermissions extends com.hjq.permissions.XXPermissions {

    private XXPermissions(Context context) {
        super(context);
    }
}
