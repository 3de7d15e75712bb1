/*
 * Feeds a ListView for one program's detail page. The page starts with three fixed rows: the
 * program header with logo, subscribe and buy controls, an operator row with batch download, and
 * an intro row. One row per audio follows. getItemViewType, getCount and getItem all depend on
 * those three leading rows. getView inflates by type, keeps holders for header and audio rows in
 * the view tag, and rebinds them on each call from the shared program, PlayerState and the
 * AudioDao play and download records. Clicks are handled by listener objects built with this
 * adapter.
 */
package com.tortemex.fhdt.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.PlayableItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.PlayerState;
import com.tortemex.fhdt.util.ProgramManager;
import com.tortemex.fhdt.util.SettingsPrefs;
import com.tortemex.fhdt.util.TimeFormatter;
import com.tortemex.fhdt.view.ExpandableTextView;

import java.util.List;

import mh.lx.listening.R;

/**
 * 自己中心-专辑详情-节目列表适配器
 */
public class ProgramDetailAdapter extends BaseAdapter {
    /** 从专辑节目列表数据库中获取节目 **/
    private AudioDao audioStore;
    
    Handler handler;
    
    private LayoutInflater inflater;
    
    /** 不同项目view的类型 **/
    private final int viewTypeCount = 4;
    
    /**
     * ListView needs every value getItemViewType returns to lie in 0 to viewTypeCount - 1, so
     * these four constants must stay 0 to 3.
     */
    private final int typeProgram = 0; // 节目
    
    private final int typeAudio = 1; // 声音

    private final int typeOperator = 2;
    
    private final int typeIntro = 3; // 简介

    /** 订阅管理 **/
    private ProgramManager subscribeManager;
    
    /** 图片加载器 **/
    private ImageLoader imageLoader;
    
    /**
     * Shared by every row; while it is null, getCount returns 0 and no row is built.
     */
    private Program program;
    
    /**
     * Raw list; getView binds only elements that are AudioItem instances.
     */
    private List audios;
    
    /**
     * 构造函数
     *
     * @param program 节目
     * @param audios 节目音频列表
     * @param store 音频数据库
     * @param handler 消息处理
     * @param imageLoader 图片加载器
     * @param subscribeManager 订阅管理
     */
    public ProgramDetailAdapter(Program program, List audios, AudioDao store,
            Handler handler, ImageLoader imageLoader, ProgramManager subscribeManager) {
        this.program = program;
        this.audios = audios;
        audioStore = store;
        this.handler = handler;
        // The inflater comes from the application instance, not from a caller's context.
        inflater = (LayoutInflater) FMApplication.getInstance().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = imageLoader;
        this.subscribeManager = subscribeManager;
    }

    /**
     * 设置节目信息，用于更新UI
     * 
     * @param program 节目信息
     */
    public void setProgram(Program program) {
        // Only the field changes; rows already built show the new program only after the list
        // calls getView again, for example after notifyDataSetChanged.
        this.program = program;
    }

