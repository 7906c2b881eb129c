package com.welvitor.android.manager.http.json;

/**
 * One step of the 建设流程 (flow!getFlow).
 */
public class BuildFlowMondel extends FlowStepMondel {
}
