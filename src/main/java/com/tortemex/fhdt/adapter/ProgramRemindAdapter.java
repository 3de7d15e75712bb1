package com.tortemex.fhdt.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.DisplayOptions;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.Logger;
import com.tortemex.fhdt.util.SettingsPrefs;
import com.tortemex.fhdt.util.TimeFormatter;

import java.util.Iterator;
import java.util.List;

import mh.lx.listening.R;

/**
 * 自己中心-我的关注-专辑列表适配器
 */
public class ProgramRemindAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
    /** 该Adapter处理的数据列表 **/
    private List programs;
    
    Handler handler;
    
    /** 图片加载器 **/
    private ImageLoader imageLoader;
    
    private final DisplayOptions imageOptions;
    
    private LayoutInflater inflater;
    
    private Context context;
    
    public ProgramRemindAdapter(Context context,List programs, Handler handler, ImageLoader imageLoader) {
        Logger.log("devuser", "ProgramRemindAdapter");
        this.context = context;
        this.programs = programs;
        this.handler = handler;
        inflater = (LayoutInflater) FMApplication.getInstance().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = imageLoader;
        imageOptions = new DisplayOptions();
        imageOptions.width = (int)context.getResources().getDimension(
                R.dimen.personal_item_tv_left_margin);
        imageOptions.height = (int)context.getResources().getDimension(
                R.dimen.subscribe_program_icon_width);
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
        RemindHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_program_remind, null);
            holder = new RemindHolder(this);
            
            holder.icon = (ImageView) convertView.findViewById(R.id.program_remind_item_iv);
            holder.title = (TextView) convertView.findViewById(R.id.program_remind_title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.program_remind_subtitle);
            holder.more = (ImageView) convertView.findViewById(R.id.program_remind_more);
            holder.readIcon = (ImageView) convertView.findViewById(R.id.program_remind_item_read_iv);
            holder.expandLayout = (LinearLayout) convertView.findViewById(R.id.program_remind_lay);
            holder.topLayout = (RelativeLayout) convertView.findViewById(R.id.program_remind_top_lay);
            holder.redHint = (TextView) convertView.findViewById(R.id.redhint);
            convertView.setTag(holder);
        } else {
            holder = (RemindHolder) convertView.getTag();
        }
        
        final Program program = (Program) programs.get(position);
        String imgUri = program.getThumbimg();
        imageLoader.loadImageWithOptions(imgUri, holder.icon, imageOptions);
        holder.title.setText(program.getProgramName());
        //更新节目数-已读节目数
        int number = program.getTotalNum() - program.getReadNum();
        if(number <=0 ) {
            holder.redHint.setVisibility(View.GONE);
        }else {
            holder.redHint.setVisibility(View.VISIBLE);
            holder.redHint.setText(""+number);
        }
        //更新时间
        holder.subtitle.setText(TimeFormatter.formatTime(program.getUpdateTimeForLong())+context.getString(R.string.update));
        holder.readIcon.setVisibility(View.GONE);
        holder.topLayout.setTag(program);
        holder.topLayout.setOnClickListener(this);
        holder.topLayout.setOnLongClickListener(this);
        holder.more.setTag(program);
        holder.more.setOnClickListener(new RemindExpandListener(this,position, holder, program));
        
        bindAudios(holder.expandLayout,program.getAudios());
        if(!SettingsPrefs.getInstance().getBoolean("subscribe_expand")) {
            SettingsPrefs.getInstance().putBoolean("subscribe_expand", true);
            if(position == 0) {
                program.setExpanded(true);
            }
        }
        
  
        if(program.isExpanded()) {
            holder.expandLayout.setVisibility(View.VISIBLE);
        }else {
            holder.expandLayout.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.program_remind_top_lay:
                Message m = handler.obtainMessage(2, v.getTag());
                m.sendToTarget();
                break;
        }
    }

    // 长按删除订阅
    @Override
    public boolean onLongClick(View v) {
        handler.obtainMessage(0, v.getTag()).sendToTarget();
        return true;
    }
    
    private void bindAudios(LinearLayout layout,List list) {
        layout.removeAllViews();
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        int count = 0;
        Iterator item = list.iterator();
        while(item.hasNext() && count != 3) {
            AudioItem audio = (AudioItem) item.next();
            LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.adapter_program_remind_audio, null);
            TextView order = (TextView) ll.findViewById(R.id.program_remind_order);
            TextView title = (TextView) ll.findViewById(R.id.program_remind_title);
            ImageView download = (ImageView) ll.findViewById(R.id.program_remind_download);
            order.setText(String.valueOf(count + 1));
            title.setText(audio.getAudioName());
            download.setTag(audio);
            if (AudioDao.getInstance().hasAudioWithOperation(audio.getAudioId(), "downloaded")) {
                download.setImageResource(R.drawable.program_detail_single_download2);
            } else {
                download.setImageResource(R.drawable.program_detail_single_download1);
            }
            
            download.setOnClickListener(new AudioDownloadClickListener(this));
            ll.setTag(audio);
            ll.setOnClickListener(new AudioItemClickListener(this));
            layout.addView(ll, l);
            if(count < 3) {
                View v = createDivider(context);
                layout.addView(v,l);
            }
            count++;
        }
    }
    
    public View createDivider(Context context) {
       return inflater.inflate(R.layout.view_personalfm_divider, null);
    }
    
}
