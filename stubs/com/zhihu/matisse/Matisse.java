// Stand-in for Matisse (a fork with crop options): builds a pick request for the given Activity,
// and reads the picked pictures' file paths from the result Intent.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    /** The last request started: its result is read with its options (count, crop, camera file). */
    static SelectionCreator pending;

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(activity, mimeTypes);
    }

    /** File paths of the picked (and, when asked, cropped) pictures. */
    public static List<String> obtainPathResult(Intent data) {
        return pending == null ? new ArrayList<>() : pending.paths(data);
    }
}
