/*
 * Stores work orders in a local "WorkOrder" table with ID, Consumable and Serial columns, and
 * hands each order's photos to PhotoDBHelper after every row read or write. Consumables are kept
 * in one text column as comma-separated "id:count" pairs; getWorkOrder rebuilds each Consumable
 * through ConsumableDBHelper and sets its count. Callers share one instance from getInstance. Each
 * public method first calls initDBhelper, which creates the DBBaseHelper on the first use, and
 * closes the database when it is done. Insert, update and delete run inside the static OSSLock,
 * while getWorkOrder and exist read without it.
 */
package com.welvitor.android.manager.workorder.complete;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Process;
import android.util.Log;

import com.welvitor.android.manager.DBModel.DBBaseHelper;
import com.welvitor.android.manager.workorder.WorkOrder;

import java.util.List;

public class WorkOrderDBHelper {
    private static final String TAG                  = "WorkOrderDBHelper";
    
    /**
     * Shared by every caller because it is static. Insert, update and delete hold it around both
     * the row write and the photo save, so two writers never interleave those two steps.
     */
    private static Object OSSLock = new Object();//用来锁定访问数据库操作关键点，即要求是原子操作
    /**
     * Created on the first getInstance call and returned to every later caller.
     */
    private static WorkOrderDBHelper instance          = null;
    

    /**
     * Built once by initDBhelper. Each method closes it when finished, but the field keeps the
     * same object for the next call.
     */
    private DBBaseHelper db;                     

    public WorkOrderDBHelper() {
    }

