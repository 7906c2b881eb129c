package com.selvizo.common.image;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * The picture selector's image engine: Glide (GlideUtil) loads the pictures.
 */
public class GlideEngineForPicker implements ImageEngine {

    private static final GlideEngineForPicker INSTANCE = new GlideEngineForPicker();

    public static GlideEngineForPicker createGlideEngine() {
        return INSTANCE;
    }
}
