package com.welvitor.android.manager.util;

import com.welvitor.android.manager.log.MyLog;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Uploader extends Observable implements Observer{
	
	/**
	 * This singleton observes itself, so upload() reaches update() on the caller's thread, which
	 * then submits a task for that object to the pool.
	 */
	private static Uploader up=new Uploader();
	static{			
		up.addObserver(up);
	}
	private ExecutorService eService=Executors.newCachedThreadPool();
	private Uploader(){
		
	}
	
	@Override
	public void update(Observable observable, final Object data) {
		// Each task holds its own object.
		eService.execute(new Runnable() {
			
			@Override
			public void run() {
				MyLog.getLogger().i(data.toString());
			}
		});
	}
	
	/**
	 * 对外公开的静态方法
	 * @param obj
	 */
	public static void upload(Object obj){
		// Without setChanged, notifyObservers would not call update.
		up.setChanged();
		up.notifyObservers(obj);
		
	}
	
	

}
