/*
 * Wraps an OutputStream so callers get a boolean result instead of an IOException. Failures are
 * printed and reported as false. A null buffer returns false, and an empty buffer or a zero count
 * returns true without touching the stream. The package-private no-argument constructor leaves
 * outputStream null, so the field must be set before flush or write is called.
 */
package com.renvivel.bluetoothprinter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

/**
 * 对输出流写入的封装
 */
class BluetoothSocketPackage {
	protected OutputStream outputStream;
	
	BluetoothSocketPackage() {
		
	}
	
	public BluetoothSocketPackage(OutputStream outputStream) {
		// Fails fast here so that write and flush never meet a null stream when this constructor
		// is used.
		Objects.requireNonNull(outputStream, "The input param is null.");
		
		this.outputStream = outputStream;
	}
	
	public void flush() {
		try {
			this.outputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public boolean write(byte[] buffers) {
		if (buffers == null) {
			return false;
		}
		
		int len = buffers.length;
		if (len <= 0) {
			return true;
		}
		
		try {
			this.outputStream.write(buffers);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public boolean write(byte[] buffers, int offset, int count) {
		if (buffers == null) {
			return false;
		}
		
		if (count <= 0) {
			return true;
		}
		
		try {
			this.outputStream.write(buffers, offset, count);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return false;
	}
}
