package com.selvizo.common.model.response;

/**
 * Reply of qryGisPipeLine. No caller reads a field of it.
 */
public class GisPipeLineBean {
}
