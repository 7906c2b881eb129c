package com.selvizo.common.model.response;

/**
 * One news category (getNewsType). No caller reads a field of it.
 */
public class NewsType {
}
