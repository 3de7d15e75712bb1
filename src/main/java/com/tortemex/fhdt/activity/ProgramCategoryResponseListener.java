/*
 * Parses the category response for the program list screen and appends the children of one
 * matching category to the activity's categories. It then refreshes the category list, opens the
 * first category's programs, and hides the grid when fewer than two entries remain. An empty body
 * or any parse failure shows the network-failure toast.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.ProgramCategory;
import com.tortemex.fhdt.util.JsonParser;

import java.util.List;

import mh.lx.listening.R;

import org.json.JSONObject;

class ProgramCategoryResponseListener implements Response.Listener {
    final ProgramListActivity activity;

    ProgramCategoryResponseListener(ProgramListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        String s = "";
        if (TextUtils.isEmpty(response)) {
            s = activity.getString(R.string.access_net_failed);
            activity.showToast(s);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int code = jsonObject.getInt("code");

                // A code of 0 is handled by showing the response's "data" string as a toast; any
                // other code is parsed as a category list.
                if (code == 0) {
                    s = jsonObject.getString("data");
                    activity.showToast(s);
                } else {

                    JsonParser jp = JsonParser.getInstance();
                    List<ProgramCategory> categoryList = jp.parseProgramCategories(jsonObject);

                    // Only the first matching category is used, because each branch breaks. With
                    // categoryId 1 and channelId 7, the first entry whose channel id is 7 supplies
                    // the children.
                    for (ProgramCategory pc : categoryList) {
                        if (activity.categoryId == 3 && pc.getCategoryid() == 3) {
                            // addAll appends to whatever the list already holds, so earlier
                            // entries stay in front.
                            activity.categories.addAll(pc.getChild());
                            break;
                        } else if (activity.categoryId == 5 && pc.getCategoryid() == 5) {
                            activity.categories.addAll(pc.getChild());
                            break;
                        } else if (activity.categoryId == 1 && pc.getChannelid() == activity.channelId) {
                            activity.categories.addAll(pc.getChild());
                            break;
                        }
                    }

                    activity.categoryAdapter.notifyDataSetChanged();

                    if (activity.categories.size() > 0) {
                        activity.showProgramFragment((ProgramCategory) activity.categories.get(0), null);
                    }

                    // With no match and an empty list, no fragment opens and the grid is hidden,
                    // since 0 is below 2.
                    if (activity.categories.size() < 2) {
                        activity.hideGrid();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                activity.showToast(activity.getString(R.string.access_net_failed));
            }

        }
    }
}
