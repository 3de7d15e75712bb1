/*
 * List adapter for one home section's grid of recommended items, each a Program, AudioItem, Scene
 * or Subject. getView reuses or inflates a row and fills in its image, title and two subtitles. It
 * prefers the recommendation image and title when they are non-empty and otherwise falls back to
 * the item's own. It then attaches an ItemClickListener that carries this adapter's type and
 * position. The owning NewMainAdapter supplies the inflater, the activity, the image helper and
 * the shared statsHelper sizing.
 */
package com.tortemex.fhdt.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.entity.Scene;
import com.tortemex.fhdt.entity.Subject;

import java.util.List;

import mh.lx.listening.R;

class ProgramAdapter extends BaseAdapter {

    List items;
    /**
     * Section label, passed to analytics on click and compared with the audio-novel label in
     * getView.
     */
    String type;
    /**
     * Section position that ItemClickListener forwards to openProgram and playAudio.
     */
    int position;
    final NewMainAdapter owner;

    ProgramAdapter(NewMainAdapter adapter, List items, String t, int p) {
    	owner = adapter;
        this.items = items;
        this.type = t;
        position = p;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids stay stable only while the list keeps its
        // order.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup container) {
        // Reuses the recycled row when one is given. Inflating with a null parent means the layout
        // root's own layout params are not applied.
        if (view == null) {
            view = (LinearLayout) owner.inflater.inflate(R.layout.adapter_newmain_program_item, null);
        }
        ImageView iv = (ImageView) view.findViewById(R.id.newmain_adapter_program_item_iv);
        TextView tv = (TextView) view.findViewById(R.id.newmain_adapter_program_item_tv);
        TextView subtitleTV = (TextView) view.findViewById(R.id.newmain_adapter_program_item_subtitle);
        TextView subtitle2TV = (TextView) view.findViewById(R.id.newmain_adapter_program_item_subtitle2);
        // Both subtitles are reset to visible because a recycled row may still have one hidden
        // from a previous item that lacked it.
        subtitleTV.setVisibility(View.VISIBLE);
        subtitle2TV.setVisibility(View.VISIBLE);
        // Target image size is half the screen width by the program_image_height dimension, so a
        // 1080-pixel-wide screen gives 540. It is written onto the shared statsHelper on every
        // bind.
        owner.statsHelper.width = (int) owner.activity.getResources().getDisplayMetrics().widthPixels / 2;
        owner.statsHelper.height = (int) owner.activity.getResources().getDimension(R.dimen.program_image_height);
        Object obj = getItem(i);
        // remember the first program of the audio novel section
        if(type.equals("有声小说") && i == 0){
        	// The cast is unchecked, so the first item of this section must be a Program. The id
        	// goes into a static field shared by all adapters.
        	NewMainAdapter.firstProgramId = ((Program)obj).getProgramId();
        }
        
        if (obj instanceof Program) {
            Program p = (Program) obj;
            // Every branch follows this pattern: a non-empty recommendation image or title wins,
            // otherwise the item's own image or name is used.
            if(TextUtils.isEmpty(p.getRecimage())) {
            	owner.helper.loadImageWithOptions(p.getThumbimg(), iv, owner.statsHelper);
            } else {
            	owner.helper.loadImageWithOptions(p.getRecimage(), iv, owner.statsHelper);
            }

            if(TextUtils.isEmpty(p.getRectitle())) {
            	tv.setText(p.getProgramName());
            } else {
            	tv.setText(p.getRectitle());
            }
            
            // Hidden when empty; otherwise it stays visible thanks to the reset above.
            if(TextUtils.isEmpty(p.getSubTitle2())) {
            	subtitle2TV.setVisibility(View.GONE);
            } else {
            	subtitle2TV.setText(p.getSubTitle2()); 
            }
            
            subtitleTV.setText(p.getSubTitle());

        } else if (obj instanceof AudioItem) {
            AudioItem audio = (AudioItem) obj;
            if(TextUtils.isEmpty(audio.getRecimage())) {
            	owner.helper.loadImageWithOptions(audio.getsmallimgpath(), iv, owner.statsHelper);
            } else {
            	owner.helper.loadImageWithOptions(audio.getRecimage(), iv, owner.statsHelper);
            }
            if(TextUtils.isEmpty(audio.getRecTitle())) {
            	tv.setText(audio.getAudioName());
            } else {
            	tv.setText(audio.getRecTitle());
            }
            if(TextUtils.isEmpty(audio.getSubTitle2())) {
            	subtitle2TV.setVisibility(View.GONE);
            } else {
            	subtitle2TV.setText(audio.getSubTitle2());
            }
            subtitleTV.setText(audio.getSubTitle());
        } else if (obj instanceof Scene) {
            Scene s = (Scene) obj;
            if(TextUtils.isEmpty(s.getRecimage())) {
            	owner.helper.loadImageWithOptions(s.getImage(), iv, owner.statsHelper);
            } else {
            	owner.helper.loadImageWithOptions(s.getRecimage(), iv, owner.statsHelper);
            }
            if(TextUtils.isEmpty(s.getRectitle())) {
            	tv.setText(s.getTitle());
            } else {
            	tv.setText(s.getRectitle());
            }
            
            if(TextUtils.isEmpty(s.getSubTitle2())) {
            	subtitle2TV.setVisibility(View.GONE);
            } else {
            	subtitle2TV.setText(s.getSubTitle2());
            }
            
            // Only scenes hide an empty first subtitle; the other types set it as it is.
            if(TextUtils.isEmpty(s.getSubTitle())) {
            	subtitleTV.setVisibility(View.GONE);
            } else {
            	subtitleTV.setText(s.getSubTitle());
            }
        } else if (obj instanceof Subject) {
            Subject s = (Subject) obj;
            if(TextUtils.isEmpty(s.getRecimage())) {
            	owner.helper.loadImageWithOptions(s.getImageUrl(), iv, owner.statsHelper);
            } else {
            	owner.helper.loadImageWithOptions(s.getRecimage(), iv, owner.statsHelper);
            }
            if(TextUtils.isEmpty(s.getRectitle())) {
            	tv.setText(s.getTitle());
            } else {
            	tv.setText(s.getRectitle());
            }
            if(TextUtils.isEmpty(s.getSubTitle2())) {
            	subtitle2TV.setVisibility(View.GONE);
            } else {
            	subtitle2TV.setText(s.getSubTitle2());
            }
            subtitleTV.setText(s.getSubTitle());
        }
        // A new listener is attached on every bind, replacing the recycled row's listener, so a
        // tap targets the item currently shown.
        iv.setOnClickListener(new ItemClickListener(this, obj));
        return view;
    }

}
