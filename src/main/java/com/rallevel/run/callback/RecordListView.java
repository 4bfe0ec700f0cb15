package com.rallevel.run.callback;

import com.rallevel.run.bean.RecordItem;

import java.util.List;

/**
 * 运动历史记录列表加载视图回调接口
 */
public interface RecordListView {

    /** 历史记录数据加载成功后的回调 */
    void showRecords(int pageSize, List<RecordItem> records);

    /** 加载失败时的回调，传入错误信息 */
    void showError(String errMsg);

    /** 页码改变时的回调，传入新页码 */
    void onPageChanged(int pageNo);
}
