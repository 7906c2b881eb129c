package com.selvizo.common.model.response;

/**
 * One entry of the order count (getOrderCount). No caller reads a field of it.
 */
public class GisOrderItemBean {
}
