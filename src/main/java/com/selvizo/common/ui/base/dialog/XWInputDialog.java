/*
 * Collects several text values in a titled dialog and, on confirm, opens an in-app web page that
 * carries them as query parameters. The title comes from the constructor and is applied in
 * onCreateView, which also wires both buttons. The confirm handler dismisses the dialog, reads the
 * fields and appends the current time in milliseconds. It then prefixes the host from UrlConstant
 * and hands the finished URL to ActivityJumper. Cancel dismisses the dialog and notifies the
 * listener if one is set.
 */
package com.selvizo.common.ui.base.dialog;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.selvizo.common.R;
import com.selvizo.common.config.UrlConstant;
import com.selvizo.common.router.ActivityJumper;

public final class XWInputDialog extends BaseDialog<XWInputDialog> {

    public interface OnListener {
        void onSure(String content);

        void onCancel();
    }


    private TextView cancelRt;
    private TextView sureRt;
    private EditText uid_tv;
    private EditText res_tv;
    private EditText fbgd_tv;
    private EditText fbgh_tv;
    private TextView tv_title;

    private String title;

    private OnListener listener;

    public void setListener(OnListener listener) {
        this.listener = listener;
    }


    public XWInputDialog(Context context, String title) {
        super(context);
        this.title = title;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_dialog_xwinput, null);
        sureRt = view.findViewById(R.id.sure_rt);
        cancelRt = view.findViewById(R.id.cancel_rt);
        uid_tv = view.findViewById(R.id.uid_tv);
        res_tv = view.findViewById(R.id.res_tv);
        fbgd_tv = view.findViewById(R.id.fbgd_tv);
        fbgh_tv = view.findViewById(R.id.fbgh_tv);
        tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(title);

        sureRt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                uid_tv.getText().toString();
                // Field text is taken as typed, so an empty field yields an empty value in the
                // query, for example resId=&mainsn=M2.
                String resid = res_tv.getText().toString();
                String mainsn = fbgd_tv.getText().toString();
                String oprStaff = fbgh_tv.getText().toString();
                // The click time in milliseconds goes into the v parameter, which makes the URL
                // differ between clicks made at different times.
                long time = System.currentTimeMillis();

                // Fields map res_tv to resId, fbgd_tv to mainsn and fbgh_tv to oprStaff, inserted
                // percent-encoded. For example: ...?resId=R1&mainsn=M2&oprStaff=S3&v=1700000000000.
                ActivityJumper.toCommonWebView(UrlConstant.getApiHost() + "iom/index.html#/pages/resmanager/tinyDilatation?resId="+Uri.encode(resid)+
                        "&mainsn="+Uri.encode(mainsn)+"&oprStaff="+Uri.encode(oprStaff) + "&v=" + time);
            }
        });
        cancelRt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, so the listener is called with
                // the dialog already closing.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        return view;
    }


    @Override
    public void setUiBeforShow() {
    }


}
