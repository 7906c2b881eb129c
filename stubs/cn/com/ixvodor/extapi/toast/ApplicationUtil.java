// Stand-in for the wewin printer SDK: the running Application, as the toasts need it.
package cn.com.ixvodor.extapi.toast;

import android.app.Application;

import com.selvizo.common.app.App;

public class ApplicationUtil {

    public static Application application() {
        return (Application) App.getContext().getApplicationContext();
    }
}
