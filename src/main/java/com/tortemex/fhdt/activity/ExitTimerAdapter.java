/*
 * Turns the activity's parallel durations and labels lists into rows for the exit-timer choice
 * list. The row whose duration equals the stored exit time gets a visible check image. Both lists
 * are read at the same position, so they must stay the same length and order.
 */
package com.tortemex.fhdt.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.util.ExitTimerSettings;

import mh.lx.listening.R;

class ExitTimerAdapter extends BaseAdapter {

	final ExitTimerActivity activity;

	ExitTimerAdapter(final ExitTimerActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return this.activity.durations.size();
	}

	@Override
	public Object getItem(final int position) {
		return this.activity.durations.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// Each duration doubles as the row id, so two rows with the same duration share an id.
		return (long) this.activity.durations.get(position);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = this.activity.inflater.inflate(R.layout.adapter_exit_timer, null);
		}

		final TextView timer = (TextView) convertView.findViewById(R.id.item_exit_timer_tv);
		final ImageView checked = (ImageView) convertView.findViewById(R.id.item_exit_timer_iv);

		timer.setText((String) this.activity.labels.get(position));
		if (ExitTimerSettings.exitTime == (long) this.activity.durations.get(position)) {
			checked.setVisibility(View.VISIBLE);
		} else {
			checked.setVisibility(View.GONE);
		}

		return convertView;
	}

}
