package com.welvitor.android.manager.http.json;

/**
 * One step of the 宽带放装流程 (flow!getFlow).
 */
public class BroadbandMondel extends FlowStepMondel {
}
