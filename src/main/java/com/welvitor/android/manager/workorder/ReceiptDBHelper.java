/*
 * Stores each work order's consumables in the WorkOrder table as one text column keyed by task ID,
 * and rebuilds a ReceiptBill from that text. Writes use ReceiptBill.getConsumable(false). Reads
 * split the text back and resolve each type ID to a full Consumable through ConsumableDBHelper.
 * The read and write methods call initDBhelper first and close the database at the end; insert,
 * update and delete hold the static OSSLock while they write.
 */
package com.welvitor.android.manager.workorder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.welvitor.android.manager.DBModel.DBBaseHelper;
import com.welvitor.android.manager.workorder.complete.Consumable;
import com.welvitor.android.manager.workorder.complete.ConsumableDBHelper;

/** 
 * 工单数据处理类
 *
 */
public class ReceiptDBHelper {
    private static final String TAG = "ReceiptDBHelper";
    /**
     * Created on first use and kept afterwards, even after it is closed.
     */
    private DBBaseHelper db;
    /**
     * Static, so all writes share this one lock.
     */
    private static Object OSSLock = new Object();
    private static ReceiptDBHelper instance = null;
    
    /**
     * 初始化数据库
     * @param context
     */
    public void initDBhelper(Context context) {
        // Builds the helper only once; a null context at that point ends the whole process before
        // the constructor is reached.
        if (db == null) {
        	if (context == null) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            db = new DBBaseHelper(context);
        }
    }
    
    /**
     * 单例
     * @return
     */
    public static ReceiptDBHelper getInstance() {
        // Creates one instance on the first call and returns that same instance afterwards.
        if ( instance == null ) {
            instance = new ReceiptDBHelper();
        }
        return instance;
    }
    
    /**
     * 获取工单信息
     * @param context
     * @param ID
     * @return ReceiptBill 工单信息
     */
    
    public ReceiptBill getReceiptBill(Context context, String ID){
        // Stays null when no row has this ID, while a stored empty text gives a bill with no
        // consumables.
        ReceiptBill rBill = null;
        initDBhelper(context);
        ConsumableDBHelper conDb = ConsumableDBHelper.getInstance();
        String querySQL = "select Consumable from WorkOrder where ID=?;";
        Cursor cursor = db.rawQuery(querySQL, new String[]{ID});
        if(cursor != null){
            if(cursor.getCount() > 0){
                rBill = new ReceiptBill();
                rBill.setTask_id(ID);
                try{
                    cursor.moveToFirst();
                    String sConsumable = cursor.getString(cursor.getColumnIndex("Consumable"));
                    Log.e(TAG, "ReceiptBill task_id : " + ID + "  consumable = " + sConsumable);
                    // A null column value throws here and lands in the outer catch, leaving the
                    // bill empty.
                    if ( !sConsumable.equals("")){
                        String []arr = sConsumable.split(",");
                        for (int i = 0, len = arr.length; i < len; i++){
                            if ( !arr[i].equals("") ){
                                // Three or four fields carry material, five or six add reuse, and
                                // any other length keeps those "". String.split drops trailing empty strings, so
                                // "7:2:m1:Cable::" gives 4 fields and "7:2:::" gives 2.
                                String []conArr = arr[i].split(":");
                                // An entry with fewer than two fields throws here; the outer catch
                                // then ends parsing, so later entries are not read while earlier
                                // ones stay in the bill.
                                String id = conArr[0];
                                String count = conArr[1];
                                String materialId = "";
                                String materialName = "";
                                String reUseId = "";
                                String reUseName = "";
                                // For example "7:0:::R1:Old" splits into six fields, giving empty
                                // material fields and reuse ID R1 named Old.
                                if (conArr.length == 3 || conArr.length == 4){
                                    materialId = conArr[2];
                                    materialName = conArr.length > 3 ? conArr[3] : "";
                                }else if (conArr.length == 5 || conArr.length == 6){
                                    materialId = conArr[2];
                                    materialName = conArr[3];
                                    reUseId = conArr[4];
                                    reUseName = conArr.length > 5 ? conArr[5] : "";
                                }
                                // Type IDs that ConsumableDBHelper does not return are skipped
                                // without a log.
                                Consumable con = conDb.getCosumable(context, id);
                                if ( con != null ){
                                    try{
                                        // A count that is not an integer throws
                                        // NumberFormatException, caught below, so only that entry
                                        // is dropped. The count is set on the looked-up Consumable
                                        // before init copies it.
                                        con.setCount(Integer.parseInt(count));
                                        ReceiptConsumable reConsumable = new ReceiptConsumable();
                                        reConsumable.init(con);
                                        reConsumable.setMaterialId(materialId);
                                        reConsumable.setMaterialName(materialName);
                                        reConsumable.setReUseId(reUseId);
                                        reConsumable.setReUseName(reUseName);
                                        // Goes through putConsumable, so a type ID repeated in the
                                        // stored text keeps only its first entry.
                                        rBill.putConsumable(reConsumable);
                                    }catch(Exception e){
                                        Log.e(TAG, "getWorkOrder error ID = " + ID + "   " + e.toString());
                                    }
                                }
                            }
                        }
                    }
                }catch(Exception e){
                    Log.e(TAG, e.toString());
                }
            }
            cursor.close();
        }
        db.close();
        return rBill;
    }
    /**
     * 插入工单信息 
     * @param context
     * @param rBill
     */
    public void insertWorkOrder(Context context, ReceiptBill rBill){
        if(rBill != null){
            initDBhelper(context);
            synchronized(OSSLock){
                ContentValues value = new ContentValues();
                value.put("ID", rBill.getTask_id());
                // Passing false keeps zero-count entries, so the stored row reads back with the
                // same consumables.
                value.put("Consumable", rBill.getConsumable(false));
                try{
                    db.insert("WorkOrder", value);
                }catch(Exception e){
                    Log.e(TAG, "insertWorkOrder error ID = " + rBill.getTask_id() + "   " + e.toString());
                    db.close();
                }
                db.close();
            }
        }
    }
    
