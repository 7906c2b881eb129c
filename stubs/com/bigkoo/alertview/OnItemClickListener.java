// Stand-in for Android-AlertView: told which entry of an AlertView was chosen.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /** o is the AlertView; position counts the destructive entries, then the others, or is CANCELPOSITION. */
    void onItemClick(Object o, int position);
}
