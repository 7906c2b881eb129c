// Stand-in for the wewin printer SDK: text on the system clipboard.
package cn.com.ixvodor.extapi.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    public static ClipboardManager getInstance(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void setClipboard(ClipboardManager clipboard, String text) {
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String getClipboard(ClipboardManager clipboard) {
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }
}
