/*
 * Feeds a fixed five-row grid for MineFragment. Each row takes its icon and title from the
 * fragment's icons and titles arrays by position, and a count badge from either the static
 * subscribeList or an AudioDao query. Views are inflated once and reused through a MineItemHolder
 * stored as the view tag. getItem and getItemId return null and 0, so callers can only rely on the
 * position.
 */
package com.tortemex.fhdt.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.db.AudioDao;

import mh.lx.listening.R;

/**
 * "我的"列表适配器
 */
class MineGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	final MineFragment fragment;

	public MineGridAdapter(MineFragment mineFragment, Context context) {
		fragment = mineFragment;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Fixed at five, so the fragment's icons and titles arrays must each hold at least five
		// entries or getView throws ArrayIndexOutOfBoundsException.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MineItemHolder holder;
		// Only a fresh view is inflated and wired to a new holder; a recycled view gets its holder
		// back from the tag, which avoids a findViewById on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_mine_item, parent, false);
			holder = new MineItemHolder(fragment);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			convertView.setTag(holder);
		} else {
			holder = (MineItemHolder) convertView.getTag();
		}

		holder.icon.setBackgroundResource(fragment.icons[position]);
		holder.name.setText(fragment.titles[position]);
		// Each case hides the count view when its total is zero and otherwise shows it in
		// parentheses, e.g. three items become "(3)". Visibility is set on every bind because a
		// recycled view keeps the previous row's state.
		switch (position) {
		case 0:
			int total = 0;
			// A null subscribeList counts as zero.
			if (MineFragment.subscribeList != null) {
				total = MineFragment.subscribeList.size();
			}
			if (total == 0) {
				holder.number.setVisibility(View.GONE);
			} else {
				holder.number.setVisibility(View.VISIBLE);
				holder.number.setText("(" + total + ")");
			}
			break;

		case 1:
			int historyTotal = AudioDao.getInstance().getDownloadedPrograms().size();
			if (historyTotal == 0) {
				holder.number.setVisibility(View.GONE);
			} else {
				holder.number.setVisibility(View.VISIBLE);
				holder.number.setText("(" + historyTotal + ")");
			}
			break;
		case 2:
			int favortTotal = AudioDao.getInstance().getListenHistory().size();
			if (favortTotal == 0) {
				holder.number.setVisibility(View.GONE);
			} else {
				holder.number.setVisibility(View.VISIBLE);
				holder.number.setText("(" + favortTotal + ")");
			}
			break;
		case 3:
			int uploadTotoal = AudioDao.getInstance().getFavorites().size();
			if (uploadTotoal == 0) {
				holder.number.setVisibility(View.GONE);
			} else {
				holder.number.setVisibility(View.VISIBLE);
				holder.number.setText("(" + uploadTotoal + ")");
			}
			break;
		// Position 4 never shows a count.
		default:
			holder.number.setVisibility(View.GONE);
			break;
		}

		return convertView;
	}

}
