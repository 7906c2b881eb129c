/*
 * Single shared implementation of the function-item engine that passes each call to one database
 * helper and caches the last loaded item list. iniOSSFunctionEngine initialises the helper with a
 * Context and loads the list once. getFunItemList reloads the list on every call. Write methods
 * ask the helper whether an item exists before writing, so add skips stored items and
 * insert-or-update chooses between adding and updating.
 */
package com.welvitor.android.manager.engine;

import android.content.Context;

import com.welvitor.android.manager.DBModel.OSSDBHelper;
import com.welvitor.android.manager.util.FunItem;

import java.util.List;

public final class OSSFunctionEngine implements IOSSFunctionEngine {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static OSSFunctionEngine instance = null;
    private OSSDBHelper ossdbHelper=new OSSDBHelper();
    /**
     * Filled once by iniOSSFunctionEngine and replaced on every getFunItemList call.
     */
    private List<FunItem> listItems;
    private OSSFunctionEngine(){
        
    }
    
    public static OSSFunctionEngine getInstance() {
        if (instance == null) {
            instance = new OSSFunctionEngine();
        }
        return instance;
    }

    public void iniOSSFunctionEngine(Context context) {
        if(ossdbHelper==null){
        	ossdbHelper=new OSSDBHelper();
        		
        }
        ossdbHelper.iniOSSDBhelper(context);
        // Only the first initialisation loads the list; later calls re-run helper setup but keep
        // the cached items.
        if(listItems==null){
        		listItems=ossdbHelper.getAllFuns(context);
        }
    }
      

    public List<FunItem> getFunItemList(Context context) {
        if(ossdbHelper==null){
        	ossdbHelper=new OSSDBHelper();
        }
        // Always re-reads through the helper and replaces the cache, unlike the one-time load in
        // iniOSSFunctionEngine.
        listItems=ossdbHelper.getAllFuns(context);
        return listItems;
    }

    
    public void updateToDB(Context context, FunItem item) {
        if(ossdbHelper==null){
        	ossdbHelper=new OSSDBHelper();
        }
        ossdbHelper.updateToDB(context,item);
    }

    public void addToDB(Context context,FunItem item) {
        if(ossdbHelper==null){
        	ossdbHelper=new OSSDBHelper();
        }
        // An item the helper reports as existing is neither added nor updated here.
        if(!ossdbHelper.isExist(context, item)){
        	ossdbHelper.addToDB(context,item);	
        }
    }

    public void delFromDB(Context context, FunItem item) {
        if(ossdbHelper==null){
            ossdbHelper=new OSSDBHelper();
        }
        ossdbHelper.delFromDB(context,item);
    }

    public void closeDB() {
        if(ossdbHelper!=null){
            ossdbHelper.closeDB();            
        }        
    }

    public void insertOrUpdateToDB(Context context, FunItem item) {
        if(ossdbHelper==null){
        	ossdbHelper=new OSSDBHelper();
        }
        // Existing items are updated in place and new ones are added.
        if(!ossdbHelper.isExist(context, item)){
        	ossdbHelper.addToDB(context,item);	
        }
        else
        {
        	ossdbHelper.updateToDB(context,item);
        }
    }
}
