/*
 * Keeps a 64-bit mask of function permissions in code, with bit n-1 standing for function id n.
 * The mask is set from a hex string or a long, tested by checkFun and built from FunItem lists by
 * generatePvlCode.
 */
package com.welvitor.android.manager.config;

import com.welvitor.android.manager.util.FunItem;

import java.io.Serializable;
import java.util.List;

public class Privilege implements Serializable{

	private static final String TAG = "Privilege";

	private static Privilege instance = new Privilege();
	
	public static final int FUN_MAX_COUNT = 64;
	
	public long code = 0l;
	
	public static final long one = 0x0000000000000000000000000000000000000000000000000000000000000001L;
	
	public static Privilege getInstance(){
		if(instance == null)
			instance = new Privilege();
		return instance;
	}
	
	public Privilege(){
		
	}
	
	public void setPrivilege(String pvl){
		try{
			// Example: "5" sets bits 0 and 2, so checkFun(1) and checkFun(3) are true. Any text
			// parseLong rejects, including null, leaves code 0, which denies every function.
			code = Long.parseLong(pvl,16);
		}catch(Exception ex){
			code = 0l;
		}
	}
	
	public void setPrivilege(long pvl){
		this.code = pvl;
	}
	
	public boolean checkFun(int funID){
		// Java masks a long shift count to 6 bits, so funID 0 tests bit 63.
		long temp = one << (funID - 1);
		return ((temp & code) != 0);
	}
	
	public long generatePvlCode(List<FunItem> funs){
		long pvl = 0;
		for(int i = 0;i<funs.size();i++){
			FunItem item = funs.get(i);
			// A FunId of "3" adds 4 to the mask. A non-numeric id throws NumberFormatException out
			// of this method.
			pvl = pvl | (one << (Integer.parseInt(item.FunId) - 1));
		}
		return pvl;
	}

}
