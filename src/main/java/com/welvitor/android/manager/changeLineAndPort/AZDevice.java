/*
 * Holds one record of string values in six groups, prefixed aeqp, ares, zeqp, zres, line and cbl,
 * plus display names for aeqp and zeqp. Each group has an Id, a No and a TypeId. There are two
 * constructors: one also takes the two names, and the other leaves aeqpName and zeqpName null. No
 * field is checked or derived from another. Every setter stores whatever it is given, including
 * null. Every getter returns the stored reference, so the object is a plain mutable carrier with
 * no ordering between calls.
 */
package com.welvitor.android.manager.changeLineAndPort;

public class AZDevice {
	/**
	 * The aeqp group keeps the Id, No, TypeId order, but the ares and zres groups are declared and
	 * passed as Id, TypeId, No.
	 */
	private String aeqpId;
	private String aeqpNo;
	private String aeqpTypeId;
	private String aresId;
	private String aresTypeId;
	private String aresNo;
	
	private String zeqpId;
	private String zeqpNo;
	private String zeqpTypeId;
	private String zresId;
	private String zresTypeId;
	private String zresNo;
	private String lineId;
	private String lineNo;
	private String lineTypeId;
	
	private String cblId;
	private String cblNo;
	private String cblTypeId;

	/**
	 * These are set only by the 20-argument constructor or by their setters, so objects built with
	 * the 18-argument constructor start with both names null.
	 */
	private String aeqpName;
	private String zeqpName;
	
	
	/**
	 * The parameter order differs from the field order: aeqpName comes after aeqpNo, and zeqpName
	 * after zeqpNo. Every parameter is a String, so a caller that swaps, for example, aeqpName and
	 * aeqpTypeId still compiles and silently stores the values in the wrong fields.
	 */
	public AZDevice(String aeqpId, String aeqpNo, String aeqpName, String aeqpTypeId,
			String aresId, String aresTypeId, String aresNo, String zeqpId, String zeqpNo,
			String zeqpName, String zeqpTypeId, String zresId, String zresTypeId,
			String zresNo, String lineId, String lineNo, String lineTypeId,
			String cblId, String cblNo, String cblTypeId) {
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
	 * This is the same assignment sequence as the first constructor without the two name
	 * parameters. Calling it with 18 arguments therefore leaves getAeqpName and getZeqpName
	 * returning null until their setters run.
	 */
	public AZDevice(String aeqpId, String aeqpNo, String aeqpTypeId,
			String aresId, String aresTypeId, String aresNo, String zeqpId, String zeqpNo,
			String zeqpTypeId, String zresId, String zresTypeId,
			String zresNo, String lineId, String lineNo, String lineTypeId,
			String cblId, String cblNo, String cblTypeId) {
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

	/**
	 * The accessors from here on read and write single fields with no validation, copying or side
	 * effects.
	 */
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

	/**
	 * The cbl accessors follow the same plain pattern.
	 */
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
	 * This returns null for any object built with the 18-argument constructor unless setAeqpName
	 * has been called.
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
