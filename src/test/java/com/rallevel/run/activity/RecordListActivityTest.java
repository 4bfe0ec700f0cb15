/*
 * Drives the run history screen against the test server. storeRuns submits numbered runs through
 * RunModelImpl, and openList starts RecordListActivity and waits for its first load. The tests
 * then check paging, refresh, retry after a failed load, the empty view and row clicks. frame and
 * scrollToEnd advance the main looper so RecyclerView lays out rows and its load-more footer can
 * act.
 */
package com.rallevel.run.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.rallevel.run.R;
import com.rallevel.run.TestHost;
import com.rallevel.run.adapter.RecordListAdapter;
import com.rallevel.run.bean.BaseResponse;
import com.rallevel.run.model.impl.RunModelImpl;
import com.rallevel.run.net.ResultCallback;
import com.rallevel.run.server.RunServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicBoolean;

public class RecordListActivityTest extends TestHost {

    /** Stores runs from..to for the logged-in user, one after another: run i is i km on March i. */
    private void storeRuns(int from, int to) {
        for (int i = from; i <= to; i++) {
            // A fresh flag for each run. Only onComplete sets it, so success or failure of the
            // submit is not checked here.
            AtomicBoolean done = new AtomicBoolean();
            // Run i starts on day i of the month, so a higher i is a later run; for 1..21, run 21
            // is the newest.
            long begin = new GregorianCalendar(2024, Calendar.MARCH, i, 17, 30, 0).getTimeInMillis();
            // The run lasts 600000 ms and covers 1000f * i metres, so run 21 is 21000 m and shows
            // as 21.00 in the list.
            new RunModelImpl().submitRecord(1, begin, begin + 600_000, 1000f * i, 300, new ArrayList<>(),
                    new ResultCallback<BaseResponse>() {
                        public void onStart() {}
                        public void onComplete() { done.set(true); }
                        public void onSuccess(BaseResponse data) {}
                        public void onFailure(String msg) {}
                    });
            // Runs are stored one at a time and in order, which the getId assertions below rely
            // on: run i has id i.
            waitUntil(done::get);
        }
    }

    private RecordListActivity activity;

    private RecyclerView openList() {
        // setup() takes the activity through create, start and resume; the first page is then
        // awaited through the refresh indicator.
        activity = Robolectric.buildActivity(RecordListActivity.class).setup().get();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.srl_refresh);
        // The indicator turning off marks the first page as loaded. The extra frame lets
        // RecyclerView bind rows, without which findViewHolderForAdapterPosition can return null.
        waitUntil(() -> !refresh.isRefreshing());
        frame();
        return activity.findViewById(R.id.rcv_list);
    }

    private static void frame() {
        // Moves the main looper's clock 100 ms, running posted layout work and any delayed
        // callbacks due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void scrollToEnd(RecyclerView list) {
        // The last adapter item is the load-more footer, as the retry tap in
        // failedLoadMoreRetriesTheSamePage shows; bringing it on screen makes the adapter ask for
        // the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        frame();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsRunsNewestFirstAndLoadsTheNextPage() {
        logIn();
        storeRuns(1, 21);
        RecyclerView list = openList();
        RecordListAdapter adapter = (RecordListAdapter) list.getAdapter();
        // 21 runs are stored but the first page holds 20 rows, leaving run 1 for page two.
        assertEquals(20, adapter.getData().size());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // Position 0 is run 21, the latest start, so the list is newest first; the length column
        // shows kilometres with two decimals.
        assertEquals("03-21 17:30:00", text(first, R.id.record_item_date));
        assertEquals("21.00", text(first, R.id.record_item_length));

        scrollToEnd(list);
        // Page two adds only run 1, bringing the total to 21.
        waitUntil(() -> adapter.getData().size() == 21);
        assertEquals(21, adapter.getData().get(0).getId());
        assertEquals(1, adapter.getData().get(20).getId());
    }

    @Test
    public void emptyPageEndsLoadMoreAndRefreshStartsAgainFromPageOne() {
        logIn();
        storeRuns(1, 20);
        RecyclerView list = openList();
        RecordListAdapter adapter = (RecordListAdapter) list.getAdapter();
        scrollToEnd(list);
        // Page two of 20 stored runs is empty, which puts the load-more module in End and adds no
        // rows.
        waitUntil(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        assertEquals(20, adapter.getData().size());

        storeRuns(21, 21);
        list.scrollToPosition(0); // pull-to-refresh starts at the top
        frame();
        // onRefresh is called directly instead of through a swipe gesture.
        activity.onRefresh();
        // After refresh the first page runs from 21 down to 2 and is still 20 rows, so the list
        // was replaced rather than appended to.
        waitUntil(() -> adapter.getData().get(0).getId() == 21);
        assertEquals(20, adapter.getData().size());
        frame();
        scrollToEnd(list);
        // Load-more works again after End and fetches page two, which now holds run 1; a page
        // counter left at two would return nothing.
        waitUntil(() -> adapter.getData().size() == 21);
        assertEquals(1, adapter.getData().get(20).getId());
    }

    @Test
    public void failedLoadMoreRetriesTheSamePage() throws Exception {
        logIn();
        storeRuns(1, 21);
        RecyclerView list = openList();
        RecordListAdapter adapter = (RecordListAdapter) list.getAdapter();
        // The port is kept so the restarted server listens where the app's base URL already
        // points.
        int port = java.net.URI.create(server.url()).getPort();
        // With the server down, the page-two request fails and the 20 loaded rows stay in place.
        server.stop();
        scrollToEnd(list);
        waitUntil(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        assertEquals(20, adapter.getData().size());

        server = RunServer.start(port); // the server is back, with the same runs
        storeRuns(1, 21);
        frame();
        // The last item is the load-more footer; clicking it in the Fail state asks for the page
        // again.
        list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1).itemView.performClick(); // tap to retry
        waitUntil(() -> adapter.getLoadMoreModule().getLoadMoreStatus() != LoadMoreStatus.Loading);
        // 21 rows with run 1 last shows that page two was fetched again, not page three.
        assertEquals(21, adapter.getData().size());
        assertEquals(1, adapter.getData().get(20).getId());
    }

    @Test
    public void emptyHistoryShowsTheEmptyView() {
        logIn();
        RecyclerView list = openList();
        assertTrue(((RecordListAdapter) list.getAdapter()).hasEmptyView());
        // With no data, the RecyclerView has a single child, the empty view, whose first child is
        // the message text.
        assertEquals(1, list.getChildCount());
        TextView empty = (TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        assertEquals("暂无跑步记录", empty.getText().toString());
    }

    @Test
    public void rowClickOpensThatRunsDetail() {
        logIn();
        storeRuns(1, 3);
        RecyclerView list = openList();
        // Rows are 3, 2, 1 newest first, so position 1 is run 2, and its id goes into the recordId
        // extra.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = nextStarted();
        assertEquals(RecordDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("recordId", 0));
    }
}
