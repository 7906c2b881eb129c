package com.welvitor.android.manager.http.json;

/**
 * One step of the ITV放装流程 (flow!getFlow).
 */
public class ItvMondel extends FlowStepMondel {
}
