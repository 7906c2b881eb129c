// Stand-in for PictureSelector (v2 API): the image loader of the picker's own screens. The system
// picker and viewer used here draw their own, so nothing is asked of it.
package com.luck.picture.lib.engine;

public interface ImageEngine {
}
