/*
 * Holds a cable line id, a number and a resource spec id as Strings, set together in the
 * constructor and changeable one at a time; it has no equals or hashCode, so instances compare by
 * identity.
 */
package com.welvitor.android.manager.changeLineAndPort;

public class PreJumpLine {

	private String CblLineId;
	private String No;
	private String ResSpecId;

	public PreJumpLine(String cblLineId, String no, String resSpecId) {
		super();
		this.CblLineId = cblLineId;
		this.No = no;
		this.ResSpecId = resSpecId;
	}

	public String getCblLineId() {
		return CblLineId;
	}

	public void setCblLineId(String cblLineId) {
		this.CblLineId = cblLineId;
	}

	public String getNo() {
		return No;
	}

	public void setNo(String no) {
		this.No = no;
	}

	public String getResSpecId() {
		return ResSpecId;
	}

	public void setResSpecId(String resSpecId) {
		this.ResSpecId = resSpecId;
	}

}
