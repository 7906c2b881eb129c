/*
 * Start and stop contract shared by the Baidu and GPS location controllers.
 */
package com.selvizo.common.location;

public interface ILocationClient {

    void init();

    void startLocation();

    void stopLocation();

}
