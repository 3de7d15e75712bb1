/*
 * Turns a comment-list response string into the activity's comments list. On page 1, entries
 * already in commentsShown come first, then the parsed comments. The list is replaced for an
 * "init" load and appended to for "getMore". An empty response, an empty result or a parsing
 * exception steps a "getMore" page counter back by one. Every path ends with refreshCommentList,
 * so the view always matches the new state.
 */
package com.tortemex.fhdt.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Comment;
import com.tortemex.fhdt.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

// handle comment list response
class CommentListResponseListener implements Response.Listener<String> {
	final NewPlayerActivity activity;
	/**
	 * URL this request was sent to; the parsed count is copied onto the current item only if that
	 * item still has this URL, so a late reply for another track leaves the new track's count
	 * alone.
	 */
	final String commentUrl;

	CommentListResponseListener(NewPlayerActivity activity, String commentUrl) {
		this.activity = activity;
		this.commentUrl = commentUrl;
	}

	@Override
	public void onResponse(String response) {
		if (activity.commentLoadMode.equals("init") && 
				activity.commentLoadingDialog != null && 
				activity.commentLoadingDialog.isShowing()) {
			activity.commentLoadingDialog.dismiss();
		}
		activity.commentTotal = 0;
		if (!TextUtils.isEmpty(response)) {
			activity.playTab = 2;
			try {
				List<Comment> tempList = new ArrayList<Comment>();
				// Page 1 shows entries from commentsShown ahead of the server results, such as the
				// pending comment the message callback inserts after posting.
				if (activity.commentPage == 1 && activity.commentsShown.size() > 0) {
					tempList.addAll(activity.commentsShown);
				} 
				List<Comment> newList = JsonParser.getInstance().parseComments(response);
				if (newList != null && newList.size() > 0) {
					tempList.addAll(newList);
				}

				if (tempList == null || tempList.size() == 0) {
					if (activity.commentLoadMode.equals("getMore")) {
						// Nothing to show for a "getMore" load, so the page counter goes back by
						// one and the next request asks for the same page again.
						activity.commentPage--;
					}
				} else {
					// get comment total
					activity.commentTotal = JsonParser.getInstance().parseCommentCount(response);
					if (activity.getCurrentItem() != null && 
							activity.getCurrentItem() instanceof AudioItem) {
						AudioItem item = (AudioItem)  activity.getCurrentItem();
						if (commentUrl.equals(item.getCommentUrl())) {
							item.setCommentNum(activity.commentTotal);
						}
					}
					if (!activity.commentLoadMode.equals("getMore")) {
						activity.comments.clear();
					}
					activity.comments.addAll(tempList);
				}
			} catch (Exception e) {
				if (activity.commentLoadMode.equals("getMore")) {
					activity.commentPage--;
				}
				e.printStackTrace();
				activity.showToast(activity.getString(R.string.access_net_failed));
			}
		} else {
			if (activity.commentLoadMode.equals("getMore")) {
				activity.commentPage--;
			}
			activity.showToast(activity.getString(R.string.access_net_failed));
		}
		activity.refreshCommentList();
	}

}