    /**
     * Only the first call that finds no helper builds one, so the context passed on later calls is
     * ignored. If there is no helper yet and the context is null, the app kills its own process.
     */
    public void initDBhelper(Context con) {
        
        if(db==null){
        	if (con == null) {
				Process.killProcess(Process.myPid());
			}
            db = new DBBaseHelper(con);
        }
    }
    /**
     * 获取事务类
     * @return 事务类
     */
    public static WorkOrderDBHelper getInstance() {
        if (instance == null) {
            instance = new WorkOrderDBHelper();
        }
        return instance;
    }
    /**
     * 根据ID读取事务单
     * @param Context
     * @param ID
     * @return 事务单
     */
    public WorkOrder getWorkOrder(Context con, String ID) {
        WorkOrder wo = null;
        initDBhelper(con);
        ConsumableDBHelper conDb = ConsumableDBHelper.getInstance();
        String querySQL = "select Consumable, Serial from WorkOrder where ID=?;";
        // The query selects by ID and binds ID as an argument. Only the first matching row is read
        // below.
        Cursor cursor = db.rawQuery(querySQL, new String[] { ID });
        if (cursor != null) {
            // When no row matches, wo stays null and no consumables are parsed.
            if (cursor.getCount() > 0) {
                wo = new WorkOrder();
                wo.setID(ID);
                try {
                    if (cursor.moveToFirst()) {
                        String sConsumable = cursor.getString(cursor.getColumnIndex("Consumable"));
                        String sSerial = cursor.getString(cursor.getColumnIndex("Serial"));
                        Log.e(TAG, "WorkOrder ID : " + ID + "  consumable = " + sConsumable + "  serial = " + sSerial);
                        wo.setSerial(sSerial);
                        // Example: "3:2,7:1" splits into "3:2" and "7:1", giving consumable "3"
                        // with count 2 and "7" with count 1. A null column makes equals throw,
                        // which the outer catch logs.
                        if( ! sConsumable.equals("") ) {
                            String[] arr = sConsumable.split(",");
                            int len = arr.length;
                            for( int i = 0; i < len; i++ ) {
                                // Empty pieces, for example from ",,", are skipped.
                                if( !arr[i].equals("")) {
                                    String[] conArr = arr[i].split(":");
                                    String id = conArr[0];
                                    // A piece without ":" throws here. The outer catch logs it and
                                    // stops parsing the remaining pairs.
                                    String count = conArr[1];
                                    Consumable consumable = conDb.getCosumable(con, id);
                                    // A pair whose id has no stored consumable is dropped. A count
                                    // that fails parseInt is logged by the inner catch, and only
                                    // that pair is lost.
                                    if( consumable != null ) {
                                    	try{
                                    		consumable.setCount(Integer.parseInt(count));
                                    		wo.putConsumable(consumable);
                                    	}catch(Exception exp){
                                    		Log.e(TAG, "getWorkOrder error ID = " + ID + "   " +exp.toString());
                                    	}
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception exp) {
                    Log.e(TAG, exp.toString());
                }
            }
            cursor.close();
        } 
        // The database is closed before the photos are read from PhotoDBHelper under the same ID.
        db.close();
        PhotoDBHelper photoDB = PhotoDBHelper.getInstance();
        List<WorkOrderPhoto> list = photoDB.getPhotoList(con, ID);
        if( list != null ) {
            Log.e(TAG, "Read phot list from database size = " + list.size() );
            wo.setPhotoList(list);
        }
        return wo;
    }

    /**
     * 插入事务单
     * @param Context
     * @param WorkOrder
     */
    public void insertWorkOrder(Context con, WorkOrder wo) {
        // A null work order does nothing.
        if (wo != null) {
            initDBhelper(con);
            
	    	synchronized(OSSLock){
	            ContentValues value = new ContentValues();
	            value.put("ID", wo.getID());
	            // This string is what getWorkOrder later splits back into "id:count" pairs.
	            value.put("Consumable", wo.getConsumable(false));
	            value.put("Serial", wo.getSerial());
	            try {
	            	// A failed insert is logged and the database closed. The method then goes on
	            	// to close it again and still saves the photos.
	            	db.insert("WorkOrder", value);
	            } catch (Exception exp) {
		        	Log.e(TAG, "insertWorkOrder error ID = " + wo.getID() + "   " + exp.toString());
		        	db.close();
		        }
	          
	            
	            db.close();
	            PhotoDBHelper photoDB = PhotoDBHelper.getInstance();
	            photoDB.savePhoto(con, wo);
	    	}
        }
    }
    /**
     * 更新事务单
     * @param Context
     * @param WorkOrder
     */
    public void updateWorkOrder(Context con, WorkOrder wo) {
        if (wo != null) {
            initDBhelper(con);
            
	    	synchronized(OSSLock)
	    	{
	           
	    		ContentValues value = new ContentValues();
	            value.put("ID", wo.getID());
	            value.put("Consumable", wo.getConsumable(false));
	            value.put("Serial", wo.getSerial());
	            String[] where = { "ID" };
	            String[] args = { wo.getID() };
	            
	            try{
	            	// The row is matched on its ID column. As with insert, a failure is logged and
	            	// the photos are still saved.
	            	db.update("WorkOrder", value, where, args);
	            } catch (Exception exp) {
		        	Log.e(TAG, "updateWorkOrder error ID = " + wo.getID() + "   " + exp.toString());
		        	db.close();
		        }
	            db.close();
	            PhotoDBHelper photoDB = PhotoDBHelper.getInstance();
	            photoDB.savePhoto(con, wo);
	    	}
        }
    }
    /**
     * 删除事务单
     * @param Context
     * @param WorkOrder
     */
    public void delWorkOrder(Context con, WorkOrder wo) {
        if (wo != null) {
            initDBhelper(con);
	    	synchronized(OSSLock)
	    	{
	            String[] where = { "ID" };
	            String[] args = { wo.getID() };
	            try {
	                // Photos for this ID are deleted after the row, even when the row delete
	                // threw.
	                db.delete("WorkOrder", where, args);
	                db.close();
	            }catch (Exception exp) {
	            	Log.e(TAG, "delWorkOrder error ID = " + wo.getID() + "   " + exp.toString());
	            	db.close();
	            }
	            PhotoDBHelper photoDB = PhotoDBHelper.getInstance();
	            photoDB.delPhoto(con, wo.getID(), null);
	    	}
        }
    }
    /**
     * 判断事务单在本地数据库是否存在
     * @param Context
     * @param Workorder ID
     * @return 是否存在
     */
    public boolean exist(Context con, String ID) {
        boolean b = false;
        initDBhelper(con);
        // Runs the same lookup as getWorkOrder but only counts the rows. True means at least one
        // row exists, and a null cursor leaves the result false.
        String querySQL = "select Consumable, Serial from WorkOrder where ID=?;";
        String[] where = { ID };
        Cursor cursor = db.rawQuery(querySQL, where);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                b = true;
            } else {
                b = false;
            }
            cursor.close();
        }
        db.close();
        return b;
    }

}
