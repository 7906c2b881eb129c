/*
 * Holds one device-and-port node of a route as strings, plus an isOBD flag. The full constructor,
 * the copy constructor and setNode_device_type_id all derive that flag from the device type id,
 * and it is true only for "2530"; setOBD can overwrite it afterwards. originalNode links a node to
 * an earlier snapshot so current values can be compared against it, as the list adapter does field
 * by field. equals and hashCode both cover isOBD and the nine string fields but ignore
 * originalNode, so two nodes with different snapshots can still be equal.
 */
package com.welvitor.android.manager.changeOBD;

/**
 * FTTH现场OSS数据的类
 */
public class FTTHChangeNodeOSS {

	// 标记是否为OBD设备
	private boolean isOBD;
	// 节点编码
	private String node_device_code;
	// 设备名称
	private String node_device_name;
	// 设备id
	private String node_device_id;
	// 设备类型id
	private String node_device_type_id;
	// 端口编码
	private String node_port_code;
	// 端口ID
	private String node_port_id;
	// 端口名称
	private String node_port_name;
	// 端口类型
	private String node_port_type;
	
	/**
	 * Compared in equals and hashCode like the other strings; nothing here derives or checks it.
	 */
	private String seq;

	/**
	 * 构造方法
	 */
	public FTTHChangeNodeOSS(String node_device_code,
			String node_device_name, String node_device_id,
			String node_device_type_id, String node_port_code,
			String node_port_id, String node_port_name, String node_port_type,
			String seq) {
		super();
		this.node_device_code = node_device_code;
		this.node_device_name = node_device_name;
		this.node_device_id = node_device_id;
		this.node_device_type_id = node_device_type_id;
		this.node_port_code = node_port_code;
		this.node_port_id = node_port_id;
		this.node_port_name = node_port_name;
		this.node_port_type = node_port_type;
		this.seq = seq;
		// OBD设备的类型id
		if ("2530".equals(node_device_type_id)) {
			isOBD = true;
		} else {
			isOBD = false;
		}
	}
	
	/**
	 * Leaves every string null and isOBD false, and the flag stays false until
	 * setNode_device_type_id or setOBD is called.
	 */
	public FTTHChangeNodeOSS() {
		super();
	}
	
	/**
	 * Copies the nine strings through the getters and recomputes isOBD from the copied type id
	 * instead of reading the source's flag, so a flag forced by setOBD is not carried over.
	 * originalNode is not copied and stays null.
	 */
	public FTTHChangeNodeOSS(final FTTHChangeNodeOSS ftthChangeNodeOSS) {
		super();
		this.node_device_code = ftthChangeNodeOSS.getNode_device_code();
		this.node_device_name = ftthChangeNodeOSS.getNode_device_name();
		this.node_device_id = ftthChangeNodeOSS.getNode_device_id();
		this.node_device_type_id = ftthChangeNodeOSS.getNode_device_type_id();
		this.node_port_code = ftthChangeNodeOSS.getNode_port_code();
		this.node_port_id = ftthChangeNodeOSS.getNode_port_id();
		this.node_port_name = ftthChangeNodeOSS.getNode_port_name();
		this.node_port_type = ftthChangeNodeOSS.getNode_port_type();
		this.seq = ftthChangeNodeOSS.getSeq();
		// OBD设备的类型id
		if ("2530".equals(node_device_type_id)) {
			isOBD = true;
		} else {
			isOBD = false;
		}
	}

	public String getNode_device_code() {
		return node_device_code;
	}

	public void setNode_device_code(String node_device_code) {
		this.node_device_code = node_device_code;
	}

	public String getNode_device_name() {
		return node_device_name;
	}

	public void setNode_device_name(String node_device_name) {
		this.node_device_name = node_device_name;
	}

	public String getNode_device_id() {
		return node_device_id;
	}

	public void setNode_device_id(String node_device_id) {
		this.node_device_id = node_device_id;
	}

	public String getNode_device_type_id() {
		return node_device_type_id;
	}

	/**
	 * Keeps isOBD in step with the type id: "2530" turns it on, and any other value or null turns
	 * it off, replacing whatever setOBD stored.
	 */
	public void setNode_device_type_id(String node_device_type_id) {
		this.node_device_type_id = node_device_type_id;
		// OBD设备的类型id
		if ("2530".equals(node_device_type_id)) {
			isOBD = true;
		} else {
			isOBD = false;
		}
	}

