/*
 * Builds the player screen's single ListView from a few fixed rows followed by one list chosen by
 * the activity's playTab. The fixed rows are the header, the playback controls, a program-info row
 * for non-Music items, and the tab switcher. After them come the audio queue on tab 0, comments on
 * tab 2, or related items on other tabs. getCount, getItem and getItemViewType must agree on the
 * row offset, which is 3 fixed rows for a Music item and 4 otherwise. getView inflates or reuses a
 * view for each type, stores the header, control and comment-input views in NewPlayerActivity
 * fields, and binds data through the activity's shared image loader and config.
 */
package com.tortemex.fhdt.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortemex.fhdt.db.AudioDao;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Comment;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.entity.NoPass;
import com.tortemex.fhdt.entity.Parent;
import com.tortemex.fhdt.entity.PlayableItem;
import com.tortemex.fhdt.entity.RelProgram;
import com.tortemex.fhdt.entity.Scene;
import com.tortemex.fhdt.util.DeviceInfo;
import com.tortemex.fhdt.util.PlayerState;
import com.tortemex.fhdt.util.TimeFormatter;
import com.tortemex.fhdt.view.CircleImageView;
import com.tortemex.fhdt.view.RowStateProvider;

import java.util.List;

import mh.lx.listening.R;

/**
 * Also implements RowStateProvider so that callers can ask which position holds the controls row.
 */
public class PlayerListAdapter extends BaseAdapter implements RowStateProvider {

    /**
     * All state is read from this activity and written back to it: the lists, playTab, the current
     * item, and the view references that the rows create.
     */
    final NewPlayerActivity activity;

