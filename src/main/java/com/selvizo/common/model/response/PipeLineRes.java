package com.selvizo.common.model.response;

/**
 * One pipe line of a design pipe line query (DesignGisPipeLineData.line). No caller reads a
 * field of it.
 */
public class PipeLineRes {
}
