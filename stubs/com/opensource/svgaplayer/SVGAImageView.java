// Stand-in for SVGAPlayer's SVGAImageView (an animation renderer, not rebuilt): an ImageView that
// shows whatever image its layout gives it; startAnimation plays nothing.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        Log.d("SVGAImageView", "no SVGA renderer here: nothing to play");
    }
}
