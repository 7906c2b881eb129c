/*
 * Plain holder for one message; callers set its public fields directly.
 */
package com.welvitor.android.manager.message;

public class MessageEntity {
	
	public String Messagebody;
	public String receiveTime;
	public String _ID;
	public int sort;
}
