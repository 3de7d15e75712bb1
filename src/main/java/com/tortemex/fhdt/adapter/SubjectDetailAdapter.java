/*
 * Shows one subject's detail page as a single list. Row 0 is a header with the cover image and
 * listen count. Row 1 is a title block with title, date, introduction, program total and a
 * download button. Rows 2 and up are the subject's audio items. getItemViewType fixes this layout
 * by position, and getItem and getView map item rows back with an offset of two. The subject can
 * be replaced through setSubject, but the list stays empty until both a subject and a non-empty
 * item list are present.
 */
package com.tortemex.fhdt.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Subject;
import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.TimeFormatter;
import com.tortemex.fhdt.view.ExpandableTextView;

import java.util.List;

import mh.lx.listening.R;

public class SubjectDetailAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The type ids are final constants, which lets getView use them as case labels. Only the three
	 * ids 0, 1 and 2 are returned by getItemViewType.
	 */
	private final int typeCount = 4;
	private final int typeHeader = 0;
	private final int typeItem = 1;
	private final int typeTitle = 2;
	private ImageLoader imageLoader;
	private Bitmap cachedBitmap;
	private Subject subject;
	private List items;
	Handler handler;

	public SubjectDetailAdapter(Subject subject, List items,
			AudioDao audioDao, Handler handler, ImageLoader imageLoader) {
		this.subject = subject;
		this.items = items;
		this.handler = handler;
		this.inflater = (LayoutInflater) FMApplication.getInstance()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = imageLoader;
	}

	/**
	 * Only the reference is swapped here. Rows show the new subject the next time they are bound.
	 */
	public void setSubject(Subject subject) {
		this.subject = subject;
	}

	@Override
	public int getViewTypeCount() {
		return typeCount;
	}

	@Override
	public int getCount() {
		// The list is all or nothing. With 5 items it returns 7 (header, title, 5 items). With a
		// null subject, null items or zero items it returns 0, so the header and title rows never
		// appear on their own.
		return (subject != null && items != null && items.size() != 0) ? items
				.size() + 2 : 0;
	}

	@Override
	public Object getItem(int position) {
		// Header and title rows return null. An item row p returns items.get(p - 2), for example
		// position 6 gives index 4.
		return getItemViewType(position) == typeItem ? items.get(position - 2)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubjectHeaderHolder headerHolder = null;
		SubjectItemHolder itemHolder = null;
		SubjectTitleHolder titleHolder = null;
		int type = getItemViewType(position);

		if (convertView == null) {
			switch (type) {
			case typeHeader:
				convertView = inflater.inflate(R.layout.subject_detail_1,
						parent, false);
				headerHolder = new SubjectHeaderHolder(this);
				headerHolder.imageView = (ImageView) convertView
						.findViewById(R.id.logo);
				headerHolder.number = (TextView) convertView
						.findViewById(R.id.number);
				convertView.setTag(headerHolder);
				break;
			case typeTitle:
				convertView = inflater.inflate(R.layout.subject_detail_2,
						parent, false);
				titleHolder = new SubjectTitleHolder(this);
				titleHolder.title = (TextView) convertView
						.findViewById(R.id.title);
				titleHolder.date = (TextView) convertView
						.findViewById(R.id.date);

				// The introduction, the total and the download listener are set only when this row
				// is first inflated. Rebinding a recycled title row updates only the title and
				// date.
				ExpandableTextView introdction = (ExpandableTextView) convertView
						.findViewById(R.id.introdction);
				// An empty or null introduction is replaced by a fixed placeholder text.
				introdction.setText(TextUtils.isEmpty(subject.getIntroduce()) ? "暂无简介"
						: subject.getIntroduce());
				TextView totalView = (TextView) convertView
						.findViewById(R.id.total);
				totalView.setText(FMApplication.getInstance().getString(
						R.string.program_total_num, subject.getSt_num()));
				TextView downloadView = (TextView) convertView
						.findViewById(R.id.download);
				downloadView.setOnClickListener(new SubjectDetailBatchDownloadClickListener(this));
				convertView.setTag(titleHolder);
				break;

			case typeItem:
				convertView = inflater.inflate(R.layout.subject_detail_3,
						parent, false);
				itemHolder = new SubjectItemHolder(this);
				itemHolder.imageView = (ImageView) convertView
						.findViewById(R.id.logo);
				itemHolder.audioName = (TextView) convertView
						.findViewById(R.id.name);
				itemHolder.programName = (TextView) convertView
						.findViewById(R.id.catalog);
				itemHolder.updateTime = (TextView) convertView
						.findViewById(R.id.updatetime);
				itemHolder.audioDuration = (TextView) convertView
						.findViewById(R.id.duration);
				itemHolder.store = (ImageView) convertView.findViewById(R.id.store);
				itemHolder.download = (ImageView) convertView.findViewById(R.id.singledownload);
				convertView.setTag(itemHolder);
				break;
			}
		} else {
			switch (type) {
			case typeHeader:
				headerHolder = (SubjectHeaderHolder) convertView.getTag();
				break;
			case typeItem:
				itemHolder = (SubjectItemHolder) convertView.getTag();
				break;
			case typeTitle:
				titleHolder = (SubjectTitleHolder) convertView.getTag();
				break;
			}
		}
		switch (type) {
		case typeHeader:
			this.imageLoader.loadImage(subject.getImageUrl(), headerHolder.imageView);
			headerHolder.number.setText(DeviceInfo.getInstance().formatCount(subject.getSt_listennum()));
			break;
		case typeTitle:
			titleHolder.title.setText(subject.getTitle());
			// Keeps the first ten characters of the date string, so the subject's date must be at
			// least ten characters long.
			titleHolder.date.setText(subject.getDate().substring(0, 10));
			break;

		case typeItem:
			Object obj = getItem(position);
			// The instanceof test also rules out null, so rows whose object is not an AudioItem
			// are left with whatever content they last held.
			if (obj != null && obj instanceof AudioItem) {
				AudioItem audioItem = (AudioItem) obj;
				// Binding changes the model: each displayed audio item is marked as expanded.
				audioItem.setExpanded(true);
				this.imageLoader.loadImage(audioItem.getProgramlogo(), itemHolder.imageView);
				// The station title is preferred when it is present; otherwise the plain audio
				// name is shown.
				if (TextUtils.isEmpty(audioItem.getSta_title())) {
					itemHolder.audioName.setText(audioItem.getAudioName());
				} else {
					itemHolder.audioName.setText(audioItem.getSta_title());
				}
				itemHolder.programName.setText(audioItem.getProgramName());
				// The formatted update time is followed by a localized suffix string.
				itemHolder.updateTime.setText(TimeFormatter.formatTime(audioItem
						.getAudioUpdateTime())
						+ FMApplication.getInstance().getString(R.string.update));
				itemHolder.audioDuration.setText(audioItem.getAudioDuration());
				// 喜欢、下载单个声音（详情页的消息10、9）
				itemHolder.store.setOnClickListener(new SubjectAudioClickListener(this, 10, audioItem));
				itemHolder.download.setOnClickListener(new SubjectAudioClickListener(this, 9, audioItem));
			}
			break;
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// Position alone decides the type, so the list depends on getCount never returning 1 or 2
		// rows without items behind them.
		if (position == 0) {
			return typeHeader;
		} else if (position == 1) {
			return typeTitle;
		} else {
			return typeItem;
		}
	}

	/**
	 * Recycles the bitmap only if it exists and is not already recycled, then clears the field, so
	 * repeated calls do nothing.
	 */
	public void recycleBitmap() {
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
	}
}