	public String getNode_port_code() {
		return node_port_code;
	}

	public void setNode_port_code(String node_port_code) {
		this.node_port_code = node_port_code;
	}

	public String getNode_port_id() {
		return node_port_id;
	}

	public void setNode_port_id(String node_port_id) {
		this.node_port_id = node_port_id;
	}

	public String getNode_port_name() {
		return node_port_name;
	}

	public void setNode_port_name(String node_port_name) {
		this.node_port_name = node_port_name;
	}

	public String getNode_port_type() {
		return node_port_type;
	}

	public void setNode_port_type(String node_port_type) {
		this.node_port_type = node_port_type;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}
	
	public boolean isOBD() {
		return isOBD;
	}

	/**
	 * Sets the flag without touching node_device_type_id, so the two can disagree until the type
	 * id is set again.
	 */
	public void setOBD(boolean isOBD) {
		this.isOBD = isOBD;
	}

	/**
	 * Folds the fields in a fixed order with multiplier 31, using 1231 or 1237 for the flag and 0
	 * for a null string, and lets int arithmetic wrap. With isOBD false, the first step gives 31 *
	 * 1 + 1237 = 1268, and each null string after it only multiplies the running value by 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (isOBD ? 1231 : 1237);
		result = prime * result
				+ ((node_device_code == null) ? 0 : node_device_code.hashCode());
		result = prime * result
				+ ((node_device_id == null) ? 0 : node_device_id.hashCode());
		result = prime * result
				+ ((node_device_name == null) ? 0 : node_device_name.hashCode());
		result = prime
				* result
				+ ((node_device_type_id == null) ? 0 : node_device_type_id
						.hashCode());
		result = prime * result
				+ ((node_port_code == null) ? 0 : node_port_code.hashCode());
		result = prime * result
				+ ((node_port_id == null) ? 0 : node_port_id.hashCode());
		result = prime * result
				+ ((node_port_name == null) ? 0 : node_port_name.hashCode());
		result = prime * result
				+ ((node_port_type == null) ? 0 : node_port_type.hashCode());
		result = prime * result + ((seq == null) ? 0 : seq.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FTTHChangeNodeOSS other = (FTTHChangeNodeOSS) obj;
		if (isOBD != other.isOBD)
			return false;
		if (node_device_code == null) {
			if (other.node_device_code != null)
				return false;
		} else if (!node_device_code.equals(other.node_device_code))
			return false;
		if (node_device_id == null) {
			if (other.node_device_id != null)
				return false;
		} else if (!node_device_id.equals(other.node_device_id))
			return false;
		if (node_device_name == null) {
			if (other.node_device_name != null)
				return false;
		} else if (!node_device_name.equals(other.node_device_name))
			return false;
		if (node_device_type_id == null) {
			if (other.node_device_type_id != null)
				return false;
		} else if (!node_device_type_id.equals(other.node_device_type_id))
			return false;
		if (node_port_code == null) {
			if (other.node_port_code != null)
				return false;
		} else if (!node_port_code.equals(other.node_port_code))
			return false;
		if (node_port_id == null) {
			if (other.node_port_id != null)
				return false;
		} else if (!node_port_id.equals(other.node_port_id))
			return false;
		if (node_port_name == null) {
			if (other.node_port_name != null)
				return false;
		} else if (!node_port_name.equals(other.node_port_name))
			return false;
		if (node_port_type == null) {
			if (other.node_port_type != null)
				return false;
		} else if (!node_port_type.equals(other.node_port_type))
			return false;
		if (seq == null) {
			if (other.seq != null)
				return false;
		} else if (!seq.equals(other.seq))
			return false;
		return true;
	}

	/**
	 * None of the constructors sets this, so it is null until setOriginalNode is called.
	 */
	public FTTHChangeNodeOSS getOriginalNode() {
		return originalNode;
	}

	public void setOriginalNode(FTTHChangeNodeOSS originalNode) {
		this.originalNode = originalNode;
	}

	private FTTHChangeNodeOSS originalNode;
	
}
