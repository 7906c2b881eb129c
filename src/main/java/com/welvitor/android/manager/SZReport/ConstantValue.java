/*
 * Holds the report list passed from the menu screen to a list screen.
 */
package com.welvitor.android.manager.SZReport;

import java.util.List;

/**
 * @类描述：报表子模块公用静态变量
 */
public class ConstantValue {
    public static List<ReportData> list =null;
}
