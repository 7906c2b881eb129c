/*
 * Mutable holder for two public string fields, jobId and jobPath.
 */
package com.welvitor.android.manager.util;

public class jobItem{    
    public String jobId;
    public String jobPath;
}
