/*
 * Holds one resource entry together with its parent resource: a number, id, type and type id for
 * each, a name for the parent only, plus a sequence string and an int position. Nodes are plain
 * mutable value objects. The copy constructor makes an independent node with the same eleven
 * values, and setPortEmpty blanks the resource number and id in place. equals and hashCode compare
 * all eleven fields, position included, so two nodes are equal only when every value matches, with
 * a null field matching only null.
 */
package com.welvitor.android.manager.fttbchangefiber;

public class DeviceNode {

	private String parentResNo;

	private String parentResId;

	private String parentResType;

	private String parentResTypeId;

	private String parentResName;

	private String resNo;

	private String resId;

	private String resType;

	private String resTypeId;

	/**
	 * Kept as a string and compared with String.equals, so "01" and "1" count as different
	 * sequences.
	 */
	private String seq;

	/**
	 * A primitive, so it is never null; it takes part in equals and hashCode like the string
	 * fields.
	 */
	private int position;

	public DeviceNode(String parentResNo, String parentResId,
			String parentResType, String parentResTypeId, String parentResName,
			String resNo, String resId, String resType, String resTypeId,
			String seq, int position) {
		super();
		this.parentResNo = parentResNo;
		this.parentResId = parentResId;
		this.parentResType = parentResType;
		this.parentResTypeId = parentResTypeId;
		this.parentResName = parentResName;
		this.resNo = resNo;
		this.resId = resId;
		this.resType = resType;
		this.resTypeId = resTypeId;
		this.seq = seq;
		this.position = position;
	}

	/**
	 * Reads every value through the source's getters. Strings and an int are immutable, so a later
	 * setter call on either node leaves the other unchanged. A null argument throws
	 * NullPointerException at the first getter.
	 */
	public DeviceNode(DeviceNode deviceNode) {
		super();
		this.parentResNo = deviceNode.getParentResNo();
		this.parentResId = deviceNode.getParentResId();
		this.parentResType = deviceNode.getParentResType();
		this.parentResTypeId = deviceNode.getParentResTypeId();
		this.parentResName = deviceNode.getParentResName();
		this.resNo = deviceNode.getResNo();
		this.resId = deviceNode.getResId();
		this.resType = deviceNode.getResType();
		this.resTypeId = deviceNode.getResTypeId();
		this.seq = deviceNode.getSeq();
		this.position = deviceNode.getPosition();
	}


	/**
	 * Sets the number and id to empty strings, not null, so afterwards the node equals only nodes
	 * whose number and id are also "". Parent fields, type, type id, seq and position are kept.
	 */
	public void setPortEmpty() {
		this.resNo = "";
		this.resId = "";
	}

	public String getParentResNo() {
		return parentResNo;
	}

	public void setParentResNo(String parentResNo) {
		this.parentResNo = parentResNo;
	}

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

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Folds the fields in a fixed order as result = 31 * result + fieldHash, starting from 1, with
	 * a null field counting as 0; int overflow simply wraps. Every setter and setPortEmpty changes
	 * this value, so a node must not be changed while it is a HashMap key or a HashSet element, or
	 * it can no longer be found there.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((parentResId == null) ? 0 : parentResId.hashCode());
		result = prime * result
				+ ((parentResName == null) ? 0 : parentResName.hashCode());
		result = prime * result
				+ ((parentResNo == null) ? 0 : parentResNo.hashCode());
		result = prime * result
				+ ((parentResType == null) ? 0 : parentResType.hashCode());
		result = prime * result
				+ ((parentResTypeId == null) ? 0 : parentResTypeId.hashCode());
		result = prime * result + position;
		result = prime * result + ((resId == null) ? 0 : resId.hashCode());
		result = prime * result + ((resNo == null) ? 0 : resNo.hashCode());
		result = prime * result + ((resType == null) ? 0 : resType.hashCode());
		result = prime * result
				+ ((resTypeId == null) ? 0 : resTypeId.hashCode());
		result = prime * result + ((seq == null) ? 0 : seq.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact runtime classes, so an instance of a subclass never equals a plain
		// DeviceNode, even with the same values.
		if (getClass() != obj.getClass())
			return false;
		DeviceNode other = (DeviceNode) obj;
		if (parentResId == null) {
			if (other.parentResId != null)
				return false;
		} else if (!parentResId.equals(other.parentResId))
			return false;
		if (parentResName == null) {
			if (other.parentResName != null)
				return false;
		} else if (!parentResName.equals(other.parentResName))
			return false;
		if (parentResNo == null) {
			if (other.parentResNo != null)
				return false;
		} else if (!parentResNo.equals(other.parentResNo))
			return false;
		if (parentResType == null) {
			if (other.parentResType != null)
				return false;
		} else if (!parentResType.equals(other.parentResType))
			return false;
		if (parentResTypeId == null) {
			if (other.parentResTypeId != null)
				return false;
		} else if (!parentResTypeId.equals(other.parentResTypeId))
			return false;
		if (position != other.position)
			return false;
		if (resId == null) {
			if (other.resId != null)
				return false;
		} else if (!resId.equals(other.resId))
			return false;
		if (resNo == null) {
			if (other.resNo != null)
				return false;
		} else if (!resNo.equals(other.resNo))
			return false;
		if (resType == null) {
			if (other.resType != null)
				return false;
		} else if (!resType.equals(other.resType))
			return false;
		if (resTypeId == null) {
			if (other.resTypeId != null)
				return false;
		} else if (!resTypeId.equals(other.resTypeId))
			return false;
		if (seq == null) {
			if (other.seq != null)
				return false;
		} else if (!seq.equals(other.seq))
			return false;
		return true;
	}

}
