/*
 * Describes one link between two pieces of equipment, the a end and the z end. For each end it
 * keeps the equipment's id, number, type id and name, and a resource's id, type id and number. It
 * also keeps the id, number and type id of the line and of the cable that join the ends. Every
 * value is a String given to one of two constructors and then read or replaced through getters and
 * setters; nothing is checked, derived or compared.
 */
package com.welvitor.android.manager.changeLineAndPortOp;

public class AZDevice {
	//设备1号,如：A端OLT
	private String aeqpId;
	/**
	 * The equipment number and type id sit beside the id, so each end can be told apart by id, by
	 * number or by type without another lookup.
	 */
	private String aeqpNo;
	private String aeqpTypeId;
	/**
	 * The a-side resource fields are separate from the a-side equipment fields, so an end carries
	 * two identities: the equipment and a resource on it.
	 */
	private String aresId;
	private String aresTypeId;
	private String aresNo;
	//设备2号,如A端OBD
	private String zeqpId;
	private String zeqpNo;
	private String zeqpTypeId;
	private String zresId;
	private String zresTypeId;
	private String zresNo;
	//连线
	private String lineId;
	private String lineNo;
	private String lineTypeId;
	//光缆
	private String cblId;
	private String cblNo;
	private String cblTypeId;

	/**
	 * The two names are declared apart from their groups, and only the twenty-argument constructor
	 * sets them.
	 */
	private String aeqpName;

	private String zeqpName;

	/**
	 * The argument order differs from the field order: each end's name comes right after its
	 * number and before its type id. Callers must follow this order, since every argument is a
	 * String and a swap would compile without error.
	 */
	public AZDevice(String aeqpId, String aeqpNo, String aeqpName,
			String aeqpTypeId, String aresId, String aresTypeId,
			String aresNo, String zeqpId, String zeqpNo, String zeqpName,
			String zeqpTypeId, String zresId, String zresTypeId, String zresNo,
			String lineId, String lineNo, String lineTypeId, String cblId,
			String cblNo, String cblTypeId) {
		super();
		this.aeqpId = aeqpId;
		this.aeqpNo = aeqpNo;
		this.aeqpName = aeqpName;
		this.aeqpTypeId = aeqpTypeId;
		this.aresId = aresId;
		this.aresTypeId = aresTypeId;
		this.aresNo = aresNo;
		this.zeqpId = zeqpId;
		this.zeqpNo = zeqpNo;
		this.zeqpName = zeqpName;
		this.zeqpTypeId = zeqpTypeId;
		this.zresId = zresId;
		this.zresTypeId = zresTypeId;
		this.zresNo = zresNo;
		this.lineId = lineId;
		this.lineNo = lineNo;
		this.lineTypeId = lineTypeId;
		this.cblId = cblId;
		this.cblNo = cblNo;
		this.cblTypeId = cblTypeId;
	}

	/**
	 * Has the same assignments without the two names, which stay null until setAeqpName or
	 * setZeqpName is called.
	 */
	public AZDevice(String aeqpId, String aeqpNo, String aeqpTypeId,
			String aresId, String aresTypeId, String aresNo, String zeqpId,
			String zeqpNo, String zeqpTypeId, String zresId,
			String zresTypeId, String zresNo, String lineId, String lineNo,
			String lineTypeId, String cblId, String cblNo, String cblTypeId) {
		super();
		this.aeqpId = aeqpId;
		this.aeqpNo = aeqpNo;
		this.aeqpTypeId = aeqpTypeId;
		this.aresId = aresId;
		this.aresTypeId = aresTypeId;
		this.aresNo = aresNo;
		this.zeqpId = zeqpId;
		this.zeqpNo = zeqpNo;
		this.zeqpTypeId = zeqpTypeId;
		this.zresId = zresId;
		this.zresTypeId = zresTypeId;
		this.zresNo = zresNo;
		this.lineId = lineId;
		this.lineNo = lineNo;
		this.lineTypeId = lineTypeId;
		this.cblId = cblId;
		this.cblNo = cblNo;
		this.cblTypeId = cblTypeId;
	}

	public String getAeqpId() {
		return aeqpId;
	}

	public void setAeqpId(String aeqpId) {
		this.aeqpId = aeqpId;
	}

	public String getAeqpNo() {
		return aeqpNo;
	}

	public void setAeqpNo(String aeqpNo) {
		this.aeqpNo = aeqpNo;
	}

	public String getAeqpTypeId() {
		return aeqpTypeId;
	}

	public void setAeqpTypeId(String aeqpTypeId) {
		this.aeqpTypeId = aeqpTypeId;
	}

	public String getAresId() {
		return aresId;
	}

	public void setAresId(String aresId) {
		this.aresId = aresId;
	}

	public String getAresTypeId() {
		return aresTypeId;
	}

	public void setAresTypeId(String aresTypeId) {
		this.aresTypeId = aresTypeId;
	}

	public String getAresNo() {
		return aresNo;
	}

	public void setAresNo(String aresNo) {
		this.aresNo = aresNo;
	}

	public String getZeqpId() {
		return zeqpId;
	}

	public void setZeqpId(String zeqpId) {
		this.zeqpId = zeqpId;
	}

	public String getZeqpNo() {
		return zeqpNo;
	}

	public void setZeqpNo(String zeqpNo) {
		this.zeqpNo = zeqpNo;
	}

	public String getZeqpTypeId() {
		return zeqpTypeId;
	}

	public void setZeqpTypeId(String zeqpTypeId) {
		this.zeqpTypeId = zeqpTypeId;
	}

	public String getZresId() {
		return zresId;
	}

	public void setZresId(String zresId) {
		this.zresId = zresId;
	}

	public String getZresTypeId() {
		return zresTypeId;
	}

	public void setZresTypeId(String zresTypeId) {
		this.zresTypeId = zresTypeId;
	}

	public String getZresNo() {
		return zresNo;
	}

	public void setZresNo(String zresNo) {
		this.zresNo = zresNo;
	}

	public String getLineId() {
		return lineId;
	}

	public void setLineId(String lineId) {
		this.lineId = lineId;
	}

	public String getLineNo() {
		return lineNo;
	}

	public void setLineNo(String lineNo) {
		this.lineNo = lineNo;
	}

	public String getLineTypeId() {
		return lineTypeId;
	}

	public void setLineTypeId(String lineTypeId) {
		this.lineTypeId = lineTypeId;
	}

	public String getCblId() {
		return cblId;
	}

	public void setCblId(String cblId) {
		this.cblId = cblId;
	}

	public String getCblNo() {
		return cblNo;
	}

	public void setCblNo(String cblNo) {
		this.cblNo = cblNo;
	}

	public String getCblTypeId() {
		return cblTypeId;
	}

	public void setCblTypeId(String cblTypeId) {
		this.cblTypeId = cblTypeId;
	}

	/**
	 * Returns null for an object built with the eighteen-argument constructor unless the name has
	 * been set since.
	 */
	public String getAeqpName() {
		return aeqpName;
	}

	public void setAeqpName(String aeqpName) {
		this.aeqpName = aeqpName;
	}

	public String getZeqpName() {
		return zeqpName;
	}

	public void setZeqpName(String zeqpName) {
		this.zeqpName = zeqpName;
	}

}
