/*
 * Holds one PreJumpLine record of three strings (a cable line id, a number and a resource spec
 * id), all set by the constructor and each replaceable through its setter.
 */
package com.welvitor.android.manager.changeLineAndPortOp;

public class PreJumpLine {
	private String CblLineId;
	private String No;
	private String ResSpecId;

	public PreJumpLine(String cblLineId, String no, String resSpecId) {
		super();
		CblLineId = cblLineId;
		No = no;
		ResSpecId = resSpecId;
	}

	public String getCblLineId() {
		return CblLineId;
	}

	public void setCblLineId(String cblLineId) {
		CblLineId = cblLineId;
	}

	public String getNo() {
		return No;
	}

	public void setNo(String no) {
		No = no;
	}

	public String getResSpecId() {
		return ResSpecId;
	}

	public void setResSpecId(String resSpecId) {
		ResSpecId = resSpecId;
	}

}
