/*
 * Lists purchase records in two forms: a program purchase with logo, name, compere and purchase
 * date, and a VIP membership with level name and start and end dates. getItemViewType reads each
 * record's own type, and getView chooses the layout and holder class from that value.
 * getViewTypeCount says there are two types, so the list recycles each layout only into rows of
 * the same kind, and the tag casts stay valid. Timestamps are treated as seconds and formatted to
 * a year-month-day string by formatDate.
 */
package com.tortemex.fhdt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.entity.BuyRecord;
import com.tortemex.fhdt.util.DisplayOptions;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mh.lx.listening.R;

public class BuyRecordAdapter extends BaseAdapter {

	private List buyRecords;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private final DisplayOptions imageOptions;

	public BuyRecordAdapter(List buyRecords, ImageLoader imageLoader) {
		this.buyRecords = buyRecords;
		inflater = (LayoutInflater) FMApplication.getInstance().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = imageLoader;
		imageOptions = new DisplayOptions();
		// Image size for program logos, read from dimension resources and cut to whole pixels.
		imageOptions.width = (int) FMApplication.getInstance().getResources()
				.getDimension(
						R.dimen.buy_record_image_width);
		imageOptions.height = (int) FMApplication.getInstance().getResources()
				.getDimension(
						R.dimen.buy_record_image_height);
	}

	@Override
	public int getCount() {
		return buyRecords.size();
	}

	@Override
	public Object getItem(int position) {
		return buyRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type decides both the layout and the holder class. Because recycled views arrive
		// grouped by type, a convertView in either branch already carries the matching holder.
		int type = getItemViewType(position);
		// type 1: program purchase, otherwise VIP membership
		if(type == 1){
			BuyRecordHolder holder;
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.adapter_buy_record_1, null);
				holder = new BuyRecordHolder(this);
				holder.logo = (ImageView) convertView.findViewById(R.id.logo);
				holder.programname = (TextView) convertView
						.findViewById(R.id.programname);
				holder.buytime = (TextView) convertView.findViewById(R.id.buytime);
				holder.compere = (TextView) convertView.findViewById(R.id.compere);
				convertView.setTag(holder);
			} else {
				holder = (BuyRecordHolder) convertView.getTag();
			}

			BuyRecord buyRecord = (BuyRecord) buyRecords.get(position);

			holder.programname.setText(buyRecord.getProgramname());
			holder.compere.setText(buyRecord.getCompere());
			// The date text gets a fixed label in front of it. The date comes from the record's
			// creation timestamp.
			holder.buytime.setText("购买时间:" + formatDate(buyRecord.getCreated_at()));

			final ImageView imageView = holder.logo;
			imageLoader.loadImageWithOptions(buyRecord.getProgramlogo(), imageView, imageOptions);
		}else{
			VipDurationHolder holder;
			if(null == convertView){
				convertView = inflater.inflate(R.layout.adapter_buy_record_2, null);
				holder = new VipDurationHolder(this);
				holder.vipDur = (TextView) convertView.findViewById(R.id.vip_dur);
				holder.stTime = (TextView) convertView.findViewById(R.id.start_time);
				holder.edTime = (TextView) convertView.findViewById(R.id.end_time);
				convertView.setTag(holder);
			}else{
				holder = (VipDurationHolder) convertView.getTag();
			}
			BuyRecord buyRecord = (BuyRecord) buyRecords.get(position);
			// A VIP row shows its start date from the creation timestamp and its end date from the
			// VIP end timestamp, both formatted the same way.
			holder.stTime.setText(formatDate(buyRecord.getCreated_at()));
			holder.edTime.setText(formatDate(buyRecord.getVipenddate()));
			holder.vipDur.setText(buyRecord.getLevername());
		}
		return convertView;
	}
	
	@Override
	public int getItemViewType(int position) {
		// When the list is null or empty this falls back to BaseAdapter's default type, 0.
		// Otherwise the record's getType value is used as is, and Android needs that value to be 0
		// or 1 to match getViewTypeCount.
		if(buyRecords != null && buyRecords.size() > 0){
			return ((BuyRecord)buyRecords.get(position)).getType();
		}
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	private String formatDate(long time) {
		// A new formatter is made on every call, so no SimpleDateFormat instance is shared between
		// calls.
		final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		// The input is in seconds and Date expects milliseconds. For example, 1500000000 becomes
		// 1500000000000 ms, which is then formatted in the device's default time zone. The
		// multiplication is done on long values.
		return formatter.format(new Date(time * 1000));
	}
}