    public PlayerListAdapter(NewPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * The row count is the number of fixed rows plus the size of the active list. For example, a
     * non-Music item on tab 0 with a queue of 5 gives 5 + 4 = 9 rows, and a null list leaves only
     * the fixed rows.
     */
    @Override
    public int getCount() {
        PlayableItem currentItem;
        currentItem = this.activity.getCurrentItem();

        if (this.activity.playTab == 0) {

            if (currentItem instanceof Music) {
                //前3行为头部、控制栏、切换栏
                return this.activity.audioQueue == null ? 3 : this.activity.audioQueue.size() + 3;
            } else {
                //前4行为头部、控制栏、节目信息、切换栏
                return this.activity.audioQueue == null ? 4 : this.activity.audioQueue.size() + 4;
            }
        } else if (this.activity.playTab == 2) {

            // On tab 2 a Music item gets only its 3 fixed rows. Any other item gets 4 fixed rows
            // and, once the comment list is non-null, the input row plus one row per comment, so 3
            // comments give 3 + 5 = 8.
            if (currentItem instanceof Music) {

                return 3;
            }
            //评论页在固定行之后多一行评论输入栏
            return this.activity.comments == null ? 4 : this.activity.comments.size() + 5;
        } else {
            // Tabs other than 0 and 2 list relatedThemes for a Music item and relatedList
            // otherwise, each after the same fixed rows.
            if (currentItem instanceof Music) {
                return this.activity.relatedThemes == null ? 3 : this.activity.relatedThemes.size() + 3;
            } else {
                return this.activity.relatedList == null ? 4 : this.activity.relatedList.size() + 4;

            }
        }

    }

    /**
     * Returns null for every fixed row and maps each later row to the active list by subtracting
     * the offset. For example, a non-Music item on tab 0 at row 6 gives audioQueue.get(2). getView
     * depends on this null to skip binding on fixed rows.
     */
    @Override
    public Object getItem(int i) {
        PlayableItem currentItem;

        currentItem = this.activity.getCurrentItem();
        if (currentItem instanceof Music) {

            if (this.activity.playTab == 0) {

                return i < 3 ? null : this.activity.audioQueue.get(i - 3);

            } else if (this.activity.playTab == 2) {
                // On tab 2 the offset is 5 in both branches, so the first comment is at row 5.
                return i < 5 ? null : this.activity.comments.get(i - 5);
            } else {
                return i < 3 ? null : this.activity.relatedThemes.get(i - 3);
            }
        } else {

            if (this.activity.playTab == 0) {

                return i < 4 ? null : this.activity.audioQueue.get(i - 4);

            } else if (this.activity.playTab == 2) {
                return i < 5 ? null : this.activity.comments.get(i - 5);
            } else {

                return i < 4 ? null : this.activity.relatedList.get(i - 4);
            }
        }
    }

    /**
     * The position doubles as the id, so an id follows the row rather than the item shown in it.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Works in two passes. First it obtains a view for the row's type, inflating one when
     * convertView is null or reusing it and reading its holder from the tag. Then it binds data by
     * type. Types 0, 3 and 6 keep no holder; their child views live in activity fields, which
     * binding reads even for a reused view.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        NewPlayerViewHolder playerHolder = null;
        NewPlayerItemViewHolder otherHolder = null;
        NewPlayerAltViewHolder programHolder = null;
        CommentViewHolder commentHolder = null;

        // ListView only passes back a convertView built for the same type, which is what makes the
        // holder casts on the reuse path hold.
        int type = this.getItemViewType(i);
        if (convertView == null) {

            switch (type) {
                case 0:
                    
                    convertView = this.activity.getLayoutInflater().inflate(R.layout.adapter_newplayer_header, null);

                    // The header views are stored on the activity rather than in a holder, and the
                    // binding step below reads them back from there.
                    this.activity.timerIconView = (ImageView) convertView.findViewById(R.id.player_bg);
                    this.activity.root = (RelativeLayout) convertView.findViewById(R.id.music_widget);
                    this.activity.root.setOnTouchListener(this.activity.touchListener);

                    this.activity.coverView = (ImageView) convertView.findViewById(R.id.songsterlogo);
                    this.activity.titleView = (TextView) convertView.findViewById(R.id.songname);
                    this.activity.subtitleView = (TextView) convertView.findViewById(R.id.albumname);
                    this.activity.statusView = (TextView) convertView.findViewById(R.id.songstername);

                    this.activity.progressBar = (SeekBar) convertView.findViewById(R.id.play_progress);
                    // A new ProgressSeekListener is attached only on first inflation; a reused
                    // header keeps the listener it already has.
                    this.activity.progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(activity));

                    this.activity.currentTimeView = (TextView) convertView.findViewById(R.id.current_time);
                    this.activity.totalTimeView = (TextView) convertView.findViewById(R.id.total_time);

                    // The height comes from computeCoverHeight. It is set as list layout params
                    // because the view was inflated without a parent, so the root's XML layout
                    // params are not applied.
                    convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.activity.computeCoverHeight()));
                    
                    break;
                case 1:
                    convertView = this.activity.getLayoutInflater().inflate(R.layout.adapter_newplayer_operator, null);
                    break;
                case 2:
                    convertView = this.activity.getLayoutInflater().inflate(R.layout.adapter_newplayer_program_info, null);
                    programHolder = new NewPlayerAltViewHolder(activity);

                    programHolder.icon = (ImageView) convertView.findViewById(R.id.program_logo);
                    programHolder.titleView = (TextView) convertView.findViewById(R.id.program_name);
                    programHolder.playIcon = (ImageView) convertView.findViewById(R.id.subscribe);
                    programHolder.subtitleView = (TextView) convertView.findViewById(R.id.subscribe_num);

                    convertView.setTag(programHolder);
                    break;
                case 3:
                    // The tab switcher is a RadioGroup that sends check changes to the activity.
                    // Its radio_comment button is kept as playListRadio so that its visibility can
                    // be set according to the item kind.
                    RadioGroup view = (RadioGroup) this.activity.getLayoutInflater().inflate(R.layout.adapter_newplayer_radiogroup, null);

                    this.activity.sourceRadioGroup = view;
                    this.activity.sourceRadioGroup.setOnCheckedChangeListener(this.activity);
                    this.activity.playListRadio = (RadioButton) view.findViewById(R.id.radio_comment);

                    convertView = view;
                    break;
                case 4:
                    convertView = this.activity.getLayoutInflater().inflate(R.layout.adapter_newplayer_play_list, null);

                    playerHolder = new NewPlayerViewHolder(activity);
                    playerHolder.titleView = (TextView) convertView.findViewById(R.id.audio_name);
                    playerHolder.timeView = (TextView) convertView.findViewById(R.id.play_count);
                    playerHolder.subtitleView = (TextView) convertView.findViewById(R.id.duration);

                    playerHolder.icon = (ImageView) convertView.findViewById(R.id.playing);
                    convertView.setTag(playerHolder);
                    break;
                case 5:
                    convertView = this.activity.getLayoutInflater().inflate(R.layout.adapter_newplayer_other_program, null);

                    otherHolder = new NewPlayerItemViewHolder(activity);
                    otherHolder.icon = (ImageView) convertView.findViewById(R.id.program_logo);
                    otherHolder.titleView = (TextView) convertView.findViewById(R.id.program_name);
                    otherHolder.subtitleView = (TextView) convertView.findViewById(R.id.subscribe_num);
                    otherHolder.timeView = (TextView) convertView.findViewById(R.id.subscribe_count);

                    convertView.setTag(otherHolder);
                    break;
                case 6:
                    convertView = this.activity.getLayoutInflater().inflate(R.layout.adapter_comment_header, null);
                    // The comment input, publish button and hint text are kept on the activity,
                    // where CommentReplyClickListener later focuses commentEditText.
                    this.activity.commentEditText = (EditText) convertView.findViewById(R.id.publish_content);
                    this.activity.publishButton = (Button) convertView.findViewById(R.id.publish_btn);
                    this.activity.commentHintView = (TextView) convertView.findViewById(R.id.tv_adapter_player_cooment_num);
                    
                    break;
                case 7:
                    commentHolder = new CommentViewHolder(this.activity);
                    convertView = this.activity.getLayoutInflater().inflate(R.layout.adapter_comment_list, null);
                    // Holder fields as bound below: nameView shows the author prefix, timeView the
                    // comment text, contentView the update time, locationView the user name, and
                    // dateView is the reply control.
                    commentHolder.nameView = (TextView) convertView.findViewById(R.id.ipfrom_txt);
                    commentHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.comment_usericon);
                    commentHolder.timeView = (TextView) convertView.findViewById(R.id.content_txt);
                    commentHolder.contentView = (TextView) convertView.findViewById(R.id.update_txt);
                    commentHolder.locationView = (TextView) convertView.findViewById(R.id.uname_txt);
                    commentHolder.dateView = (TextView) convertView.findViewById(R.id.iv_reply);
                    commentHolder.replyLayout = (LinearLayout) convertView.findViewById(R.id.parentList);
                    convertView.setTag(commentHolder);
                    break;
                default:
                    break;
            }
        } else {
            switch (type) {
                // Types 0, 3 and 6 need nothing on reuse, because their views were saved on the
                // activity at first inflation.
                case 0:
                    
                    break;
                case 1:
                    // Type 1 is inflated again even when a view is offered for reuse, so its
                    // controls are always looked up on a fresh layout.
                    convertView = this.activity.getLayoutInflater().inflate(R.layout.adapter_newplayer_operator, null);

                    break;
                case 2:
                    programHolder = (NewPlayerAltViewHolder) convertView.getTag();
                    break;
                case 3:
                    break;
                case 4:
                    playerHolder = (NewPlayerViewHolder) convertView.getTag();
                    break;
                case 5:
                    otherHolder = (NewPlayerItemViewHolder) convertView.getTag();
                    break;
                case 6:

                    break;
                case 7:
                    commentHolder = (CommentViewHolder) convertView.getTag();
                    break;
                default:
                    break;
            }
        }
        Object object;
        // object is null for fixed rows. cursor is the current item, which drives the header,
        // program-info, tab and comment-input rows.
        object = this.getItem(i);
        PlayableItem cursor;

        cursor = this.activity.getCurrentItem();
        switch (type) {
            case 0:
                // The background bitmap is set only when the view has no drawable, has no bitmap,
                // or holds one that is not equal to playerBitmap, which avoids a repeated
                // setImageBitmap on each rebind. The cast assumes the drawable is a
                // BitmapDrawable.
                if (this.activity.playerBitmap != null) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) this.activity.timerIconView.getDrawable();
                    if (bitmapDrawable == null) {
                        this.activity.timerIconView.setImageBitmap(this.activity.playerBitmap);

                    } else {
                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        if (bitmap == null) {
                            this.activity.timerIconView.setImageBitmap(this.activity.playerBitmap);
                        } else {
                            if (!bitmap.equals(this.activity.playerBitmap)) {
                                this.activity.timerIconView.setImageBitmap(this.activity.playerBitmap);
                            }
                        }
                    }
                }


                // An AudioItem hides the music widget. A Music item shows it and fills in the
                // cover, song, album and singer. Visibility is changed only when it differs from
                // the target.
                if (cursor != null) {
                    if (cursor instanceof AudioItem) {
                        if (this.activity.root.getVisibility() != View.GONE) {
                            this.activity.root.setVisibility(View.GONE);
                        }
                    } else if (cursor instanceof Music) {
                        if (this.activity.root.getVisibility() != View.VISIBLE) {
                            this.activity.root.setVisibility(View.VISIBLE);
                        }

                        Music music = (Music) cursor;
                        this.activity.imageLoader.setLoadingImage(R.drawable.default_music_logo);

                        // imageLoadConfig is shared by every row, so each load sets width and
                        // height just before its call. Both use the same dimension, which gives a
                        // square image.
                        this.activity.imageLoadConfig.width =
                                (int) this.activity.getResources().getDimension(R.dimen.player_ad_livetv_logo_width);
                        this.activity.imageLoadConfig.height =
                                (int) this.activity.getResources().getDimension(R.dimen.player_ad_livetv_logo_width);

                        this.activity.imageLoader.loadImageWithOptions(music.getAlbumimg(), this.activity.coverView, this.activity.imageLoadConfig);

                        this.activity.titleView.setText(music.getSongname());
                        this.activity.subtitleView.setText(music.getAlbumname());
                        this.activity.statusView.setText(music.getSingername());
                    }
                }
                break;
            case 1:
                // The controls are bound by id: previousButton holds the play/pause id and shows
                // the stop or play icon according to PlayerState. nextButton and playPauseButton
                // hold the previous and next ids. All five controls send clicks to the activity.
                this.activity.previousButton = (ImageButton) convertView.findViewById(R.id.playorpause);
                this.activity.previousButton.setOnClickListener(this.activity);

                this.activity.nextButton = (ImageButton) convertView.findViewById(R.id.to_pervious);
                this.activity.nextButton.setOnClickListener(this.activity);

                View imgBack = convertView.findViewById(R.id.back_15);
                imgBack.setOnClickListener(this.activity);

                View imgFront = convertView.findViewById(R.id.forward_15);
                imgFront.setOnClickListener(this.activity);

                this.activity.playPauseButton = (ImageButton) convertView.findViewById(R.id.to_next);
                this.activity.playPauseButton.setOnClickListener(this.activity);

                if (PlayerState.isPlaying()) {
                    this.activity.previousButton.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_play_stop_nor));
                } else {
                    this.activity.previousButton.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.ic_play_nor));
                }

                // nextButton is enabled only past the first queue index: playIndex 0 disables it,
                // and 2 enables it.
                if (this.activity.playIndex > 0) {
                    this.activity.nextButton.setEnabled(true);
                } else {
                    this.activity.nextButton.setEnabled(false);
                }

                // playPauseButton is enabled only while a later queue entry exists. For a queue of
                // 3, playIndex 1 enables it, while 2 or higher disables it. A null or empty queue
                // has size 0, so playIndex 0 is not below -1 and the button is disabled.
                int queueSize = this.activity.audioQueue == null ? 0 : this.activity.audioQueue.size();
                if (this.activity.playIndex < queueSize - 1) {
                    this.activity.playPauseButton.setEnabled(true);
                } else if (this.activity.playIndex == queueSize - 1) {
                    this.activity.playPauseButton.setEnabled(false);
                } else {
                    this.activity.playPauseButton.setEnabled(false);
                }

                break;
            case 2:
                // The program info is bound only for an AudioItem; otherwise a reused row keeps
                // its earlier content.
                if (cursor != null && cursor instanceof AudioItem) {
                    AudioItem audioItem = (AudioItem) cursor;
                    programHolder.titleView.setText(audioItem.getProgramName());

                    programHolder.titleView.setTextColor(Color.parseColor("#444343"));

                    this.activity.imageLoadConfig.width =
                            (int) this.activity.getResources().getDimension(R.dimen.songster_width);
                    this.activity.imageLoadConfig.height =
                            (int) this.activity.getResources().getDimension(R.dimen.songster_width);

                    this.activity.imageLoader.loadImageWithOptions(audioItem.getProgramlogo(), programHolder.icon, this.activity.imageLoadConfig);

                    // Category id 3 hides the subscribe icon and count, and every other category
                    // shows them.
                    if (audioItem.getCategoryid() == 3) {
                        programHolder.playIcon.setVisibility(View.INVISIBLE);
                        programHolder.subtitleView.setVisibility(View.INVISIBLE);
                    } else {
                        programHolder.playIcon.setVisibility(View.VISIBLE);
                        programHolder.subtitleView.setVisibility(View.VISIBLE);

                        programHolder.subtitleView.setText(DeviceInfo.getInstance().formatCount(audioItem.getFavnum()) + "人订阅");

                        // resolveFavorite receives the program id and the item's isfav flag. Only
                        // a result of 1 shows the subscribed icon, and the icon's click toggles
                        // the subscription.
                        int programSubscribed = this.activity.programManager.resolveFavorite(audioItem.getProgramid(), audioItem.getIsfav());

                        if (programSubscribed == 1) {
                            programHolder.playIcon.setImageDrawable(programHolder.playIcon.getResources().getDrawable(R.drawable.ordered));
                        } else {
                            programHolder.playIcon.setImageDrawable(programHolder.playIcon.getResources().getDrawable(R.drawable.order));
                        }

                        programHolder.playIcon.setOnClickListener(new AudioPlayClickListener(this, audioItem));
                    }
                }
                break;
            case 3:
                // The radio_comment button is visible only for an AudioItem; it is GONE for Music
                // or when there is no current item.
                if (this.activity.getCurrentItem() != null) {
                    if (this.activity.getCurrentItem() instanceof AudioItem) {
                        this.activity.playListRadio.setVisibility(View.VISIBLE);
                    } else {
                        this.activity.playListRadio.setVisibility(View.GONE);
                    }
                } else {
                    this.activity.playListRadio.setVisibility(View.GONE);
                }
                break;
            case 4:
                // Queue rows may hold an AudioItem or a Music item. The row matching the current
                // item's getPlayAudioId shows the playing animation, which runs only while
                // PlayerState reports playing.
                if (object != null) {
                    if (object instanceof AudioItem) {
                        AudioItem rowItem = (AudioItem) object;

                        playerHolder.timeView.setVisibility(View.VISIBLE);
                        playerHolder.timeView.setText(DeviceInfo.getInstance().formatCount(rowItem.getListenNum()));

                        playerHolder.titleView.setText(rowItem.getAudioName());

                        playerHolder.subtitleView.setVisibility(View.VISIBLE);
                        playerHolder.subtitleView.setText(rowItem.getAudioDuration());

                        // hasPlayedId is set to the row's id only when the current item is playing
                        // this row, and the equals check below then chooses the playing-row
                        // branch.
                        String hasPlayedId = "";
                        if (cursor != null) {
                            if (cursor.getPlayAudioId().equals(rowItem.getAudioId() + "")) {
                                hasPlayedId = rowItem.getAudioId() + "";
                            }
                        }
                        if (hasPlayedId.equals(rowItem.getAudioId() + "")) {
                            playerHolder.icon.setVisibility(View.VISIBLE);

                            playerHolder.icon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.player_playing));

                            Drawable drawable = playerHolder.icon.getDrawable();
                            if (drawable instanceof AnimationDrawable) {
                                AnimationDrawable animation = (AnimationDrawable) drawable;
                                if (PlayerState.isPlaying()) {
                                    animation.start();
                                } else {
                                    animation.stop();
                                }
                            }
                        } else {
                            // Other rows stop any animation left over from reuse, then show the
                            // not-played mark unless AudioDao records a played operation for this
                            // id. In that case the icon is INVISIBLE, so it keeps its space.
                            Drawable drawable = playerHolder.icon.getDrawable();
                            if (drawable instanceof AnimationDrawable) {
                                AnimationDrawable animation = (AnimationDrawable) drawable;
                                animation.stop();
                            }

                            if (!AudioDao.getInstance().hasAudioWithOperation(rowItem.getAudioId(), "played")) {
                                playerHolder.icon.setVisibility(View.VISIBLE);
                                playerHolder.icon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.program_detail_notplayed));
                            } else {
                                playerHolder.icon.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else if (object instanceof Music) {
                        Music music = (Music) object;
                        // Music rows hide the listen count and duration, and check played state
                        // through containsMusic instead.
                        playerHolder.timeView.setVisibility(View.GONE);
                        playerHolder.subtitleView.setVisibility(View.GONE);

                        playerHolder.titleView.setText(music.getSongname());

                        String hasPlayedId = "";
                        if (cursor != null) {
                            if (cursor.getPlayAudioId().equals(music.getSongid() + "")) {
                                hasPlayedId = music.getSongid() + "";
                            }
                        }

                        if (hasPlayedId.equals(music.getSongid() + "")) {

                            playerHolder.icon.setVisibility(View.VISIBLE);

                            playerHolder.icon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.player_playing));

                            Drawable drawable = playerHolder.icon.getDrawable();
                            if (drawable instanceof AnimationDrawable) {
                                AnimationDrawable animation = (AnimationDrawable) drawable;
                                if (PlayerState.isPlaying()) {
                                    animation.start();
                                } else {
                                    animation.stop();
                                }
                            }
                        } else {
                            Drawable drawable = playerHolder.icon.getDrawable();
                            if (drawable instanceof AnimationDrawable) {
                                AnimationDrawable animation = (AnimationDrawable) drawable;
                                animation.stop();
                            }

                            if (!AudioDao.getInstance().containsMusic(music.getSongid(), "played")) {
                                playerHolder.icon.setVisibility(View.VISIBLE);
                                playerHolder.icon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.program_detail_notplayed));
                            } else {
                                playerHolder.icon.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }

                break;
            case 5:
                if (object != null) {
                    // Related rows show either a RelProgram with its subscriber count or a Scene
                    // with its description. The count view is INVISIBLE for scenes.
                    if (object instanceof RelProgram) {
                        RelProgram program = (RelProgram) object;

                        otherHolder.titleView.setText(program.getTitle());

                        otherHolder.subtitleView.setText(program.getProgramname());

                        otherHolder.timeView.setVisibility(View.VISIBLE);
                        otherHolder.timeView.setText(DeviceInfo.getInstance().formatCount(program.getFavnum()) + "人订阅");

                        this.activity.imageLoadConfig.width =
                                (int) this.activity.getResources().getDimension(R.dimen.songster_width);
                        this.activity.imageLoadConfig.height =
                                (int) this.activity.getResources().getDimension(R.dimen.songster_width);

                        this.activity.imageLoader.loadImageWithOptions(program.getProgramlogo(), otherHolder.icon, this.activity.imageLoadConfig);

                    } else if (object instanceof Scene) {
                        Scene scene = (Scene) object;

                        otherHolder.titleView.setText(scene.getTitle());

                        otherHolder.subtitleView.setText(scene.getDescription());

                        otherHolder.timeView.setVisibility(View.INVISIBLE);

                        this.activity.imageLoadConfig.width = (int) this.activity.getResources().getDimension(R.dimen.songster_width);
                        this.activity.imageLoadConfig.height = (int) this.activity.getResources().getDimension(R.dimen.songster_width);

                        this.activity.imageLoader.loadImageWithOptions(scene.getImage(), otherHolder.icon, this.activity.imageLoadConfig);

                    }
                }
                break;
            case 6:
                // A new publish listener is bound on each rebind with the current item, which may
                // be null. The hint text and its click listener are set only for an AudioItem.
                this.activity.publishButton.setOnClickListener(new AudioDownloadClickListener(this, cursor));
                if (cursor != null && cursor instanceof AudioItem) {
                    AudioItem item = (AudioItem) cursor;
                    this.activity.commentHintView.setText("共收到" + item.getCommentNum() + "条评论");
                    this.activity.commentHintView.setOnClickListener(new com.tortemex.fhdt.util.CommentEntryClickListener(item));
                }

                break;
            case 7:
                try {
                    // Reads the comment list directly at i - 5 rather than using object. Any
                    // exception, such as an out-of-range index, is printed, and the row keeps what
                    // it showed before.
                    Object objs = this.activity.comments.get(i - 5);
                    if (objs instanceof Comment) {
                        Comment comment = (Comment) objs;
                        //评论
                        commentHolder.nameView.setTextColor(Color.parseColor("#6d6d6d"));
                        commentHolder.nameView.setText(comment.getIp_from() + "网友:");
                        commentHolder.contentView.setText(TimeFormatter.formatTime(comment.getLast_update_time()));
                        commentHolder.locationView.setText(comment.getUname());
                        commentHolder.timeView.setText(comment.getComment_contents());
                        // Replies are rebuilt from scratch: removeAllViews clears entries from an
                        // earlier use of this row before each parent is inflated and appended.
                        if (comment.getParent() != null && comment.getParent().size() != 0) {
                            commentHolder.replyLayout.setVisibility(View.VISIBLE);
                            commentHolder.replyLayout.removeAllViews();
                            for (Parent parent : (List<Parent>) comment.getParent()) {
                                RelativeLayout relativeLayout = (RelativeLayout) this.activity.getLayoutInflater().inflate(R.layout.adapter_comment_parent_item, null);
                                TextView replyNameView = (TextView) relativeLayout.findViewById(R.id.ipfrom_txt);
                                TextView replyContentView = (TextView) relativeLayout.findViewById(R.id.content_txt);
                                TextView numberView = (TextView) relativeLayout.findViewById(R.id.update_txt);
                                TextView replyCommentCountView = (TextView) relativeLayout.findViewById(R.id.uname_txt);
                                replyNameView.setText(parent.getIp_from() + "网友:");
                                // Reply numbers are 1-based and come from indexOf, so two equal
                                // parents both get the first one's number.
                                numberView.setText(String.valueOf(comment.getParent().indexOf(parent) + 1));
                                replyCommentCountView.setText(parent.getUname());
                                replyContentView.setText(parent.getComment_contents());
                                commentHolder.replyLayout.addView(relativeLayout);
                            }
                        } else {
                            commentHolder.replyLayout.setVisibility(View.GONE);
                        }
                        // Only approved comments show the reply control, and its click starts a
                        // reply to this comment.
                        commentHolder.dateView.setVisibility(View.VISIBLE);
                        commentHolder.dateView.setOnClickListener(new CommentReplyClickListener(this, comment));

                    } else if (objs instanceof NoPass) {

                        //审核中的评论
                        NoPass noPass = (NoPass) objs;
                        // A pending comment shows a fixed red notice in place of the author line
                        // and clears the user name.
                        commentHolder.nameView.setText("您的评论正在审核中...");
                        commentHolder.nameView.setTextColor(Color.parseColor("red"));

                        commentHolder.contentView.setText(TimeFormatter.formatTime(noPass.getLast_update_time()));
                        commentHolder.locationView.setText("");
                        commentHolder.timeView.setText(noPass.getComment_contents());
                        if (noPass.getParent() != null && noPass.getParent().size() != 0) {
                            commentHolder.replyLayout.setVisibility(View.VISIBLE);
                            commentHolder.replyLayout.removeAllViews();
                            for (Parent parent : (List<Parent>) noPass.getParent()) {
                                RelativeLayout relativeLayout = (RelativeLayout) this.activity.getLayoutInflater().inflate(R.layout.adapter_comment_parent_item, null);
                                TextView replyNameView = (TextView) relativeLayout.findViewById(R.id.ipfrom_txt);
                                TextView replyContentView = (TextView) relativeLayout.findViewById(R.id.content_txt);
                                TextView numberView = (TextView) relativeLayout.findViewById(R.id.update_txt);
                                TextView replyCommentCountView = (TextView) relativeLayout.findViewById(R.id.uname_txt);
                                replyNameView.setText(parent.getIp_from() + "网友:");
                                numberView.setText(String.valueOf(noPass.getParent().indexOf(parent) + 1));
                                replyCommentCountView.setText(parent.getUname());
                                replyContentView.setText(parent.getComment_contents());
                                commentHolder.replyLayout.addView(relativeLayout);
                            }

                        } else {
                            commentHolder.replyLayout.setVisibility(View.GONE);
                        }
                        // The reply control is hidden, so a pending comment cannot be replied to.
                        commentHolder.dateView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Row 1 is the controls row in both layouts, whether or not the item is Music.
     */
    @Override
    public boolean isOperatorRow(int i) {
        return i == 1;
    }

    /**
     * Maps a position to one of types 0 to 7. For Music, rows 0, 1 and 2 are the header, controls
     * and tab switcher (types 0, 1 and 3), and later rows are type 4 on tab 0 and type 5
     * otherwise. For other items, rows 0 to 3 are types 0 to 3. Later rows are type 4 on tab 0; on
     * tab 2, row 4 is the comment input (6) and rows from 5 on are comments (7); any other tab
     * gives type 5.
     */
    @Override
    public int getItemViewType(int i) {
        int result = 0;
        if (this.activity.getCurrentItem() instanceof Music) {
            if (i == 0) {
                result = 0;
            } else if (i == 1) {
                result = 1;
            } else if (i == 2) {
                result = 3;
            } else {
                if (this.activity.playTab == 0) {
                    result = 4;
                } else {
                    result = 5;
                }
            }
        } else {
                if (i == 0) {
                    result = 0;
                } else if (i == 1) {
                    result = 1;
                } else if (i == 2) {
                    result = 2;
                } else if (i == 3) {
                    result = 3;
                } else {
                    if (this.activity.playTab == 0) {
                        result = 4;
                    } else if (this.activity.playTab == 2) {
                        if (i == 4) {
                            result = 6;
                        } else {
                            result = 7;
                        }
                    } else {

                        result = 5;
                    }
                }
        }

        return result;
    }

    /**
     * Must cover every value getItemViewType returns (0 to 7) so that ListView keeps a separate
     * reuse pool for each type.
     */
    @Override
    public int getViewTypeCount() {
        return 8;
    }
}
