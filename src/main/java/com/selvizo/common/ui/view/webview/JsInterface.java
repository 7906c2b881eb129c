package com.selvizo.common.ui.view.webview;

/**
 * TEMP: only so that PrintLabelUtil compiles and can be tested until the common-screens issue's
 * JS bridge lands; PrintLabelUtil calls nothing on it.
 */
public class JsInterface {
}
