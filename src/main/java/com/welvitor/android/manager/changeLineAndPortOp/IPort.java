/*
 * Holds a child resource's number, id, type and type id, plus a position type; nothing checks that
 * the position type is one of the four constants.
 */
package com.welvitor.android.manager.changeLineAndPortOp;

/**
 * @描述: 光交上的端口
 * 
 */
public class IPort {

	/**
	 * parseJsonRs uses 1 to 4 both as map keys and as position types. A parent with four rows
	 * therefore gets OUT_IN, IN_IN, IN_OUT and OUT_OUT in arrival order.
	 */
	public static final int OUT_IN = 1;
	public static final int OUT_OUT = 2;
	public static final int IN_IN = 3;
	public static final int IN_OUT = 4;

	private String resNo;
	private String resId;
	private String resType;
	private String resTypeId;
	private int portPositionType;

	public IPort(String resNo, String resId, String resType,
			String resTypeId, int portPositionType) {
		super();
		this.resNo = resNo;
		this.resId = resId;
		this.resType = resType;
		this.resTypeId = resTypeId;
		this.portPositionType = portPositionType;
	}
	
	public String getResNo() {
		return resNo;
	}

	public void setResNo(String resNo) {
		this.resNo = resNo;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getResType() {
		return resType;
	}

	public void setResType(String resType) {
		this.resType = resType;
	}

	public String getResTypeId() {
		return resTypeId;
	}

	public void setResTypeId(String resTypeId) {
		this.resTypeId = resTypeId;
	}

	public int getPortPositionType() {
		return portPositionType;
	}

	public void setPortPositionType(int portPositionType) {
		this.portPositionType = portPositionType;
	}

}
