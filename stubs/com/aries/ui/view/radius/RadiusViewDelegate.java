// Stand-in for UIWidget's radius views: gives its view a rounded GradientDrawable background whose
// colour starts as the view's plain XML background colour and changes through setBackgroundColor.
package com.aries.ui.view.radius;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RadiusViewDelegate {

    private static final float RADIUS_DP = 4;

    private final View view;
    private final GradientDrawable background = new GradientDrawable();

    RadiusViewDelegate(View view) {
        this.view = view;
        background.setCornerRadius(RADIUS_DP * view.getResources().getDisplayMetrics().density);
        Drawable xmlBackground = view.getBackground();
        if (xmlBackground instanceof ColorDrawable) {
            setBackgroundColor(((ColorDrawable) xmlBackground).getColor());
        }
    }

    public RadiusViewDelegate setBackgroundColor(int color) {
        background.setColor(color);
        view.setBackground(background);
        return this;
    }
}
