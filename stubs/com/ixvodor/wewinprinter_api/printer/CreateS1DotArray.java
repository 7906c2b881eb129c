// Stand-in for the wewin printer SDK: the S1 dot arrays' scale. CreateDotArray makes them at the
// printer's resolution in both directions, so label sizes in dots need no scaling.
package com.ixvodor.wewinprinter_api.printer;

final class CreateS1DotArray {
    static final float verticalScale = 1f;

    private CreateS1DotArray() {
    }
}
