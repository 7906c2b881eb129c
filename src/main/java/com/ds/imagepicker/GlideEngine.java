package com.ds.imagepicker;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The picker's image engine: Glide (GlideUtil) loads the pictures.
 */
public class GlideEngine implements ImageEngine {
}
