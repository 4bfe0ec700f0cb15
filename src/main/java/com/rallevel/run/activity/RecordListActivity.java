/*
 * Lists the user's run records in a paged list with pull-to-refresh and load-more, and opens
 * RecordDetailActivity for a tapped item. pageIndex drives paging: onRefresh sets it to 1,
 * load-more increments it, and the presenter answers in showRecords or showError. records is the
 * one list shared with the adapter, so every change to it is followed by notifyDataSetChanged.
 */
package com.rallevel.run.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.rallevel.run.R;
import com.rallevel.run.adapter.RecordListAdapter;
import com.rallevel.run.bean.RecordItem;
import com.rallevel.run.callback.IntPairCallback;
import com.rallevel.run.callback.RecordListView;
import com.rallevel.run.contract.impl.RecordListPresenter;

import java.util.ArrayList;
import java.util.List;

public class RecordListActivity extends BaseActivity implements RecordListView, SwipeRefreshLayout.OnRefreshListener {

	@BindView(R.id.tv_title)
	TextView tv_title;

	@BindView(R.id.srl_refresh)
	SwipeRefreshLayout srl_refresh;

	@BindView(R.id.rcv_list)
	RecyclerView rcv_list;

	private IntPairCallback presenter;

	private RecordListAdapter adapter;

	/**
	 * The adapter holds this same instance, so it is changed in place and never replaced.
	 */
	private List<RecordItem> records = new ArrayList<>();

	/**
	 * Pages are numbered from 1; page 1 replaces the list instead of appending to it.
	 */
	private int pageIndex = 1;

	private int pageSize = 20;

	@Override
	int getLayoutId() {
		return R.layout.activity_record_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new RecordListPresenter(this);
		tv_title.setText("跑步记录");
		initRecyclerView();
		bindListeners();
		// The spinner is switched on by hand because calling onRefresh directly does not show the
		// layout's indicator.
		srl_refresh.setRefreshing(true);
		onRefresh();
	}

	private void initRecyclerView() {
		srl_refresh.setOnRefreshListener(this);
		srl_refresh.setColorSchemeColors(getResources().getColor(R.color.primary));
		rcv_list.setLayoutManager(new LinearLayoutManager(this));
		adapter = new RecordListAdapter(records);
		rcv_list.setAdapter(adapter);
		adapter.setEmptyView(R.layout.empty_view);
	}

	private void bindListeners() {
		adapter.setOnItemClickListener((quickAdapter, view, position) -> onItemClick(quickAdapter, view, position));
		adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Incremented before the request so that showError can step back to the page that
				// failed.
				pageIndex++;
				presenter.queryRecords(pageIndex, pageSize);
			}
		});
	}

	@Override
	public void onPageChanged(int pageIndex) {
	}

	private void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
		Intent intent = new Intent(this, RecordDetailActivity.class);
		// The extra key has to match the key RecordDetailActivity reads; the position indexes
		// records, which the adapter displays.
		intent.putExtra("recordId", records.get(position).getId());
		startActivity(intent);
	}

	@Override
	public void showRecords(int pageIndex, List<RecordItem> data) {
		// Answers that arrive after the activity has started finishing are dropped.
		if (isFinishing()) {
			return;
		}
		srl_refresh.setRefreshing(false);
		// Page 1 replaces the list and later pages append: after a refresh the old items are
		// cleared, and then page 2 adds to the first page's items.
		if (pageIndex == 1) {
			records.clear();
		}
		if (data != null) {
			records.addAll(data);
		}
		adapter.notifyDataSetChanged();
		// Only a null or empty page ends load-more. A short but non-empty page just completes, so
		// one more request follows; with 45 records and pageSize 20, pages 1 to 3 return 20, 20
		// and 5 items, and page 4 returns none and ends.
		if (data == null || data.isEmpty()) {
			adapter.getLoadMoreModule().loadMoreEnd();
		} else {
			//设置加载更多状态为完成
			adapter.getLoadMoreModule().loadMoreComplete();
		}
	}

	@Override
	public void showError(String errorMessage) {
		if (isFinishing()) {
			return;
		}
		srl_refresh.setRefreshing(false);
		// The failed page is asked for again when load-more is retried.
		pageIndex--;
		adapter.getLoadMoreModule().loadMoreFail();
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		presenter.queryRecords(pageIndex, pageSize);
	}
}
