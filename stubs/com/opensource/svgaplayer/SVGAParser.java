// Stand-in for SVGAPlayer's SVGAParser (part of an animation renderer, not rebuilt): the shared
// parser, which has nothing to prepare since it parses no files.
package com.opensource.svgaplayer;

import android.content.Context;

public class SVGAParser {

    public static final Companion Companion = new Companion();

    private static final SVGAParser SHARED = new SVGAParser();

    public void init(Context context) {
    }

    public static final class Companion {
        public SVGAParser shareParser() {
            return SHARED;
        }
    }
}
