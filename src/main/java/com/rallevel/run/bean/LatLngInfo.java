/*
 * One track point: an AMap coordinate and a flag marking a start position.
 */
package com.rallevel.run.bean;

import com.amap.api.maps.model.LatLng;

public class LatLngInfo {

    public boolean isStartPosition;
    public LatLng latLng;
}
