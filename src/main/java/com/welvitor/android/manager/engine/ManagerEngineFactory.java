/*
 * Lazily creates one shared factory whose single product is the shared function-item engine, so
 * every caller gets the same engine instance.
 */
package com.welvitor.android.manager.engine;

public class ManagerEngineFactory {
    private static ManagerEngineFactory instance = null;
    
    public static ManagerEngineFactory getInstance(){
        if(instance==null){
        	instance = new ManagerEngineFactory();
        }
        return instance;
        
    }

    public IOSSFunctionEngine createOssFunctionEngine(){
        return OSSFunctionEngine.getInstance();
    }
}
