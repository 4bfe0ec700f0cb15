package com.rallevel.run.callback;

import com.rallevel.run.bean.LatLngInfo;

import java.util.List;

/**
 * 运动数据回调接口，用于将完整的运动数据传递给调用方
 */
public interface SportDataCallback {

    /**
     * 提交一次跑步记录
     *
     * @param campus 校区编码
     * @param startTime 运动开始时间
     * @param endTime 运动结束时间
     * @param totalRunDistance 本次运动的总跑步距离
     * @param totalRunSeconds 本次运动的总跑步时长（秒）
     * @param trackList 运动过程中记录的轨迹点集合
     */
    void submitRecord(
            int campus, long startTime, long endTime,
            float totalRunDistance, int totalRunSeconds, List<LatLngInfo> trackList
    );
}
