/*
 * Holds one parent resource (number, id, type, type id and name) and one child resource (number,
 * id, type and type id), plus a sequence string, all as mutable Strings. A node is built from its
 * fields or copied from another node, and setPortEmpty blanks the child's number and id. equals
 * and hashCode both use all ten fields and treat null safely. Two nodes therefore match in a
 * hash-based collection only when every field matches, and changing a stored node's field leaves
 * it filed under its old hash.
 */
package com.welvitor.android.manager.changeLineAndPort;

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
	private String seq;

	/**
	 * Each String argument is stored as given; nothing is checked, so nulls are kept, and equals
	 * treats two nulls as equal.
	 */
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
	}

	/**
	 * Reads all ten fields of node through its getters, so node must not be null. Strings are
	 * immutable, so a later setter call on either node leaves the other unchanged.
	 */
	public DeviceNode(DeviceNode node) {
		super();
		this.parentResNo = node.getParentResNo();
		this.parentResId = node.getParentResId();
		this.parentResType = node.getParentResType();
		this.parentResTypeId = node.getParentResTypeId();
		this.parentResName = node.getParentResName();
		this.resNo = node.getResNo();
		this.resId = node.getResId();
		this.resType = node.getResType();
		this.resTypeId = node.getResTypeId();
		this.seq = node.getSeq();
	}

	/**
	 * Uses the empty string rather than null. equals tells the two apart, so a blanked node
	 * matches only nodes whose number and id are also empty.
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

	@Override
	public int hashCode() {
		// Combines the fields with multiplier 31 in declaration order; a null field adds 0, and
		// int overflow wraps silently. Example: two nodes that differ only in seq, "1" against
		// "2", hash exactly one apart, because seq is added last and those strings hash to 49 and
		// 50.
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
		result = prime * result + ((resId == null) ? 0 : resId.hashCode());
		result = prime * result + ((resNo == null) ? 0 : resNo.hashCode());
		result = prime * result + ((resType == null) ? 0 : resType.hashCode());
		result = prime * result
				+ ((resTypeId == null) ? 0 : resTypeId.hashCode());
		result = prime * result + ((seq == null) ? 0 : seq.hashCode());
		return result;
	}

	/**
	 * The exact-class check means a subclass instance never equals a DeviceNode. It compares the
	 * same ten fields that hashCode uses and returns false at the first mismatch.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DeviceNode other = (DeviceNode) obj;
		// Each block treats two nulls as equal and a null against a value as unequal, so a null
		// field never throws here.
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
