/*
 * Groups the start and end times, distance, seconds and track points of a run, with no accessors.
 */
package com.rallevel.run.bean;

import java.util.List;

public class RecordInfo {

    private long startTime, endTime;
    private float totalRunDistance;
    private int totalRunSeconds;
    private List<LatLngInfo> trackList;
}
