// Stand-in for the wewin printer SDK's toasts: a short Toast on the main thread, from any thread.
package cn.com.ixvodor.extapi.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    private static Application application;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Application app) {
        application = app;
    }

    public static void show(String text) {
        System.out.println(text);
        Application app = application != null ? application : ApplicationUtil.application();
        handler.post(() -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show());
    }
}
