/*
 * Draws the episode-number grid for one tab of the voice-story screen. The caller passes the tab's
 * episode list, tab number and cell count to updateData, which triggers a redraw. Each cell is
 * then coloured by three things: whether it is the episode now playing, whether AudioDao has
 * recorded it as played, and whether a paid program the user has not bought allows trial listening
 * for it.
 */
package com.tortemex.fhdt.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.PlayableItem;
import com.tortemex.fhdt.util.Logger;
import com.tortemex.fhdt.util.PlayerState;

import java.util.List;

import mh.lx.listening.R;

class VoiceStoryGridAdapter extends BaseAdapter {

	public VoiceStoryGridAdapter(VoiceStoryActivity voiceStoryActivity, Context context) {
		this.voiceStoryActivity = voiceStoryActivity;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * count must not exceed items.size(), because getView indexes items for every position below
	 * count.
	 */
	public void updateData(List items, int groupId, int count) {
		this.items = items;
		this.group = groupId;
		this.count = count;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return count;
	}

	/**
	 * Returns the position itself rather than an episode object.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		GridViewHolder holder = null;
		PlayableItem program;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_voice_story_grid_item, null);
			holder = new GridViewHolder(this);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.root = (RelativeLayout) convertView.findViewById(R.id.root);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}

		// The activity's current audio id is refreshed from the player only while it is playing;
		// when paused, the stored id is kept, so the last-played episode stays highlighted.
		program = PlayerState.getCurrentProgram();
		if(PlayerState.isPlaying()) {
			voiceStoryActivity.currentPlayAudioId = program.getPlayAudioId();
		}
		if(voiceStoryActivity.currentPlayAudioId != null && voiceStoryActivity.currentPlayAudioId.equals(String.valueOf(((AudioItem) items.get(position))
				.getAudioId()))) {
			holder.root.setBackgroundColor(Color.parseColor("#cb0215"));
		} else {
			holder.root.setBackgroundColor(Color.parseColor("#bdbebf"));
		}
		
		// A cell whose audio has a "played" record in AudioDao gets a different content background
		// from unplayed cells.
		if (AudioDao.getInstance().hasAudioWithOperation(((AudioItem) items.get(position)).getAudioId(), "played")) {
			holder.content.setBackgroundColor(Color.parseColor("#d2d4d5"));
		} else {
			holder.content.setBackgroundColor(Color.parseColor("#e5e6e7"));
		}
		
		// each tab holds 50 episodes, numbered on from the previous tab
		switch (group) {
		// A group outside 1 to 6 sets no text, so a recycled cell keeps the number it last showed.
		case 1:
			holder.content.setText(String.valueOf(position + 1));
			break;
		case 2:
			holder.content.setText(String.valueOf(position + 1 + 50));
			break;
		case 3:
			// For example, position 0 in tab 3 shows 0 + 1 + 100 = 101.
			holder.content.setText(String.valueOf(position + 1 + 100));
			break;
		case 4:
			holder.content.setText(String.valueOf(position + 1 + 150));
			break;
		case 5:
			holder.content.setText(String.valueOf(position + 1 + 200));
			break;
		case 6:
			holder.content.setText(String.valueOf(position + 1 + 250));
			break;
		}

		// This block runs last. For a paid, unbought program, an episode that allows no trial play
		// gets both backgrounds overwritten with the non-playing colour, replacing the playing and
		// played colours. The log lines mean free, paid, bought, not bought, no trial and trial.
		if (voiceStoryActivity.program.getChargeActualType() == 0) {
			Logger.log(VoiceStoryActivity.logTag, "免费");
		} else {
			Logger.log(VoiceStoryActivity.logTag, "付费");
			if (voiceStoryActivity.program.getIsbuy() == 1) {
				Logger.log(VoiceStoryActivity.logTag, "已买");
			} else {
				Logger.log(VoiceStoryActivity.logTag, "未买");
				if (((AudioItem) items.get(position)).getAllowTrialplay().equals("0")) {
					Logger.log(VoiceStoryActivity.logTag, "不试听");
					holder.content.setBackgroundColor(Color.parseColor("#bdbebf"));
					holder.root.setBackgroundColor(Color.parseColor("#bdbebf"));
				} else {
					Logger.log(VoiceStoryActivity.logTag, "试听");
				}
			}
		}
		
		return convertView;
	}

	private int group;
	private int count;
	private LayoutInflater inflater = null;
	private List items = null;
	final VoiceStoryActivity voiceStoryActivity;
}
