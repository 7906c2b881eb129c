// Stand-in for the wewin printer SDK: the WD dot arrays' scale. CreateDotArray makes them at the
// printer's resolution in both directions, so label sizes in dots need no scaling.
package com.ixvodor.wewinprinter_api.printer;

final class CreateWDDotArray {
    static final float verticalScale = 1f;

    private CreateWDDotArray() {
    }
}
