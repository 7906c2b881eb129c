/*
 * Empty class: no fields or methods, so instances carry no data.
 */
package com.selvizo.common.model.response;

public class GisPerimeterData {
}
