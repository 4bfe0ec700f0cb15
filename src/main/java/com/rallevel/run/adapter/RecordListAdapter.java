/*
 * Fills the run-history list: BaseQuickAdapter inflates listitem_record for each row and calls
 * convert with that row's RecordItem, which writes the date, distance and pace into the row's
 * views. Implementing LoadMoreModule turns on the library's load-more support, so pages can be
 * appended.
 */
package com.rallevel.run.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rallevel.run.R;
import com.rallevel.run.bean.RecordItem;
import com.rallevel.run.utils.FormatUtils;

import java.util.List;

/**
 * 运动历史记录列表适配器，继承自 BaseQuickAdapter，
 * 泛型分别为：数据类型 RecordItem 和 ViewHolder 类型 BaseViewHolder
 */
public class RecordListAdapter extends BaseQuickAdapter<RecordItem, BaseViewHolder> implements LoadMoreModule {

    public RecordListAdapter(List<RecordItem> data) {
        super(R.layout.listitem_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordItem item) {
        // 日期去掉前五个字符（年份部分）
        helper.setText(R.id.record_item_date, item.getBeginTime().substring(5));
        helper.setText(R.id.record_item_length, FormatUtils.formatDistanceKm(item.getTotalLength()));
        // FormatUtils derives the pace from two fields of the same record, total length and total
        // time.
        helper.setText(R.id.record_item_speed, FormatUtils.formatPace(item.getTotalLength(), item.getTotalTime()));
    }
}
