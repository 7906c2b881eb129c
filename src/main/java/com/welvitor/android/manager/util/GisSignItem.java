/*
 * Holds one sign-in record as strings: areaName, roomName, userName, poxX, poxY and signinTime.
 */
package com.welvitor.android.manager.util;

public class GisSignItem {
	public String areaName;
	public String roomName;
	public String userName;
	public String poxX;
	public String poxY;
	public String signinTime;
}
