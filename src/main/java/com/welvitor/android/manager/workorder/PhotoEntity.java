/*
 * Holds one pending photo upload as public string fields; PhotosToBeUpload parses size as a byte
 * count and treats status "1" as failed.
 */
package com.welvitor.android.manager.workorder;

public class PhotoEntity {
	
	public String userId;		//帐号
	
	public String workOrderType; //业务类型
	
	public String photoPath; 	//图片存储的路径
	
	public String mainSN;
	
	public String size; 		//图片大小
	
	public String name;
	
	public String accessNum;
	
	public String address;
	
	public String status;
	
	public String time;
	
	public String enterQueueTime;
	
	public String longitude; 	//经度
	
	public String latitude; 	//纬度
	
}
