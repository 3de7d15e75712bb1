/*
 * Turns a tap on a banner page into an Intent for one of several activities, chosen by the
 * FocusImage's numeric type, and starts it from the adapter's context. It first checks that the
 * stored position still falls inside the adapter's current list, then records an analytics event.
 * Next it fills the extras that each target screen reads. Types with no target, and a type 2
 * banner without an audio item, return before any activity is started.
 */
package com.tortemex.fhdt.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tortemex.fhdt.activity.MusicAlbumActivity;
import com.tortemex.fhdt.activity.MusicSongsterDetailActivity;
import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.activity.ProgramDetailActivity;
import com.tortemex.fhdt.activity.SubjectDetailActivity;
import com.tortemex.fhdt.activity.VoiceStoryActivity;
import com.tortemex.fhdt.activity.WebViewActivity;
import com.tortemex.fhdt.analytics.AnalyticsEvents;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.FocusImage;
import com.tortemex.fhdt.entity.Music;
import com.tortemex.fhdt.util.FMApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

class FocusImageClickListener implements View.OnClickListener {
    /**
     * The adapter is kept so that onClick can read its package-visible list and context.
     */
    final FocusImageAdapter adapter;
	final FocusImage focusImage;
	final int position;
	
	FocusImageClickListener(FocusImageAdapter adapter, int position, FocusImage focusImage) {
		this.adapter = adapter;
		this.position = position;
    	this.focusImage = focusImage;
	}
	
	@Override
	public void onClick(View v) {
	    // Nothing is recorded or started when the list is null or empty, or when the position no
	    // longer fits. For example, a page built at position 3 is ignored once the list holds only
	    // 2 items.
	    if (adapter.focusImages == null || adapter.focusImages.size() == 0
	            || position < 0 || position >= adapter.focusImages.size()) {
	        return;
	    }

	    // The event is recorded before the type switch, so it is logged even for types that later
	    // return without opening anything.
	    AnalyticsEvents.recordHomeRecommendClick(adapter.context, "焦点图");

        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        // setFlags replaces any earlier flags. FLAG_ACTIVITY_NO_USER_ACTION keeps the current
        // activity's onUserLeaveHint from being called for this launch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        switch (focusImage.getType()) {
            case 1:
                Bundle b = new Bundle();
                // Type 1 opens the web view, passing the banner link under "url" and its title
                // under "titleStr".
                b.putString("url", focusImage.getLink());
                b.putString("titleStr", focusImage.getTitle());
                intent.putExtras(b);
                intent.setClass(adapter.context, WebViewActivity.class);
                break;
            case 2: {
                AudioItem ai = focusImage.getAi();
                // A type 2 banner without an audio item has nothing to open, so the tap ends here
                // after the analytics event.
                if (ai == null) {
                    return;
                }
                // An ispay value of 0 goes to the player with a one-item play list. Any other
                // value opens VoiceStoryActivity by program id.
                if (ai.getIspay() == 0) {
                    List list = new ArrayList<>();
                    list.add(ai);
                    mBundle.putInt("play_type", 2);
                    // The ArrayList is cast to Serializable so it fits putSerializable. A
                    // play_index of 0 selects its only entry.
                    mBundle.putSerializable("play_list", (Serializable) list);
                    mBundle.putInt("play_index", 0);
                    mBundle.putString("source", "ad");
                    mBundle.putInt("objectid", 1);
                    mBundle.putBoolean("needLoadPlayList", true);
                    mBundle.putString("category", "首页");
                    mBundle.putString("subcategory", "焦点图");

                    intent.putExtras(mBundle);
                    intent.setClass(adapter.context, NewPlayerActivity.class);
                } else {
                    // The paid branch passes only the program id under "ID", not the audio item
                    // itself.
                    mBundle.putInt("ID", ai.getProgramid());
                    mBundle.putBoolean("push", false);
                    mBundle.putString("source", "ad");
                    mBundle.putString("category", "首页");
                    mBundle.putString("subcategory", "焦点图");
                    mBundle.putInt("objectid", 1);
                    
                    intent.putExtras(mBundle);
                    intent.setClass(adapter.context, VoiceStoryActivity.class);
                }
                break;
            }
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 15:
            // The default label shares this branch with the listed codes, so any unknown type code
            // also returns without starting an activity.
            default:
                return;
            case 6:
                // Type 6 builds one bundle from the programme id. A category id of 3 sends it to
                // VoiceStoryActivity, and any other value sends it to ProgramDetailActivity.
                mBundle.putInt("ID", focusImage.getProgrammeId());
                mBundle.putBoolean("push", false);
                mBundle.putString("source", "ad");
                mBundle.putInt("objectid", 1);

                intent.putExtras(mBundle);
                if (focusImage.getCategoryid() == 3) {
                    intent.setClass(adapter.context, VoiceStoryActivity.class);
                } else {
                    intent.setClass(adapter.context, ProgramDetailActivity.class);
                }
                break;
            case 12:
                // Type 12 sets its album extras one by one on the Intent instead of through the
                // shared bundle.
                intent.setClass(adapter.context, MusicAlbumActivity.class);
                intent.putExtra("albumId", focusImage.getAlbumid());
                intent.putExtra("albumName", focusImage.getAlbumname());
                intent.putExtra("singername", focusImage.getSingername());
                intent.putExtra("imageUrl", focusImage.getImgurl());
                break;
            case 13:
                // Type 13 wraps the banner's single Music in a list for the player with play_type
                // 2. Unlike type 2 it sends no needLoadPlayList, category or subcategory keys.
                Music m = focusImage.getM();
                ArrayList musics = new ArrayList<Music>();
                musics.add(m);

                intent.setClass(adapter.context, NewPlayerActivity.class);

                mBundle.putSerializable("play_list", musics);
                mBundle.putInt("play_index", 0);
                mBundle.putInt("play_type", 2);
                mBundle.putString("source", "ad");
                intent.putExtras(mBundle);
                break;
            case 14:
                intent.setClass(adapter.context, MusicSongsterDetailActivity.class);
                intent.putExtra("singerid", focusImage.getSingerid());
                break;
            case 16:
                intent.setClass(adapter.context, SubjectDetailActivity.class);
                intent.putExtra("subject", focusImage.getSubject());
                break;
            case 17:
                // Type 17 uses none of the banner's fields. It reads the static first program id
                // held by NewMainAdapter at click time, and its labels come from app string
                // resources.
                int pid = NewMainAdapter.firstProgramId;
                Bundle b1 = new Bundle();
                b1.putInt("ID", pid);
                b1.putBoolean("push", false);
                b1.putString("category", FMApplication.getInstance().getString(R.string.title_main));
                b1.putString("subcategory", FMApplication.getInstance().getString(R.string.recommend));
                b1.putString("source", "home");
                intent.setClass(adapter.context, VoiceStoryActivity.class);
                intent.putExtras(b1);
                break;
        }
        // Only cases that end with break reach this point, so every case that returns skips the
        // launch.
        adapter.context.startActivity(intent);
	}	
}
