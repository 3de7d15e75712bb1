/*
 * Binds one row per Program for a ListView. getView inflates a row once and caches its views in a
 * ProgramListHolder kept in the tag. On every call it resizes the cover, loads the thumbnail and
 * picks texts by the program's isreplace flag and displayStyle. Subscription state comes from the
 * shared ProgramManager, and each row's order icon gets a SubscribeClickListener that uses this
 * adapter's context and subscribeManager.
 */
package com.tortemex.fhdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.DisplayOptions;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.ProgramManager;

import java.util.List;

import mh.lx.listening.R;

/**
 * 专辑列表适配器
 * 
 */
public class ProgramListAdapter extends BaseAdapter {
    /** 该Adapter处理的数据列表 **/
    private List programs;

    /** 图片加载器 **/
    private ImageLoader imageLoader;

    /** 图片加载参数 **/
    private final DisplayOptions imageOptions;

    private LayoutInflater inflater;

    /** 显示列表样式 **/
    private final int displayStyle;

    /**
     * Package-visible so the subscribe listeners can show toasts and read strings.
     */
    Context context;

    /**
     * Read by the click and response listeners to get the current subscription state.
     */
    ProgramManager subscribeManager;

    /**
     * 列表适配器构造函数
     * 
     * @param programs 专辑列表
     * @param imageLoader 图片加载器
     * @param displayStyle 列表样式
     */
    public ProgramListAdapter(Context context, List programs,
            ImageLoader imageLoader, ProgramManager subscribeManager, int displayStyle) {
        this.displayStyle = displayStyle;
        this.context = context;
        this.programs = programs;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = imageLoader;
        // Every thumbnail is requested at the course width and height, whatever size the image
        // view gets below.
        imageOptions = new DisplayOptions();
        imageOptions.width = (int) this.context.getResources().getDimension(
                R.dimen.course_width);
        imageOptions.height = (int) this.context.getResources().getDimension(
                R.dimen.course_height);
        this.subscribeManager = subscribeManager;
    }

    @Override
    public int getCount() {
        return programs.size();
    }

    @Override
    public Object getItem(int position) {
        return programs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProgramListHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_program_list, parent, false);
            holder = new ProgramListHolder(this);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.order = (ImageView) convertView.findViewById(R.id.order);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.favNumber = (TextView) convertView.findViewById(R.id.favnumber);
            convertView.setTag(holder);
        } else {
            holder = (ProgramListHolder) convertView.getTag();
        }

        // The size is set on every bind because recycled rows keep the old params: style 3 uses
        // the book dimensions, any other style the icon dimensions.
        RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        // 样式3使用书籍尺寸的图片
        if (displayStyle == 3) {
            params.width = this.context.getResources().getDimensionPixelSize(R.dimen.book_width);
            params.height = this.context.getResources().getDimensionPixelSize(R.dimen.book_height);
        } else {
            params.width = this.context.getResources().getDimensionPixelSize(R.dimen.icon_width);
            params.height = this.context.getResources().getDimensionPixelSize(R.dimen.icon_height);
        }

        final Program program = (Program) programs.get(position);
        String imgUri = program.getThumbimg();
        imageLoader.loadImageWithOptions(imgUri, holder.image, imageOptions);

        // Reset first, because the style 1 branch below can leave a recycled row INVISIBLE.
        holder.content.setVisibility(View.VISIBLE);
        // For isreplace 0, style 1 shows the newest title in up to two lines above the program
        // name, and other styles show name and compere. Any other value shows the name on one
        // line; style 1 then fills in the introduction but hides it with INVISIBLE, which keeps
        // its space.
        if(program.getIsreplace() == 0) {
            holder.content.setMaxLines(1);
            if (displayStyle == 1) {
                holder.name.setMaxLines(2);
                holder.name.setText(program.getNewestTitle());
                holder.content.setText(program.getProgramName());
            } else {
                holder.name.setMaxLines(1);
                holder.name.setText(program.getProgramName());
                holder.content.setText(program.getCompere());
            }
        }else {
            holder.name.setText(program.getProgramName());
            holder.name.setMaxLines(1);
            if (displayStyle == 1) {
                holder.content.setText(program.getIntroduce());
                holder.content.setMaxLines(2);
                holder.content.setVisibility(View.INVISIBLE);
            } else {
                holder.content.setText(program.getCompere());
                holder.content.setMaxLines(1);
                holder.content.setVisibility(View.VISIBLE);
            }
            
        }

        // 专辑订阅状态
        if (subscribeManager.getFavoriteState(program) == 1) {
            // State 1 selects the ordered background; any other value selects order.
            holder.order.setBackgroundResource(R.drawable.ordered);
        } else {
            holder.order.setBackgroundResource(R.drawable.order);
        }

        // The subscriber count is formatted by DeviceInfo and followed by the person_subscribe
        // string.
        holder.favNumber.setText(DeviceInfo.getInstance().formatCount(program.getFavNum())
                + this.context.getResources().getString(R.string.person_subscribe));

        // A listener is created on each bind so it holds this position's program and not one left
        // from a recycled row.
        holder.order.setOnClickListener(new SubscribeClickListener(this, program));
        return convertView;
    }

    
}
