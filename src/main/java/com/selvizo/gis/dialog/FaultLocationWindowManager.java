/*
 * Shows a bottom-anchored popup where the user picks the start or end of a resource and types a
 * distance, then hands both to a listener. Each constructor stores its inputs and builds the
 * window at once; popup() shows it and dismiss() closes it. Building the window dims the activity
 * to 0.7 alpha. The window's dismiss callback restores full opacity and then calls the caller's
 * own dismiss listener.
 */
package com.selvizo.gis.dialog;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selvizo.common.utils.ToastUtil;
import com.selvizo.gis.R;
import com.selvizo.gis.bean.Res;

public class FaultLocationWindowManager {
    private PopupWindow popupWindow;
    private Activity activity;
    private View achorView;
    private OnResActionListener listener;
    private Res res;
    /**
     * 0 means the start end and 1 the end end. The default of 0 matches the case where the user
     * never touches the radio group.
     */
    private int position = 0;
    private String blankGroundAddress;


    public FaultLocationWindowManager(Activity activity,
                                      View achorView,
                                      Res res,
                                      OnResActionListener listener,
                                      PopupWindow.OnDismissListener dismissListener) {
        this.activity = activity;
        this.achorView = achorView;
        this.res = res;
        this.listener = listener;
        // Fields must be set before createPopupWindow, which reads res for the button labels.
        createPopupWindow(dismissListener);
    }

    public FaultLocationWindowManager(Activity activity,
                                      View achorView,
                                      String blankGroundAddress,
                                      OnResActionListener listener,
                                      PopupWindow.OnDismissListener dismissListener) {
        this.activity = activity;
        this.achorView = achorView;
        this.blankGroundAddress = blankGroundAddress;
        this.listener = listener;
        // This variant leaves res null, so the radio buttons keep the text from the layout.
        createPopupWindow(dismissListener);
    }


    public void setOnResActionListener(OnResActionListener listener) {
        this.listener = listener;
    }

    public void popup() {
        // Centred horizontally, 24 px above the bottom edge of the anchor's window.
        popupWindow.showAtLocation(achorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 24);
    }

    public void dismiss() {
        // Skips closing when the window is absent or already hidden, so repeated calls do nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void createPopupWindow(PopupWindow.OnDismissListener dismissListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.gis_wg_popupwidow_fault, null);
        RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
        RadioButton rbStart = view.findViewById(R.id.rb_start);
        RadioButton rbEnd = view.findViewById(R.id.rb_end);
        EditText distanceEdit = view.findViewById(R.id.etbwx);
        Button submitBtn = view.findViewById(R.id.submit_btn);

        // Labels the two ends with the resource's begin and end numbers.
        if (res != null) {
            rbStart.setText(res.getBeginNo());
            rbEnd.setText(res.getEndNo());
        }

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String distance = distanceEdit.getText().toString();
                // The distance goes on as raw text, and only emptiness is checked. listener must
                // be non-null by the time submit is tapped.
                if (!TextUtils.isEmpty(distance)) {
                    listener.doConform(distance, position);
                    popupWindow.dismiss();
                } else {
                    ToastUtil.show("请输入距离");
                }
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the two buttons leave position unchanged.
                if (checkedId == R.id.rb_start) {
                    //起始端
                    position = 0;
                } else if (checkedId == R.id.rb_end) {
                    //终止端
                    position = 1;
                }
            }
        });


        Display d = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高

        Point point = new Point();
        d.getSize(point);
        int width = point.x;
        // Popup width is the display width less 64 px; the height wraps the content.
        popupWindow = new PopupWindow(view, width - 64, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dimming happens here at construction, before popup() is called, and is undone only when
        // the window is dismissed.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        // A non-null background lets touches outside close the window on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);


    }

    public interface OnResActionListener {
        void doConform(String distance, int postion);
    }
}
