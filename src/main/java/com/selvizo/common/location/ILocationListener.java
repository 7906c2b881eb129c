/*
 * Receives each accepted fix; the GPS controller leaves the address empty.
 */
package com.selvizo.common.location;

import com.selvizo.common.model.response.LocationBean;

public interface ILocationListener {

    void locationSuc(LocationBean location);

}
