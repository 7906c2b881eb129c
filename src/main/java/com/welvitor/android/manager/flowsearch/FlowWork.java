/*
 * Holds one step of an order's completion flow as fifteen strings plus a nested ChildWork. Values
 * go in only through the sixteen-argument constructor, and five of them can be read back through
 * getters; the rest have no accessor here.
 */
package com.welvitor.android.manager.flowsearch;

/**
 * One work (环节工单) of an order's completion flow (oss-flow!getOssOrders), with its nested
 * child work.
 */
public class FlowWork {

	private String seq;
	private String workId;
	private String workName;
	private String workType;
	private String workStateId;
	private String workStateName;
	private String isAuto;
	private String staffId;
	private String staffName;
	private String organizationId;
	private String organization;
	private String sysCode;
	private String sysName;
	private String workCreateDate;
	private String workEndDate;
	/**
	 * The nested work of this step; it is only stored here.
	 */
	private ChildWork childWork;

	/**
	 * Leaves every field null, so each getter returns null for an object built this way.
	 */
	public FlowWork() {
	}

	/**
	 * Fifteen of the arguments are Strings, so putting two of them in the wrong order still
	 * compiles and silently stores values in the wrong fields.
	 */
	public FlowWork(String seq, String workId, String workName, String workType, String workStateId, String workStateName, String isAuto, String staffId, String staffName, String organizationId, String organization,
			String sysCode, String sysName, String workCreateDate, String workEndDate, ChildWork childWork) {
		this.seq = seq;
		this.workId = workId;
		this.workName = workName;
		this.workType = workType;
		this.workStateId = workStateId;
		this.workStateName = workStateName;
		this.isAuto = isAuto;
		this.staffId = staffId;
		this.staffName = staffName;
		this.organizationId = organizationId;
		this.organization = organization;
		this.sysCode = sysCode;
		this.sysName = sysName;
		this.workCreateDate = workCreateDate;
		this.workEndDate = workEndDate;
		this.childWork = childWork;
	}

	/**
	 * Each getter returns the stored value unchanged, null included.
	 */
	public String getWorkName() {
		return workName;
	}

	public String getWorkStateName() {
		return workStateName;
	}

	public String getStaffName() {
		return staffName;
	}

	public String getOrganization() {
		return organization;
	}

	public String getWorkCreateDate() {
		return workCreateDate;
	}
}
