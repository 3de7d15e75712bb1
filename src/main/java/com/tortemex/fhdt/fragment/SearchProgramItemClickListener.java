/*
 * Opens VoiceStoryActivity for a tapped program. The program comes from the list's own adapter
 * rather than a fragment field. Its id, the search source and the category labels go in the
 * extras, and the activity starts for a result with request code 1.
 */
package com.tortemex.fhdt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.tortemex.fhdt.activity.VoiceStoryActivity;
import com.tortemex.fhdt.entity.Program;

class SearchProgramItemClickListener implements AdapterView.OnItemClickListener {
    final SearchFragment f;

    SearchProgramItemClickListener(SearchFragment fragment) {
        this.f = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            // Unlike the detail listener, position is not shifted here; getItem receives it as
            // given, and a null adapter or item opens nothing.
            Program program = (Program) adapter.getItem(position);
            if (program != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("ID", program.getProgramId());
                bundle.putBoolean("push", false);
                bundle.putString("source", "search");
                bundle.putString("category", "有声书");
                bundle.putString("subcategory", "搜索");
                bundle.putInt("objectid", program.getProgramId());
                Intent intent = new Intent(f.getActivity(),
                        VoiceStoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtras(bundle);
                f.startActivityForResult(intent, 1);
            }
        }
    }
}
