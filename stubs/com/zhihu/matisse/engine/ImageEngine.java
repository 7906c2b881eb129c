// Stand-in for Matisse: the image loader of the picker's grid. The system picker used here draws
// its own grid, so nothing is asked of it.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
