// Stand-in for the AMap map SDK: the real SDK can't run here; this computes the same kind of distance.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {
    private static final double EARTH_RADIUS_METRES = 6371000.0;

    private AMapUtils() {
    }

    /** Great-circle (haversine) distance in metres on a sphere of the mean earth radius. */
    public static float calculateLineDistance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Rounding can push h a hair above 1 for antipodal points.
        double c = 2 * Math.asin(Math.sqrt(Math.min(1.0, h)));
        return (float) (EARTH_RADIUS_METRES * c);
    }
}
