/*
 * Adjusts a Material BottomNavigationView's items in place. One method turns off the shifting
 * animation so every item keeps a visible label, and the other resizes each item's icon from dp
 * values. Both reach the items through the menu view taken as the navigation view's first child,
 * so they must run after the menu has been inflated and its item views exist.
 */
package com.welvitor.android.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.welvitor.android.R;

import java.lang.reflect.Field;

public class BottomNavigationViewHelper {

    public static void disableShiftMode(BottomNavigationView navigationView) {
        // The cast assumes child 0 is the menu view; any other first child throws
        // ClassCastException.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigationView.getChildAt(0);
        navigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        try {
            //通过反射修改mShiftingMode的值为false，关闭移动效果
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                //设置每个item的点击动画为false
                item.setShifting(false);
                //重新设置选中状态以刷新视图
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调整底部导航栏图标大小
     */
    public static void adjustNavigationIcoSize(Context context, BottomNavigationView navigation, int sizeW, int  sizeH){
        BottomNavigationMenuView bottomNavigationMenuView;
        bottomNavigationMenuView = (BottomNavigationMenuView) navigation.getChildAt(0);
        for (int i = 0; i < bottomNavigationMenuView.getChildCount(); i++) {
            // If an item has no view with this id, findViewById returns null and the next line
            // throws.
            View iconView = bottomNavigationMenuView.getChildAt(i).findViewById(R.id.icon);
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // The dp value is converted to pixels for this screen and the fraction is dropped;
            // sizeH 24 at density 3.0 gives 72 px.
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeH,
                    displayMetrics);
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeW,
                    displayMetrics);
            iconView.setLayoutParams(layoutParams);
        }
    }


}
