/*
 * Declares the asynchronous operations the app uses to talk to its run-tracking backend: signing
 * in, submitting a finished run with its track points, checking whether a run is allowed, paging
 * through past runs, fetching points near a location, reading semester, campus, version and
 * totals, and sending feedback. Every method returns void and reports through a ResultCallback
 * typed with the BaseResponse shape that call expects.
 */
package com.rallevel.run.model;

import com.rallevel.run.bean.BaseResponse;
import com.rallevel.run.bean.CampusResponseData;
import com.rallevel.run.bean.CheckAppUpdateResponseData;
import com.rallevel.run.bean.ConfigResponseData;
import com.rallevel.run.bean.LatLngInfo;
import com.rallevel.run.bean.LoginResponseData;
import com.rallevel.run.bean.RandomPoint;
import com.rallevel.run.bean.RecordDetailResponseData;
import com.rallevel.run.bean.RecordItem;
import com.rallevel.run.net.ResultCallback;

import java.util.List;

/**
 * Callers get no return value, so the callback they pass is the only channel through which a
 * result or an error comes back.
 */
public interface RunModel {

    void login(String userCode, String userCardNo, ResultCallback<BaseResponse<LoginResponseData>> callback);
    void submitRecord(int campus, long beginTime, long endTime, float totalLen, int totalTime, List<LatLngInfo> markList,
                      ResultCallback<BaseResponse> callback);
    void checkRunAllow(ResultCallback<BaseResponse> callback);
    void queryRunList(int pageNo, int pageSize, ResultCallback<BaseResponse<List<RecordItem>>> callback);
    void queryPoint(int campus, double pointLat, double pointLong, ResultCallback<BaseResponse<List<RandomPoint>>> callback);
    void getCurrSemester(ResultCallback<BaseResponse<ConfigResponseData>> callback);
    void getNearestCampus(double pointLat, double pointLong, ResultCallback<BaseResponse<CampusResponseData>> callback);
    void subFeedback(String feedback, String phoneNo, ResultCallback<BaseResponse> callback);
    void getRunCnt(ResultCallback<BaseResponse<Integer>> callback);
    void currVersion(ResultCallback<BaseResponse<CheckAppUpdateResponseData>> callback);
    void getRunLengthKm(ResultCallback<BaseResponse<Float>> callback);
    void getRunInfo(int runId, ResultCallback<BaseResponse<RecordDetailResponseData>> callback);
}
