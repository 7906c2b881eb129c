package com.welvitor.android.manager.http.json;

/**
 * One step of the 固话放装流程 (flow!getFlow).
 */
public class PhoneMondel extends FlowStepMondel {
}
