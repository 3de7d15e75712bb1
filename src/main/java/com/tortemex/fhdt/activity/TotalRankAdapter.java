/*
 * Fills a list with the activity's topItems, one rank_list_item row per RankItem showing its index
 * image, name and info. A row is inflated only when the list passes no view to recycle. Its child
 * views are cached in a RankViewHolder tag for later binds. The count is read from topItems on
 * each call, so the list must be filled before the adapter is attached.
 */
package com.tortemex.fhdt.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import mh.lx.listening.R;

class TotalRankAdapter extends BaseAdapter {
    final RankActivity activity;
    private LayoutInflater inflater;

    public TotalRankAdapter(RankActivity rankactivity, Context context1) {
        super();
        activity = rankactivity;
        inflater =  LayoutInflater.from(context1);
    }

    public int getCount() {
        return activity.topItems.size();
    }

    public Object getItem(int i1) {
        return null;
    }

    public long getItemId(int i1) {
        return 0L;
    }

    public View getView(int i1, View view1, ViewGroup viewgroup) {
        RankViewHolder ph;
        if(view1 == null) {
            view1 = inflater.inflate(R.layout.rank_list_item, viewgroup, false);
            ph = new RankViewHolder(activity);
            ph.logo = (ImageView)view1.findViewById(R.id.logo);
            ph.name = (TextView)view1.findViewById(R.id.name);
            ph.info = (TextView)view1.findViewById(R.id.info);
            view1.setTag(ph);
        } else {
            ph = (RankViewHolder)view1.getTag();
        }
        // Uses the activity's shared image loader and options, the same ones as the choice rank
        // rows.
        activity.imageLoader4.loadImageWithOptions((( RankItem)activity.topItems.get(i1)).indexImage, ph.logo, activity.imageOptions3);
        ph.name.setText(((RankItem)activity.topItems.get(i1)).rankName);
        ph.info.setText((( RankItem)activity.topItems.get(i1)).info);
        return view1;
    }
}
