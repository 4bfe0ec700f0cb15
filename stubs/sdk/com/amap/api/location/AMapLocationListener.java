// Stand-in for the AMap location SDK: the real service needs a device; this is its callback interface.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
