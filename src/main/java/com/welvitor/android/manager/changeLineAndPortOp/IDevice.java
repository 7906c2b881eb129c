/*
 * Holds a parent device's number, id, type, type id and name as Strings; DevicePort keeps one per
 * entry and groups rows only by the parent id.
 */
package com.welvitor.android.manager.changeLineAndPortOp;

/**
 * @描述: 光交、存放连线或光缆的设备
 * 
 */
public class IDevice {

	private String parentResNo;
	private String parentResId;
	private String parentResType;
	private String parentResTypeId;
	private String parentResName;

	public IDevice(String parentResNo, String parentResId,
			String parentResType, String parentResTypeId, String parentResName) {
		super();
		this.parentResNo = parentResNo;
		this.parentResId = parentResId;
		this.parentResType = parentResType;
		this.parentResTypeId = parentResTypeId;
		this.parentResName = parentResName;
	}

	public String getParentResNo() {
		return parentResNo;
	}

	public void setParentResNo(String parentResNo) {
		this.parentResNo = parentResNo;
	}

	/**
	 * DevicePort.equals and the row count in parseJsonRs both compare this value with
	 * String.equals, so it must be non-null for those calls.
	 */
	public String getParentResId() {
		return parentResId;
	}

	public void setParentResId(String parentResId) {
		this.parentResId = parentResId;
	}

	public String getParentResType() {
		return parentResType;
	}

	public void setParentResType(String parentResType) {
		this.parentResType = parentResType;
	}

	public String getParentResTypeId() {
		return parentResTypeId;
	}

	public void setParentResTypeId(String parentResTypeId) {
		this.parentResTypeId = parentResTypeId;
	}

	public String getParentResName() {
		return parentResName;
	}

	public void setParentResName(String parentResName) {
		this.parentResName = parentResName;
	}

}
