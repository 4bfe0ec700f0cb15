// Stand-in for the AMap location SDK: the real service needs a device; the stand-in ignores the option.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationPurpose {
        SignIn, Transport, Sport
    }

    public void setLocationPurpose(AMapLocationPurpose purpose) {
    }
}
