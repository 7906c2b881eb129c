package com.welvitor.android.manager.flowsearch;

/**
 * 嵌套子工单
 * 
 * 
 */
public class ChildWork extends FlowWork {

	/**
	 * 联系电话
	 */
	private String phoneNumber;
	/**
	 * 备注
	 */
	private String remark;

	/**
	 * Empty placeholder, used so that a parsed FlowWork's child work is never null.
	 */
	public ChildWork() {
		
	}
	
	
	/**
	 * @param seq
	 *            序列号
	 * @param workId
	 *            工单ID
	 * @param workName
	 *            工单名称
	 * @param workType
	 *            工单类型
	 * @param workStateId
	 *            工单状态
	 * @param workStateName
	 *            工单状态
	 * @param isAuto
	 *            是否自动派单
	 * @param staffId
	 *            工号
	 * @param staffName
	 *            处理人
	 * @param organizationId
	 *            部门id
	 * @param organization
	 *            所属组织
	 * @param sysCode
	 *            目标系统或网元代码
	 * @param sysName
	 *            目标系统或网元名称
	 * @param workCreateDate
	 *            工单创建时间
	 * @param workEndDate
	 *            工单结束时间
	 * @param childWork
	 *            嵌套子工单
	 * @param phoneNumber
	 *            联系电话
	 * @param remark
	 *            备注（操作说明的暂存）
	 */
	public ChildWork(String seq, String workId, String workName, String workType, String workStateId, String workStateName, String isAuto, String staffId, String staffName, String organizationId, String organization,
			String sysCode, String sysName, String workCreateDate, String workEndDate, ChildWork childWork, String phoneNumber, String remark) {
		// The parser passes a fresh empty ChildWork here, so nesting stops at one level.
		super(seq, workId, workName, workType, workStateId, workStateName, isAuto, staffId, staffName, organizationId, organization, sysCode, sysName, workCreateDate, workEndDate, childWork);
		this.phoneNumber = phoneNumber;
		this.remark = remark;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
