/*
 * Builds the rank detail list. Row 0 is a banner made from the activity's banner image and update
 * time. Every later row shows one ProgramItem from activity.items with its position number, logo,
 * name, subscriber count and subscribe button. Two view types keep banner rows and program rows
 * from being recycled into each other. Each subscribe button carries its ProgramItem as a tag and
 * passes clicks to SubscribeClickListener, which messages the activity's handler.
 */
package com.tortemex.fhdt.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.TimeFormatter;

import mh.lx.listening.R;

class ProgramListAdapter extends BaseAdapter {
    final RankDetailActivity activity;
    private final int itemBannerType;
    private final int itemProgramType;
    private Context context;
    private LayoutInflater inflater;
    /**
     * When true, the position number is hidden on every program row.
     */
    private boolean hideIndex;

    public ProgramListAdapter(RankDetailActivity rankdetailactivity, Context context1, boolean flag) {
        super();
        activity = rankdetailactivity;
        itemBannerType = 0;
        itemProgramType = 1;
        context = context1;
        inflater = LayoutInflater.from(context1);
        hideIndex = flag;
    }

    /**
     * Worked example: 40 items give 41 rows, and 250 items give 101 rows, so items after the
     * hundredth are never shown.
     */
    public int getCount() {
        // 第0行是榜单横幅，其后最多100个节目
        return activity.items.size() >= 100 ? 101 : activity.items.size() + 1;
    }

    public Object getItem(int i1) {
        return null;
    }

    public long getItemId(int i1) {
        return 0L;
    }

    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Row 0 is type 0 (banner) and every other row is type 1, which matches the two types declared
     * by getViewTypeCount.
     */
    public int getItemViewType(int i1) {
        return i1 != 0 ? 1 : 0;
    }

    public View getView(int i1, View view1, ViewGroup viewgroup) {
        BannerViewHolder bh = null;
        ProgramViewHolder ph = null;
        int j1 = getItemViewType(i1);
        // Because of the view types, a recycled view always has the layout of this row's type, so
        // its tag can be cast to the matching holder.
        if (view1 == null) {
            if (j1 == 0) {
                view1 = inflater.inflate(R.layout.activity_rank_banner_detail, viewgroup, false);
                bh = new BannerViewHolder(activity);
                bh.logo = (ImageView)view1.findViewById(R.id.logo);
                bh.time = (TextView)view1.findViewById(R.id.time);
                view1.setTag(bh);
            } else {
                view1 = inflater.inflate(R.layout.rank_detail_list_item, viewgroup, false);
                ph = new ProgramViewHolder(activity);
                ph.logo = (ImageView)view1.findViewById(R.id.logo);
                ph.fav = (ImageView)view1.findViewById(R.id.fav);
                ph.index = (TextView)view1.findViewById(R.id.index);
                ph.name = (TextView)view1.findViewById(R.id.name);
                ph.info = (TextView)view1.findViewById(R.id.info);
                view1.setTag(ph);
            }
        } else if (j1 == 0) {
            bh = (BannerViewHolder)view1.getTag();
        } else {
            ph = (ProgramViewHolder)view1.getTag();
        }
        if (j1 == 0) {
            activity.imageLoader5.loadImage(activity.banner, bh.logo);
            // The activity's time string must parse as a long, or parseLong throws
            // NumberFormatException while the banner is being bound.
            bh.time.setText(TimeFormatter.formatTime(Long.parseLong(activity.time)) + context.getString(R.string.update));
            bh.time.setVisibility(View.GONE);
        } else {
            // Row i1 maps to items[i1 - 1] because row 0 is the banner.
            ProgramItem pi = (( ProgramItem) activity.items.get(i1 - 1));
            // Positions 1 to 3 get a highlight color and later ones a grey. The color is set on
            // every bind because recycled rows keep their last color.
            if (i1 <= 3) {
                ph.index.setTextColor(Color.parseColor("#f7901e"));
            } else {
                ph.index.setTextColor(Color.parseColor("#707070"));
            }
            ph.index.setText(String.valueOf(i1));
            if (hideIndex) {
                ph.index.setVisibility(View.GONE);
            } else {
                ph.index.setVisibility(View.VISIBLE);
            }
            activity.imageLoader5.loadImage(pi.logo, ph.logo);
            ph.name.setText(pi.name);
            // The subscriber count is formatted through DeviceInfo.formatCount, and a fixed suffix
            // is appended.
            ph.info.setText(DeviceInfo.getInstance().formatCount(pi.favNum) + "\u4EBA\u8BA2\u9605");
            // The tag must be set before the listener below runs, because the listener reads the
            // item from it.
            ph.fav.setTag(pi);
            // listenerManager.resolveFavorite decides the subscribed state from the program id and
            // the server flag; a result of 1 shows the ordered drawable.
            if (activity.listenerManager.resolveFavorite(pi.programId, pi.isSubscribed) == 1) {
                ph.fav.setBackgroundResource(R.drawable.ordered);
            } else {
                ph.fav.setBackgroundResource(R.drawable.order);
            }
            // A new listener is attached on every bind, so a recycled button always acts on its
            // current item through the tag.
            ph.fav.setOnClickListener(new SubscribeClickListener(this));
        }
        return view1;
    }
}
