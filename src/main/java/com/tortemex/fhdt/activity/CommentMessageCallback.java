/*
 * Drives the comment-posting UI from handler messages. what 0 shows the loading dialog with a
 * posting text; what 1 closes it and reads the outcome from the message bundle. A non-empty
 * "result" counts as success: activity.noPassComment gets a timestamp and a reply chain built from
 * the posted Comment, is put at the head of commentsShown, the input is cleared, and comments are
 * reloaded so page 1 shows it first. Both cases are skipped once the activity is destroyed.
 */
package com.tortemex.fhdt.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.Comment;
import com.tortemex.fhdt.entity.Parent;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

// handle comment message
class CommentMessageCallback implements Handler.Callback {
	final NewPlayerActivity activity;
	
	CommentMessageCallback(NewPlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// comment posting started
		case 0:
			if (!activity.isActivityDestroyed() && 
					activity.commentLoadingDialog != null && !activity.commentLoadingDialog.isShowing()) {
				activity.commentLoadingDialog.setMessage("正在发表评论……");
				activity.commentLoadingDialog.show();
			}
			break;

		// comment posting finished
		case 1:
			if (!activity.isActivityDestroyed()) {
				if (activity.commentLoadingDialog != null && activity.commentLoadingDialog.isShowing()) {
					activity.commentLoadingDialog.dismiss();
				}
				
				if (!TextUtils.isEmpty((msg.getData().getString("result")))) {
					// The timestamp is in whole seconds, because the milliseconds are divided by
					// 1000.
					activity.noPassComment.setLast_update_time(System.currentTimeMillis() / 1000);
					Comment pushComment = (Comment) msg.getData().getSerializable("Comment");
					if (pushComment != null) {
						// The posted text becomes a Parent entry; if the Comment already has a
						// non-empty parent list it is appended at the end of that list, otherwise
						// it starts a new one-item list.
						Parent parent = new Parent();
						parent.setIp_from(pushComment.getIp_from());
						parent.setComment_contents(pushComment.getComment_contents());
						parent.setUname(pushComment.getUname());
						if (pushComment.getParent() != null && pushComment.getParent().size() > 0) {
							pushComment.getParent().add(parent);
							activity.noPassComment.setParent(pushComment.getParent());
						} else {
							List<Parent> parents = new ArrayList<Parent>();
							parents.add(parent);
							activity.noPassComment.setParent(parents);
						}
					}
					// Index 0 puts the pending comment at the top, and CommentListResponseListener
					// copies commentsShown ahead of the page-1 results.
					activity.commentsShown.add(0, activity.noPassComment);
					activity.commentEditText.setText("");
					activity.showToast("评论正在审核中");
				
					if ((activity.getCurrentItem() != null) && 
							(activity.getCurrentItem() instanceof AudioItem)) {
						AudioItem item = (AudioItem) activity.getCurrentItem();
						activity.loadComments(item.getCommentUrl());
					}
				} else {
					activity.showToast(activity.getString(R.string.access_net_failed));
				}
			}
			
			break;

		default:
			break;
		}
		
		return false;
	}
	
}
