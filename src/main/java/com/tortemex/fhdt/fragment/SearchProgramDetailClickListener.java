/*
 * Opens ProgramDetailActivity for a tapped program search result. It passes the program id and
 * fixed search labels in the extras and starts the activity for a result with request code 1.
 */
package com.tortemex.fhdt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tortemex.fhdt.activity.ProgramDetailActivity;
import com.tortemex.fhdt.entity.Program;

class SearchProgramDetailClickListener implements
        AdapterView.OnItemClickListener {
    final SearchFragment f;

    SearchProgramDetailClickListener(SearchFragment fragment) {
        this.f = fragment;
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long id) {
        // Valid positions are 1 to the list size and map to index position minus one; position 1
        // opens programList element 0.
        if (position < 1 || f.programList == null || position > f.programList.size()) {
            return;
        }
        Intent intent = new Intent(f.getActivity(), ProgramDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        Bundle bundle = new Bundle();
        bundle.putInt("ID",
                ((Program) f.programList.get(position - 1))
                        .getProgramId());
        bundle.putString("category", "节目");
        bundle.putString("subcategory", "搜索");
        bundle.putString("source", "search");
        // objectid is fixed at 0 here, while the other program tap listener sends the program id.
        bundle.putInt("objectid", 0);
        intent.putExtras(bundle);
        f.startActivityForResult(intent, 1);
    }
}
