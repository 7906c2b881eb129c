/*
 * A checked exception for a missing network connection. It has only the implicit constructor, so
 * its message is always null.
 */
package com.welvitor.android.manager.http;

/**
 * 手机未联网异常
 */
public class NoNetException extends Exception {

	private static final long serialVersionUID = 1L;

	/*
	 * (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		return super.getMessage();
	}

}
