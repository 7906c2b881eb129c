/*
 * Compound view that inflates a layout holding a rounded colour swatch next to a text label, and
 * fills both from two XML attributes. The constructor reads the colour resource id and the label
 * text into fields, then setUpView looks up the child views and applies those values before the
 * attribute array is recycled. getContent and setContent read and replace only the label; the
 * swatch colour is fixed after construction.
 */
package com.selvizo.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aries.ui.view.radius.RadiusTextView;
import com.selvizo.common.R;

public class ColorTextView extends LinearLayout {

    private RadiusTextView colorRt;
    private TextView titleTv;
    private int colorResId;
    private String mName;

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_color_text_view, this);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonColorTextView, 0, 0);

        try {
            // The colour attribute must be set: when it is absent the id is 0, and the getColor
            // call in setUpView finds no resource with that id.
            colorResId = array.getResourceId(R.styleable.CommonColorTextView_common_colortextcolor, 0);
            mName = array.getString(R.styleable.CommonColorTextView_common_colortextname);
            setUpView();
        } finally {
            array.recycle();
        }
    }

    private void setUpView() {
        colorRt = findViewById(R.id.color_rt);
        colorRt.getDelegate().setBackgroundColor(getResources().getColor(colorResId));
        titleTv = findViewById(R.id.title_tv);
        titleTv.setText(mName);
    }

    public String getContent() {
        return titleTv.getText().toString();
    }

    public void setContent(String content) {
        titleTv.setText(content);
    }
}
