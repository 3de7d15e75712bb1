/*
 * Lists the programs in the add-subscribe activity's shownPrograms and binds each row's thumbnail,
 * name, subscriber count and subscribe toggle. Rows are reused through a
 * SubscribeProgramViewHolder kept in the view tag. Each bind works out the toggle state again from
 * the activity's isSubscribed check.
 */
package com.tortemex.fhdt.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.DeviceInfo;

import mh.lx.listening.R;

class ProgramAdapter extends BaseAdapter {

	ProgramAdapter(AddSubscribeActivity addSubscribeActivity) {
		this.addSubscribeActivity = addSubscribeActivity;
	}
	
	@Override
	public int getCount() {
		return (this.addSubscribeActivity.shownPrograms == null) ? 0
				: this.addSubscribeActivity.shownPrograms.size();
	}

	@Override
	public Object getItem(int position) {
		return (this.addSubscribeActivity.shownPrograms == null) ? null : (Program) this.addSubscribeActivity.shownPrograms.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell programs apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubscribeProgramViewHolder holder = null;
		if (convertView == null) {
			convertView = addSubscribeActivity.inflater.inflate(R.layout.adapter_add_subscribe_program, null);
			holder = new SubscribeProgramViewHolder();
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.item_program_iv);
			holder.programName = (TextView) convertView.findViewById(R.id.item_program_tv);
			holder.subscriberCount = (TextView) convertView.findViewById(R.id.item_program_tv_num);
			holder.subscribeButton = (ImageView) convertView.findViewById(R.id.item_program_iv_s);
			convertView.setTag(holder);
		} else {
			holder = (SubscribeProgramViewHolder) convertView.getTag();
		}
		Program program = (Program) addSubscribeActivity.shownPrograms.get(position);
		addSubscribeActivity.imageLoader.loadImageWithOptions(program.getThumbimg(), holder.thumbnail, addSubscribeActivity.displayOptions);
		holder.programName.setText(program.getProgramName());
		// DeviceInfo formats the count, and the Chinese suffix after it means "people subscribed".
		holder.subscriberCount.setText(DeviceInfo.getInstance()
				.formatCount(program.getFavNum()) + "人订阅");

		// Both branches set the icon and the string tag, so a recycled row never keeps the
		// previous program's subscribe state.
		if (addSubscribeActivity.isSubscribed(program.getProgramId(), program.getChannelId())) {
			holder.subscribeButton.setImageResource(R.drawable.ordered);
			holder.subscribeButton.setTag("subscribe_yes");
		} else {
			holder.subscribeButton.setImageResource(R.drawable.order);
			holder.subscribeButton.setTag("subscribe_no");
		}
		// A new listener on each bind ties the button to this row's program, not to the program
		// the recycled view showed before.
		holder.subscribeButton.setOnClickListener(new AddSubscribeToggleClickListener(this, program));

		return convertView;
	}

	final AddSubscribeActivity addSubscribeActivity;
}
