/*
 * Assigns RecordListActivity's title, refresh layout and list fields from views under the given
 * root, throwing if any is missing or of the wrong type, and nulls them in unbind. Listeners are
 * set by the activity itself, not here. A second unbind throws because target is already cleared.
 */
package com.rallevel.run.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevel.run.R;

public class RecordListActivity_ViewBinding implements Unbinder {
	private RecordListActivity target;

	public RecordListActivity_ViewBinding(RecordListActivity target, View source) {
		this.target = target;

		// The activity uses these fields in onCreate, so binding has to finish before that code
		// runs.
		target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
		target.srl_refresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SwipeRefreshLayout.class);
		target.rcv_list = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcv_list'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		RecordListActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_title = null;
		target.srl_refresh = null;
		target.rcv_list = null;
	}
}
