/*
 * Declares an empty utility class with no members.
 */
package com.welvitor.android.util;

public class Utils{

}