    /** 不同项目view类型的数目 **/
    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }
    
    @Override
    public int getCount() {
        // With no program or no audios the list is empty, header rows included; otherwise three
        // header rows come first, so 5 audios give a count of 8.
        if(program == null || audios == null || audios.size() == 0) {
            return 0;
        }else {
            return audios.size() + 3;
        }
    }
    
    @Override
    public Object getItem(int position) {
        // Header rows have no backing item and return null; audio rows skip the three header rows,
        // so position 3 reads audios.get(0) and position 7 reads audios.get(4).
        if(getItemViewType(position) == typeAudio){
            return audios.get(position - 3);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item;
        // The type picks both the layout to inflate and how a recycled view's tag is read.
        int viewtype = getItemViewType(position);
        ProgramDetailHolder programHolder = null;
        AudioHolder audioHolder = null;
        // For program and audio rows, a holder caching the child views is stored in the tag; intro
        // and operator rows get no tag.
        if (convertView == null) {
            switch (viewtype) {
                case typeProgram:
                    convertView = inflater.inflate(R.layout.adapter_program_detail_program,
                            parent, false);
                    programHolder = new ProgramDetailHolder(this);
                    programHolder.logo = (ImageView) convertView.findViewById(R.id.program_logo);
                    programHolder.name = (TextView) convertView.findViewById(R.id.program_name);
                    programHolder.compere = (TextView) convertView.findViewById(R.id.program_compere);
                    programHolder.updateAt = (TextView) convertView.findViewById(R.id.update_at);
                    programHolder.subscribe = (ImageView) convertView.findViewById(R.id.subscribe);
                    programHolder.buy = (Button) convertView.findViewById(R.id.btn_buy);
                    // The logo width is set only at inflation: category 3 uses the story logo
                    // width, any other category the normal width. A recycled program row keeps the
                    // width it was created with.
                    if(program != null) {
                        RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams) programHolder.logo.getLayoutParams();
                        if(program.getCategoryid() == 3) {
                            params.width = (int) programHolder.logo.getResources().getDimension(R.dimen.program_detail_story_logo_width);
                        }else {
                            params.width = (int) programHolder.logo.getResources().getDimension(R.dimen.program_detail_logo_width);
                        }
                        programHolder.logo.setLayoutParams(params);
                    }
                    convertView.setTag(programHolder);
                    break;
                case typeAudio:
                    convertView = inflater.inflate(R.layout.adapter_program_detail_audio, parent, false);
                    audioHolder = new AudioHolder(this);
                    audioHolder.nameAndDuration = (TextView) convertView.findViewById(R.id.program_detail_adapter_audio_tv_name_and_duration);
                    audioHolder.playing = (ImageView) convertView.findViewById(R.id.playing);
                    audioHolder.container = (LinearLayout) convertView.findViewById(R.id.program_detail_adapter_audio_ll);
                    audioHolder.container.setVisibility(View.VISIBLE);
                    audioHolder.store = (ImageView) convertView.findViewById(R.id.store);
                    audioHolder.download = (ImageView) convertView.findViewById(R.id.singledownload);
                    audioHolder.played = (ImageView) convertView.findViewById(R.id.isplayed);
                    audioHolder.duration = (TextView) convertView.findViewById(R.id.duration);
                    audioHolder.playTime = (TextView) convertView.findViewById(R.id.playtime);
                    audioHolder.updateTime = (TextView) convertView.findViewById(R.id.updatetime);
                    convertView.setTag(audioHolder);
                    break;
               case typeIntro:
                   // Intro text and the total count are filled only here, so a recycled intro view
                   // is returned as it is; an empty introduction shows a placeholder text.
                   convertView = inflater.inflate(R.layout.adapter_program_detail_expandable_textview, null);
                   ExpandableTextView ep = (ExpandableTextView) convertView.findViewById(R.id.introdction);
                   ep.setText(TextUtils.isEmpty(program.getIntroduce()) ? "暂无简介":program.getIntroduce());
                   TextView tv = (TextView) convertView.findViewById(R.id.total);
                   tv.setText(FMApplication.getInstance().getString(R.string.program_total_num,program.getTotalNum()));
                   TextView order = (TextView) convertView.findViewById(R.id.order);
                   order.setOnClickListener(new OrderClickListener(this));
                   break;
                case typeOperator:
                    // Batch download is enabled for programs of charge type 0 and for paid
                    // programs already bought. It is disabled only when the program is paid and
                    // isbuy is 0.
                    convertView = inflater.inflate(R.layout.adapter_program_detail_operator, null);
                    RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.download);
                    rl.setOnClickListener(new ProgramDetailBatchDownloadClickListener(this));
                    if(program.getChargeActualType() == 0) {
                        rl.setEnabled(true);
                    }else {
                        if(program.getIsbuy() == 0) {
                            rl.setEnabled(false);
                        }else {
                            rl.setEnabled(true);
                        }
                    }
                    break;
                
            }
        } else {
            // Only program and audio rows read a holder back from the tag; intro and operator rows
            // are not rebound.
            switch (viewtype) {
                case typeProgram:
                    programHolder =  (ProgramDetailHolder) convertView.getTag();
                    break;
                case typeAudio:
                    audioHolder = (AudioHolder) convertView.getTag();
                    break;
                case typeOperator:
                    break;
            }
        }
        // Binding runs for new and recycled views alike, so each branch must reset every attribute
        // that an earlier position may have changed.
        switch (viewtype) {
            case typeOperator:
                break;
            case typeProgram:
                ImageView logo = programHolder.logo;
                String imgUri = program.getThumbimg();
                imageLoader.loadImage(imgUri, logo);
                programHolder.name.setText(program.getProgramName());
                programHolder.compere.setText(program.getCompere());
                // Category 3 shows the update time; other programs show the subscriber count,
                // formatted by DeviceInfo.formatCount.
                if(program.getCategoryid() == 3) {
                    programHolder.updateAt.setText("更新于:"+program.getUpdateTime());
                }else {
                    programHolder.updateAt.setText(DeviceInfo.getInstance().formatCount(program.getFavNum())+"人订阅");
                }
                
                // The buy button is shown only for a paid program not yet bought, which matches
                // the rule for the operator row.
                if(program.getChargeActualType() == 0) {
                    programHolder.buy.setVisibility(View.GONE);
                }else {
                    if(program.getIsbuy() == 0) {
                        programHolder.buy.setVisibility(View.VISIBLE);
                        programHolder.buy.setOnClickListener(new BuyClickListener(this));
                    }else {
                        programHolder.buy.setVisibility(View.GONE);
                    }
                }
                // Category 3 hides the subscribe icon. Other programs show ordered_rect when
                // getFavoriteState returns 1, and order_rect otherwise.
                if(program.getCategoryid() == 3) {
                    programHolder.subscribe.setVisibility(View.GONE);
                }else {
                    programHolder.subscribe.setVisibility(View.VISIBLE);
                    // 专辑订阅状态
                    if (subscribeManager.getFavoriteState(program) == 1) {
                        programHolder.subscribe.setImageDrawable(programHolder.subscribe.getResources().getDrawable(R.drawable.ordered_rect));
                    }else {
                        programHolder.subscribe.setImageDrawable(programHolder.subscribe.getResources().getDrawable(R.drawable.order_rect));
                    }
                }
                // A new listener is attached on every bind, even while the icon is hidden.
                programHolder.subscribe.setOnClickListener(new ProgramSubscribeListener(this));
                break;
            case typeAudio:
                // Only positions 3 and up reach this branch; the instanceof check skips list
                // entries of any other type.
                item = getItem(position);
                if (item != null && item instanceof AudioItem) {
                    AudioItem audio = (AudioItem) item;
                    // These setters write into the audio object itself, so every bind marks it
                    // expanded and copies the program's favourite flag onto it.
                    audio.setExpanded(true);
                    audio.setIsfav(program.getIsFav());
                    audioHolder.nameAndDuration.setText(audio.getAudioName());

                    // 正在播放的音频item
                    PlayableItem currentProgram = PlayerState.getCurrentProgram();
                    // The marker shows only when the player is active, its playback mode is 0 or
                    // 2, and the current item's audio id string equals this audio's id, so id 42
                    // matches "42". All other rows hide it, which also clears recycled rows.
                    if (PlayerState.isActive()
                            && (PlayerState.getPlaybackMode() == 2
                                    || PlayerState.getPlaybackMode() == 0) && 
                                    currentProgram != null &&
                                    currentProgram.getPlayAudioId().equals(""+audio.getAudioId())) {
                        audioHolder.playing.setVisibility(View.VISIBLE);
                        // While playing, the player_playing animation is set and started;
                        // otherwise the static player_playing_01 drawable is used.
                        if (PlayerState.isPlaying()) {
                            audioHolder.playing.setBackgroundDrawable(
                                    audioHolder.playing.getResources()
                                        .getDrawable(R.drawable.player_playing));
                            AnimationDrawable anim = (AnimationDrawable) audioHolder.playing.getBackground();
                            anim.start();
                        } else {
                            audioHolder.playing.setBackgroundDrawable(
                                    audioHolder.playing.getResources()
                                        .getDrawable(R.drawable.player_playing_01));
                        }
                    } else {
                        audioHolder.playing.setVisibility(View.INVISIBLE);
                    }
                    
                    if(program.getChargeActualType() != 0) {
                        if(program.getIsbuy() == 0) {
                            //未购买
                            if(audio.getAllowTrialplay().equals("0") ) {
                                
                            }
                        }else {
                            bindAudioHolder(audioHolder, audio);
                        }
                    }
                    if(audio.isExpanded()) {
                        
                    }
                    
                    // 是否已播放
                    if (audioStore.hasAudioWithOperation(audio.getAudioId(), "played")) {
                        // The isplayed marker is hidden once AudioDao has a played record for this
                        // audio id, and is shown while there is none.
                        audioHolder.played.setVisibility(View.GONE);
                    } else {
                        audioHolder.played.setVisibility(View.VISIBLE);
                    }
                    
                    audioHolder.duration.setText(audio.getAudioDuration());
                    audioHolder.playTime.setText(DeviceInfo.getInstance()
                            .formatCount(audio.getListenNum()));
                    audioHolder.updateTime.setText(TimeFormatter.formatTime(audio.getAudioUpdateTime()));
                    // 是否已下载
                    if (audioStore.hasAudioWithOperation(audio.getAudioId(), "downloaded")) {
                        // Downloaded audios get the second icon and a disabled button; the other
                        // branch sets the first icon and re-enables the button, so recycled rows
                        // don't stay disabled.
                        audioHolder.download.setImageResource(R.drawable.program_detail_single_download2);
                        audioHolder.download.setEnabled(false);
                    } else {
                        audioHolder.download.setImageResource(R.drawable.program_detail_single_download1);
                        audioHolder.download.setEnabled(true);
                    }
                    // 已下载不可点击
                    audioHolder.download.setOnClickListener(new AudioDownloadListener(this,audio));
                    // 是否已添加到收藏
                    if(isFavorite(audio)) {
                        audioHolder.store.setImageResource(R.drawable.program_detail_store2);
                    }else {
                        audioHolder.store.setImageResource(R.drawable.program_detail_store1);
                    }
                    // After its icon is chosen, the favourite view is set to GONE on every bind,
                    // yet its click listener is still attached.
                    audioHolder.store.setVisibility(View.GONE);
                    audioHolder.store.setOnClickListener(new FavoriteClickListener(this,audio));
                }
                break;
        } 
        return convertView;
    }

    private boolean isFavorite(AudioItem audio) {
        // Favourite ids are one comma-separated string in SettingsPrefs. A comma is added in front
        // so each id is matched as ",id,": in "12,34," id 34 matches but id 4 does not. An id
        // matches only when a comma follows it.
        String favoritesIds = SettingsPrefs.getInstance().getString("favorites_ids_key");
        if(TextUtils.isEmpty(favoritesIds))
            return false;
        return ("," + favoritesIds).contains("," + audio.getAudioId() + ",");
    }
    
    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 are the program, operator and intro rows in that order. Changing
        // this order means changing getCount and getItem's offset of 3 as well.
        if(position == 0) {
            return typeProgram;
        }else if(position == 1){
            return typeOperator;
        }else if(position == 2) {
            return typeIntro;
        }
        return typeAudio;
    }

    /**
     * Called only for audio rows of a paid program that has been bought.
     */
    private void bindAudioHolder(final AudioHolder holder, AudioItem item) {
    }
}
