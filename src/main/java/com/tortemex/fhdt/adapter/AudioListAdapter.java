/*
 * Shows a list of audio items, one row per entry, and keeps a view holder in each row view's tag.
 * getView sets the row layout from the edit flag. It then routes each item by its pay and buy
 * values to bindPlayedItem or bindTrialItem, which fill in the subtitle, video icon, update time,
 * play count and comment count. Both bind methods query the play-history DAO on every bind to
 * choose the title color for items already played. setDisplayOptions changes flags that only later
 * getView calls read.
 */
package com.tortemex.fhdt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.util.CommentEntryClickListener;
import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.TimeFormatter;

import java.util.List;

import mh.lx.listening.R;

public class AudioListAdapter extends BaseAdapter {

	/**
	 * Elements are cast to AudioItem in getView, so every entry must be an AudioItem.
	 */
	private List items;
	private LayoutInflater inflater;
	private boolean editMode;
	private int displayMode;
	private boolean selectable;
	private AudioDao playHistory;
	private Handler handler;
	
	public AudioListAdapter (List items, AudioDao playHistory, Handler handler, boolean editMode, int dislayMode, boolean selectable) {
		this.items = items;
		this.playHistory = playHistory;
		this.handler = handler;
		this.editMode = editMode;
		this.displayMode = dislayMode;
		this.selectable = selectable;
		// The inflater comes from the application context, not from a caller-supplied context.
		inflater = (LayoutInflater) FMApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Only rows bound after this call use the new values; rows already on screen keep their state
	 * until getView runs for them again.
	 */
	public void setDisplayOptions(boolean editMode, int dislayMode, boolean selectable) {
		this.editMode = editMode;
		this.displayMode = dislayMode;
		this.selectable = selectable;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so a row's id changes when items are inserted or removed before
		// it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		// Child views are looked up and cached only for a newly inflated row; a recycled row
		// brings its holder in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_audio_list, parent, false);
			holder = new ItemViewHolder(this);
			holder.layout = ((RelativeLayout)convertView.findViewById(R.id.program_detail_adapter_audio_rl_left));
			holder.checkBox = ((CheckBox)convertView.findViewById(R.id.program_detail_adapter_audio_cb));
			holder.title = ((TextView)convertView.findViewById(R.id.program_detail_adapter_audio_tv_left));
			holder.subtitle = ((TextView)convertView.findViewById(R.id.program_detail_adapter_audio_tv_name_and_duration));
			holder.icon = ((ImageView)convertView.findViewById(R.id.program_detail_adapter_audio_iv));
			holder.status = ((TextView)convertView.findViewById(R.id.program_detail_adapter_audio_tv_date_and_time));
			holder.count = ((TextView)convertView.findViewById(R.id.program_detail_adapter_audio_tv_comment_count));
			holder.time = ((TextView)convertView.findViewById(R.id.program_detail_adapter_audio_tv_play_count));
			holder.duration = ((TextView)convertView.findViewById(R.id.program_detail_adapter_audio_tv_right));
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder)convertView.getTag();
		}
		
		// Every visibility, text and color below is set on each call, because a recycled row still
		// shows whatever the previous item left in it.
		final AudioItem item = (AudioItem) items.get(position);
		//编辑模式下显示左侧勾选区和右侧视图，隐藏左侧标题
		if(editMode) {
			holder.title.setVisibility(View.GONE);
			holder.layout.setVisibility(View.VISIBLE);
			holder.duration.setVisibility(View.VISIBLE);
		} else {
			holder.layout.setVisibility(View.GONE);
			holder.duration.setVisibility(View.GONE);
			holder.title.setVisibility(View.VISIBLE);
		}
		
		holder.checkBox.setChecked(item.isSelected());
		
		// Free items (ispay 0) and bought paid items (isbuy not 0) share the normal binding; only
		// paid, unbought items take the trial path. For example, ispay 1 with isbuy 0 goes to
		// bindTrialItem, and ispay 1 with isbuy 1 goes to bindPlayedItem.
		if (item.getIspay() == 0) {
			bindPlayedItem(holder, item);
		} else {
			if (item.getIsbuy() == 0) {
				//试听
				bindTrialItem(holder, item);
			} else {
				bindPlayedItem(holder, item);
			}
		}
		
