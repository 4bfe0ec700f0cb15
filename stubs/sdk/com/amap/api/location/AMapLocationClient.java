// Stand-in for the AMap location SDK: the real service needs a device, so fixes come from Android's LocationManager.
package com.amap.api.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Listens to the GPS provider on the main looper and hands each fix on as an AMapLocation.
 * The location permission check is the caller's job; without it, startLocation does nothing.
 */
public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;
    private boolean started;
    private int notificationId;
    private boolean backgroundEnabled;

    private final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            AMapLocationListener target = listener;
            if (target != null) {
                target.onLocationChanged(new AMapLocation(location));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /** Ignored: this stand-in always listens to GPS every second. */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        try {
            locationManager().requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 1000, 0, gpsListener, Looper.getMainLooper());
            started = true;
        } catch (SecurityException e) {
            // No location permission: stay stopped.
        }
    }

    public void stopLocation() {
        locationManager().removeUpdates(gpsListener);
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** Shows the notification under the given id, as the real SDK's foreground mode does. */
    public void enableBackgroundLocation(int id, Notification notification) {
        notificationManager().notify(id, notification);
        notificationId = id;
        backgroundEnabled = true;
    }

    /** Cancels the notification shown by enableBackgroundLocation when removeNotification is true. */
    public void disableBackgroundLocation(boolean removeNotification) {
        if (backgroundEnabled && removeNotification) {
            notificationManager().cancel(notificationId);
        }
        backgroundEnabled = false;
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
