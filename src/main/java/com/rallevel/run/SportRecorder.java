/*
 * Records one run at a time as a process-wide singleton: it turns AMap location fixes into a path,
 * a distance total and reached check points, counts seconds with a Handler and reports everything
 * to one SportListener. init must run first, because it creates the Handler that reset, resume and
 * pause use. A run calls start to begin location updates, resume to start counting, pause and
 * resume around breaks, and stop to release the location client; every 30 seconds the state is
 * written through SportCacheUtils, and restore reloads such a snapshot.
 */
package com.rallevel.run;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.rallevel.run.activity.SportMapActivity;
import com.rallevel.run.bean.CurrentSportDataInfo;
import com.rallevel.run.bean.LatLngInfo;
import com.rallevel.run.bean.RandomPoint;
import com.rallevel.run.utils.Accompaniment;
import com.rallevel.run.utils.Haptics;
import com.rallevel.run.utils.Logger;
import com.rallevel.run.utils.SportCacheUtils;
import com.rallevel.run.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SportRecorder implements AMapLocationListener {
    private static SportRecorder instance;
    private Context context;
    private AMapLocationClient locationClient;
    private SportListener listener;
    /**
     * Number of randomPoints flagged as passed; checkRandomPoints stops scanning once it equals
     * the list size.
     */
    private int reachedPointCount;
    private List<RandomPoint> randomPoints;
    /**
     * Counted by the one-second tick, so paused time is not included, unlike the wall-clock
     * startTime.
     */
    private int elapsedSeconds;
    /**
     * Metres summed over accepted path segments.
     */
    private float totalDistance;
    private List<LatLngInfo> pathPoints;
    private long startTime;
    private boolean isRunning;
    /**
     * Distance in metres at which targetTime is captured and the target sound plays; stays 0 until
     * set or restored.
     */
    private int targetDistance;
    /**
     * Elapsed seconds at the moment totalDistance first reached targetDistance, or 0 before that.
     */
    private int targetTime;
    private int campus;
    private TimerHandler timerHandler;
    /**
     * Wall-clock time of the last pause; only read back through getStopTime.
     */
    private long stopTime;
    private boolean warnedTargetReached;
    private boolean warnedLongTime;
    private boolean backgroundEnabled;
    /**
     * Set by resume so the next accepted fix is marked as a segment start and adds no distance.
     */
    private boolean isStartPending;

    /**
     * Only one listener is kept; setListener replaces it, and null silences every callback.
     */
    public interface SportListener {
        void onAccuracyChanged(float accuracy);

        void onLocationUpdated(LatLng latLng);

        void onPathPointAdded(LatLngInfo current, LatLngInfo last);

        void onProgressChanged(int elapsedSeconds, float totalDistance);

        void onRandomPointReached(RandomPoint randomPoint);

        void onSatellitesChanged(int satellites);
    }

    /**
     * Runs two self-rescheduling message loops on the looper given to init: what 0 is the
     * one-second tick and what 1 the 30-second cache save. resume starts both and pause and reset
     * remove them, so each loop runs only while a run is active.
     */
    private class TimerHandler extends Handler {
        public TimerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    SportRecorder.this.elapsedSeconds = SportRecorder.this.elapsedSeconds + 1;
                    if (SportRecorder.this.listener != null) {
                        SportRecorder.this.listener.onProgressChanged(SportRecorder.this.elapsedSeconds, SportRecorder.this.totalDistance);
                    }
                    // 55 minutes since the start
                    if (System.currentTimeMillis() - SportRecorder.this.startTime >= 3300000 && !SportRecorder.this.warnedLongTime) {
                        Accompaniment.getInstance().playSound(R.raw.you_have_run_half_hour);
                        SportRecorder.this.warnedLongTime = true;
                    }
                    // Each tick posts the next one, so one removeMessages(0) ends the whole chain.
                    sendEmptyMessageDelayed(0, 1000);
                    return;
                case 1:
                    // Nothing is saved before 100 m: at 80 m the save is skipped, but the next
                    // check is still scheduled.
                    if (SportRecorder.this.totalDistance > 100.0f) {
                        SportRecorder.this.saveCacheAsync();
                    }
                    sendEmptyMessageDelayed(1, 30000);
                    return;
                default:
                    return;
            }
        }
    }

    private void saveCacheAsync() {
        // subscribeOn makes the snapshot build and write run on an io thread, while observeOn
        // delivers the log callbacks on the main thread. An exception from saving reaches onError,
        // which does nothing, so a failed save does not interrupt the run.
        Observable.create(emitter -> saveSnapshot(emitter)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Object>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable s) {
            }

            @Override
            public void onComplete() {
                Logger.log("saveSportCacheData() onComplete()");
            }

            @Override
            public void onNext(Object value) {
                Logger.log("saveSportCacheData() onNext()");
            }
        });
    }

    /**
     * Builds the notification shown while location runs in the background; tapping it opens
     * SportMapActivity in a new task. From Android O on, a channel keyed by the package name is
     * created first, since notifications there need a channel.
     */
    private Notification buildNotification() {
        Intent intent = new Intent(this.context, SportMapActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, 0);
        String pkg = this.context.getPackageName();
        String appName = this.context.getString(R.string.app_name);
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(pkg, appName, NotificationManager.IMPORTANCE_DEFAULT));
            return new Notification.Builder(context, (String) null)
                    .setChannelId(pkg)
                    .setSmallIcon(R.mipmap.app_logo)
                    .setContentTitle(appName)
                    .setContentText("跑步中")
                    .setContentIntent(pendingIntent)
                    .build();
        } else {
            androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(this.context, (String) null);
            builder.setContentTitle(appName);
            builder.setSmallIcon(R.mipmap.app_logo);
            builder.setContentText("跑步中");
            builder.setContentIntent(pendingIntent);
            return builder.build();
        }
    }

    /**
     * A point counts as reached once a fix lies under 20 m from it; each newly reached point is
     * flagged, counted, reported and announced with a sound and vibration. The size check skips
     * the scan once all points are passed. Example: a point 15 m away is passed, one 25 m away
     * waits for a later fix.
     */
    private void checkRandomPoints(LatLng latLng) {
        if (this.randomPoints != null && !this.randomPoints.isEmpty() && this.reachedPointCount != this.randomPoints.size()) {
            for (RandomPoint rp : this.randomPoints) {
                if (!rp.isPass() && AMapUtils.calculateLineDistance(latLng, new LatLng(rp.getPointLat(), rp.getPointLong())) < 20.0f) {
                    rp.setPass(true);
                    this.reachedPointCount++;
                    if (this.listener != null) {
                        this.listener.onRandomPointReached(rp);
                    }
                    Accompaniment.getInstance().playSound(R.raw.congratulations);
                    Haptics.vibrate(this.context);
                }
            }
        }
    }

    private SportRecorder() {
        this.pathPoints = new ArrayList();
        this.randomPoints = new ArrayList();
        this.isRunning = false;
        this.isStartPending = false;
        // Campus stays 1 until setCampus or restore changes it.
        this.campus = 1;
        this.warnedTargetReached = false;
        this.warnedLongTime = false;
        this.backgroundEnabled = false;
    }

    /**
     * Returns null when not running, so a save still in flight after pause hands null to
     * SportCacheUtils. The path and point lists are passed by reference, not copied here.
     */
    private CurrentSportDataInfo buildSnapshot() {
        if (!isRunning) {
            return null;
        }
        CurrentSportDataInfo data = new CurrentSportDataInfo();
        data.setStartTime(startTime);
        data.setTotalRunDistance(totalDistance);
        data.setTotalRunSeconds(elapsedSeconds);
        data.setTrackList(this.pathPoints);
        data.setRandomPointList(randomPoints);
        data.setRandomPointPassedCount(reachedPointCount);
        data.setCampus(campus);
        data.setNeedRunMaxDistance(targetDistance);
        data.setRunMaxDistanceCostTime(targetTime);
        return data;
    }

    public static SportRecorder getInstance() {
        if (instance == null) {
            instance = new SportRecorder();
        }
        return instance;
    }

    /**
     * Runs on the io thread; onNext and onComplete tell the observer in saveCacheAsync that the
     * write finished.
     */
    private void saveSnapshot(ObservableEmitter<Object> e) throws Exception {
        SportCacheUtils.saveSportCache(context, buildSnapshot());
        e.onNext(new Object());
        e.onComplete();
    }

    /**
     * Clears the run, its pending timer messages and the cached snapshot. isRunning, campus,
     * targetDistance, the listener and the location client are left unchanged.
     */
    public void reset() {
        this.totalDistance = 0.0f;
        this.elapsedSeconds = 0;
        this.startTime = 0;
        this.stopTime = 0;
        this.warnedTargetReached = false;
        this.warnedLongTime = false;
        this.pathPoints.clear();
        this.randomPoints.clear();
        this.reachedPointCount = 0;
        this.isStartPending = false;
        this.targetTime = 0;
        // Removing both message types stops the tick and save loops; timerHandler exists only
        // after init.
        this.timerHandler.removeMessages(0);
        this.timerHandler.removeMessages(1);
        SportCacheUtils.clearSportData(this.context);
    }

    public void setCampus(int campus) {
        this.campus = campus;
    }

    /**
     * Ignores a null snapshot and keeps the current list when a snapshot list is null. isRunning
     * stays unchanged, and because startTime is then non-zero, a following resume continues the
     * restored run instead of starting a fresh one.
     */
    public void restore(CurrentSportDataInfo snapshot) {
        if (snapshot != null) {
            this.startTime = snapshot.getStartTime();
            this.totalDistance = snapshot.getTotalRunDistance();
            this.elapsedSeconds = snapshot.getTotalRunSeconds();
            if (snapshot.getTrackList() != null) {
                this.pathPoints.clear();
                this.pathPoints.addAll(snapshot.getTrackList());
            }
            if (snapshot.getRandomPointList() != null) {
                this.randomPoints.clear();
                this.randomPoints.addAll(snapshot.getRandomPointList());
            }
            this.reachedPointCount = snapshot.getRandomPointPassedCount();
            this.campus = snapshot.getCampus();
            this.targetDistance = snapshot.getNeedRunMaxDistance();
            this.targetTime = snapshot.getRunMaxDistanceCostTime();
        }
    }

    public void setTargetDistance(int targetDistanceMeters) {
        this.targetDistance = targetDistanceMeters;
    }

    /**
     * null just empties the list; reachedPointCount is left as is, and only reset or restore sets
     * it.
     */
    public void setRandomPoints(List<RandomPoint> points) {
        this.randomPoints.clear();
        if (points != null) {
            this.randomPoints.addAll(points);
        }
    }

    public void setListener(SportListener sportListener) {
        this.listener = sportListener;
    }

    /**
     * Creates the AMap client on first use, making the privacy calls before it is constructed. If
     * construction throws, the method returns with locationClient still null, so a later call
     * tries again. Location only starts when the client is not already started, and
     * enableBackground is remembered so stop knows to turn background location off.
     */
    public void start(boolean enableBackground) {
        if (this.locationClient == null) {
            try {
                com.amap.api.services.core.ServiceSettings.updatePrivacyShow(this.context, true, true);
                com.amap.api.services.core.ServiceSettings.updatePrivacyAgree(this.context, true);
                this.locationClient = new AMapLocationClient(this.context);
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
                this.locationClient.setLocationOption(option);
                this.locationClient.setLocationListener(this);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        if (!this.locationClient.isStarted()) {
            this.locationClient.startLocation();
            this.backgroundEnabled = enableBackground;
            if (enableBackground) {
                this.locationClient.enableBackgroundLocation(2001, buildNotification());
            }
        }
    }

    /**
     * Does nothing while already running. A startTime of 0 marks a fresh run, so only then is it
     * set and both warnings cleared; after pause or restore the old startTime stays. The listener
     * gets the current totals at once, and each message is removed before being posted so no
     * second timer chain starts.
     */
    public void resume() {
        if (!this.isRunning) {
            this.isStartPending = true;
            this.isRunning = true;
            if (this.startTime == 0) {
                this.startTime = System.currentTimeMillis();
                this.warnedTargetReached = false;
                this.warnedLongTime = false;
            }
            if (this.listener != null) {
                this.listener.onProgressChanged(this.elapsedSeconds, this.totalDistance);
            }
            this.timerHandler.removeMessages(0);
            this.timerHandler.sendEmptyMessageDelayed(0, 1000);
            this.timerHandler.removeMessages(1);
            this.timerHandler.sendEmptyMessageDelayed(1, 30000);
        }
    }

    /**
     * Releases the AMap client and nulls it, so the next start builds a new one. Timers and
     * isRunning are left alone; pause handles those.
     */
    public void stop() {
        if (this.locationClient != null) {
            if (this.backgroundEnabled) {
                this.locationClient.disableBackgroundLocation(true);
            }
            this.locationClient.stopLocation();
            this.locationClient.onDestroy();
            this.locationClient = null;
        }
    }

    /**
     * Stops counting but leaves location running, so fixes still reach the listener while
     * isRunning is false.
     */
    public void pause() {
        this.isRunning = false;
        this.timerHandler.removeMessages(0);
        this.timerHandler.removeMessages(1);
        this.stopTime = System.currentTimeMillis();
    }

    public int getCampus() {
        return this.campus;
    }

    public long getStopTime() {
        return this.stopTime;
    }

    public List<RandomPoint> getRandomPoints() {
        return this.randomPoints;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Every successful fix is reported to the listener, running or not, so position and signal
        // can be shown while paused.
        if (aMapLocation.getErrorCode() == 0) {
            if (this.listener != null) {
                this.listener.onSatellitesChanged(aMapLocation.getSatellites());
                this.listener.onAccuracyChanged(aMapLocation.getAccuracy());
                this.listener.onLocationUpdated(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
            }
        }
        // fixes less accurate than 50 m are ignored
        if (this.isRunning && aMapLocation.getErrorCode() == 0 && !(aMapLocation.getAccuracy() > 50.0d)) {
            LatLng current = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            checkRandomPoints(current);
            LatLngInfo latLngInfo = new LatLngInfo();
            latLngInfo.latLng = current;
            // The first accepted fix after resume opens a new segment; clearing the flag lets
            // later fixes add distance again.
            if (this.isStartPending) {
                latLngInfo.isStartPosition = true;
                this.isStartPending = false;
            }
            if (this.pathPoints.size() > 0) {
                LatLngInfo last = this.pathPoints.get(this.pathPoints.size() - 1);
                // A fix at exactly the last stored coordinates is dropped and adds nothing.
                if (last.latLng.latitude != current.latitude || last.latLng.longitude != current.longitude) {
                    float distance = AMapUtils.calculateLineDistance(current, last.latLng);
                    // jumps of 1 km or more are dropped unless they start a new segment
                    if (latLngInfo.isStartPosition || !(distance >= 1000.0f)) {
                        this.pathPoints.add(latLngInfo);
                        // Distance is measured from the last stored point, except for a segment
                        // start: the way covered while paused is not run.
                        this.totalDistance += latLngInfo.isStartPosition ? 0 : distance;
                        Logger.logWithTag("mine", "总距离：" + this.totalDistance + " betweenDis=" + distance);
                        // When the total first reaches the target, targetTime freezes at the
                        // elapsed seconds: a 2000 m target reached at 720 s gives 720, and later
                        // fixes leave it. warnedTargetReached keeps the sound to once per run.
                        if (this.totalDistance >= this.targetDistance) {
                            if (this.targetTime == 0) {
                                this.targetTime = this.elapsedSeconds;
                            }
                            if (!this.warnedTargetReached) {
                                Accompaniment.getInstance().playSound(R.raw.you_have_run);
                                this.warnedTargetReached = true;
                            }
                        }
                        if (this.listener != null) {
                            this.listener.onPathPointAdded(latLngInfo, last);
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            // With an empty path the fix becomes the first start point, adds no distance and is
            // reported with a null previous point.
            latLngInfo.isStartPosition = true;
            this.pathPoints.add(latLngInfo);
            if (this.listener != null) {
                this.listener.onPathPointAdded(latLngInfo, null);
            }
        }
    }

    /**
     * Seconds per kilometre: 600 s over 2000 m gives 600 / 2.0 = 300. With no distance the float
     * division gives infinity, which the int cast turns into Integer.MAX_VALUE, or NaN and so 0
     * when elapsed time is also 0.
     */
    public int getPace() {
        return (int) (this.elapsedSeconds / (this.totalDistance / 1000.0f));
    }

    public long getStartTime() {
        return this.startTime;
    }

    public float getTotalDistance() {
        return this.totalDistance;
    }

    public int getElapsedSeconds() {
        return this.elapsedSeconds;
    }

    /**
     * Returns the live list, so callers see later points and any change they make alters the
     * recorded path.
     */
    public List<LatLngInfo> getPathPoints() {
        return this.pathPoints;
    }

    /**
     * Example: 5 points with 2 reached leaves 3; with no points it is 0.
     */
    public int getRemainingRandomPoints() {
        if (this.randomPoints == null || this.randomPoints.isEmpty()) {
            return 0;
        }
        return this.randomPoints.size() - this.reachedPointCount;
    }

    /**
     * Caps the distance at the target: 2150 m with a 2000 m target gives 2000.
     */
    public float getProgressDistance() {
        return Math.min(this.totalDistance, this.targetDistance);
    }

    /**
     * Before the target is reached this is the running elapsed time; afterwards the time frozen in
     * onLocationChanged.
     */
    public int getTargetTime() {
        return this.targetTime == 0 ? this.elapsedSeconds : this.targetTime;
    }

    /**
     * The handler is bound to the main looper, so ticks and the listener calls they make run on
     * the main thread. Must be called before reset, resume or pause.
     */
    public void init(Context context) {
        this.context = context;
        this.timerHandler = new TimerHandler(context.getMainLooper());
    }

    public boolean isRunningNow() {
        return this.isRunning;
    }
}