		return convertView;
	}
	
	private void bindPlayedItem(ItemViewHolder holder, AudioItem item) {
		// The history is queried on each bind: a "played" record dims the name, otherwise the name
		// stays dark; the duration keeps the same color either way.
		if(playHistory.hasAudioWithOperation(item.getAudioId(), "played")) {
			holder.subtitle.setText(Html.fromHtml("<font color='#a3a4aa'>" + item.getAudioName() + "</font>" + " <font color='#ff9c00'>" + item.getAudioDuration() + "</font>"));
		}else {
			holder.subtitle.setText(Html.fromHtml("<font color='#181818'>" + item.getAudioName() + "</font>" + " <font color='#ff9c00'>" + item.getAudioDuration() + "</font>"));
		}
		
		if (item.isIsvideo()) {
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.GONE);
		}
		
		//普通状态字体颜色
		holder.status.setTextColor(Color.parseColor("#5c5959"));
		// Colors are reset here because a recycled row may still carry the grey set by
		// bindTrialItem.
		String timeText = TimeFormatter.formatTime(item.getAudioUpdateTime());
		holder.status.setText(timeText);
		holder.time.setTextColor(Color.parseColor("#5c5959"));
		holder.time.setText("播放:" + DeviceInfo.getInstance().formatCount(item.getListenNum()));
		holder.count.setTextColor(Color.parseColor("#5c5959"));
		holder.count.setText("评论:" + item.getCommentNum());
		// A new listener on each bind ties the comment click to this row's current item, not to
		// the item a recycled view showed last.
		holder.count.setOnClickListener(new CommentEntryClickListener(item));
	}
	
	private void bindTrialItem(ItemViewHolder holder, AudioItem item) {
		// Time, play count and comment count are filled the same way whatever the trial flag is;
		// only the colors, the title and the icon depend on it.
		String timeText = TimeFormatter.formatTime(item.getAudioUpdateTime());
		holder.status.setText(timeText);
		holder.time.setText("播放:" + DeviceInfo.getInstance().formatCount(item.getListenNum()));
		holder.count.setText("评论:" + item.getCommentNum());
		holder.count.setOnClickListener(new CommentEntryClickListener(item));
		
		// getAllowTrialplay must not be null, since equals is called on it. The value "0" shows
		// the whole row in grey with no video icon; any other value renders like a normal item.
		if (item.getAllowTrialplay().equals("0")) {
			holder.subtitle.setText(Html.fromHtml("<font color='#9b9b9b'>" + item.getAudioName() + "</font>" + " <font color='#9b9b9b'>" + item.getAudioDuration() + "</font>"));
			holder.icon.setVisibility(View.GONE);
			//试听不可点的字体颜色为灰色
			holder.status.setTextColor(Color.parseColor("#9b9b9b"));
			holder.time.setTextColor(Color.parseColor("#9b9b9b"));
			holder.count.setTextColor(Color.parseColor("#9b9b9b"));
		} else {
			// This is the same history lookup as in bindPlayedItem, so a playable trial item looks
			// like a free one.
			if(playHistory.hasAudioWithOperation(item.getAudioId(), "played")) {
				holder.subtitle.setText(Html.fromHtml("<font color='#a3a4aa'>" + item.getAudioName() + "</font>" + " <font color='#ff9c00'>" + item.getAudioDuration() + "</font>"));
			}else {
				holder.subtitle.setText(Html.fromHtml("<font color='#181818'>" + item.getAudioName() + "</font>" + " <font color='#ff9c00'>" + item.getAudioDuration() + "</font>"));
			}
			
			if (item.isIsvideo()) {
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				holder.icon.setVisibility(View.GONE);
			}
			//试听可点的状态字体颜色
			holder.status.setTextColor(Color.parseColor("#5c5959"));
			holder.time.setTextColor(Color.parseColor("#5c5959"));
			holder.count.setTextColor(Color.parseColor("#5c5959"));
		}
	}
}