    /**
     * 更新工单信息
     * @param context
     * @param rBill
     */
    public void updateWorkOrder(Context context, ReceiptBill rBill){
        if(rBill != null){
            initDBhelper(context);
            synchronized(OSSLock){
                ContentValues value = new ContentValues();
                value.put("ID", rBill.getTask_id());
                value.put("Consumable", rBill.getConsumable(false));
                // Matches the row whose ID equals the bill's task ID and rewrites its full
                // consumable text.
                String []where  ={"ID"};
                String []strwhere ={rBill.getTask_id()};
                try{
                    db.update("WorkOrder", value, where, strwhere);
                }catch(Exception e){
                    Log.e(TAG, "updateWorkOrder error ID = " + rBill.getTask_id() + "   " + e.toString());
                    db.close();
                }
                db.close();
            }
        }
    }
    
    /**
     * 删除工单
     * @param context
     * @param rBill 工单信息
     */
    public void delWorkOrder(Context context, ReceiptBill rBill){
        if(rBill != null){
            initDBhelper(context);
            synchronized(OSSLock){
                String []where  ={"ID"};
                // Deletes by task ID only; nothing else in the bill is consulted.
                String []strwhere ={rBill.getTask_id()};
                try{
                    db.delete("WorkOrder", where, strwhere);
                    db.close();
                }catch(Exception e){
                    Log.e(TAG, "delWorkOrder error ID = " + rBill.getTask_id() + "   " + e.toString());
                    db.close();
                }
            }
        }
    }
    
    /**
     * 判断是否存在
     * @param context
     * @param ID 工单ID
     * @return
     */
    public boolean exist(Context context, String ID){
        boolean b = false;
        initDBhelper(context);
        String querySQL = "select Consumable from WorkOrder where ID=?;";
        Cursor cursor = db.rawQuery(querySQL, new String[]{ID});
        if(cursor != null){
            // True when at least one row has this ID; the stored text is not parsed.
            b = cursor.getCount() > 0;
            cursor.close();
        }
        db.close();
        return b;
    }
}
