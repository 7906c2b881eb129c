/*
 * Declares the storage operations for function items: setup with a Context, listing, adding,
 * updating, deleting, insert-or-update and closing the database.
 */
package com.welvitor.android.manager.engine;

import android.content.Context;

import com.welvitor.android.manager.util.FunItem;

import java.util.List;

public interface IOSSFunctionEngine {
    void iniOSSFunctionEngine(Context context);
    
    List<FunItem> getFunItemList(Context context);
    
    void updateToDB(Context context,FunItem item);
    
    void addToDB(Context context,FunItem item);
    
    void delFromDB(Context context,FunItem item);
    
    void closeDB();
    
    void insertOrUpdateToDB(Context context,FunItem item);
}
