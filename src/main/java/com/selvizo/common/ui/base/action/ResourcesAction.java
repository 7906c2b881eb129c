/*
 * Supplies resource, string, drawable, color and system-service lookups as default methods. Each
 * of them resolves through the single getContext() that an implementer must provide, so one method
 * gives access to all the others.
 */
package com.selvizo.common.ui.base.action;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public interface ResourcesAction {

    Context getContext();

    default Resources getResources() {
        return getContext().getResources();
    }

    default String getString(@StringRes int iD) {
        return getContext().getString(iD);
    }

    /**
     * Formats through Resources.getString, which fills args into the string resource's format
     * placeholders in order.
     */
    default String getString(@StringRes int id, Object... args) {
        return getResources().getString(id, args);
    }

    default Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    default int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    default <S> S getSystemService(Class<S> serviceClass) {
        return ContextCompat.getSystemService(getContext(), serviceClass);
    }
}
