/*
 * Shows each Vip of the given list as one row with its level name and a price text. The list is
 * kept rather than copied, so getCount and getItem reflect later changes to that same list. Each
 * row's position serves as its item id.
 */
package com.tortemex.fhdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortemex.fhdt.entity.Vip;
import com.tortemex.fhdt.util.FMApplication;

import java.util.List;

import mh.lx.listening.R;

public class VipListAdapter extends BaseAdapter {

    private List vips;
    /**
     * The inflater comes from the application instance, so the adapter needs no Context argument.
     */
    private LayoutInflater inflater = (LayoutInflater) FMApplication.getInstance()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    public VipListAdapter(List vips) {
        this.vips = vips;

    }

    @Override
    public int getCount() {
        return vips.size();
    }

    @Override
    public Object getItem(int position) {
        return vips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VipViewHolder holder = null;
        if (convertView == null) {
            holder = new VipViewHolder(this);
            // With a null root, the layout's own layout_ attributes are not applied to the row.
            convertView = inflater.inflate(R.layout.adapter_vip_list, null);
            holder.levername = (TextView) convertView
                    .findViewById(R.id.levername);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else {
            holder = (VipViewHolder) convertView.getTag();
        }
        Vip vip = (Vip) vips.get(position);
        holder.levername.setText(vip.getLevername());
        // The price is prefixed with a fixed symbol character.
        holder.price.setText("\uffe5" + vip.getPrice());
        return convertView;
    }

}
