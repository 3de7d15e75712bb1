/*
 * Turns button presses on the personal FM screen, sent as messages keyed by msg.what, into
 * navigation actions, recording an analytics click label for each. For codes 1 to 5, a message
 * whose obj holds an item opens that single item, while any other obj opens the whole section.
 * Messages are ignored once the fragment is no longer added.
 */
package com.tortemex.fhdt.fragment;

import android.os.Handler;
import android.os.Message;

import com.tortemex.fhdt.analytics.AnalyticsEvents;
import com.tortemex.fhdt.entity.PlayableItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.util.Navigator;

/**
 * 我的FM界面处理按钮按下事件的Handler
 */
class PersonalFMHandler extends Handler {

	final PersonalFMFragment fragment;

	PersonalFMHandler(PersonalFMFragment personalFMFragment) {
		fragment = personalFMFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.isAdded()) {
			switch (msg.what) {

			case 0:
				AnalyticsEvents.recordMyFMClick(fragment.getActivity(), "登录");
				Navigator.openLogin(fragment.getActivity());
				break;
			case 1:
				if (msg.obj != null && msg.obj instanceof Program) {
					AnalyticsEvents.recordMyFMClick(fragment.getActivity(), "订阅节目");
					Program program = (Program) msg.obj;
					Navigator.openProgram(fragment.getActivity(), program);
				} else {
					AnalyticsEvents.recordMyFMClick(fragment.getActivity(), "我的订阅");
					// Clearing the subscribe unread flag hides the main unread icon only when the
					// download flag is also clear, so the icon stays while either section is
					// unread.
					fragment.personalData.subscribeUnread = false;
					if (!fragment.personalData.downloadUnread) {
						fragment.hideMainReadIcon();
					}
					Navigator.openSubscribeList(fragment.getActivity(),
							fragment.personalData.itemList);
				}
				break;
			case 2:
				if (msg.obj != null && msg.obj instanceof Program) {
					AnalyticsEvents.recordMyFMClick(fragment.getActivity(), "下载节目");
					Program program = (Program) msg.obj;
					Navigator.openDownloadedProgram(fragment.getActivity(), program);
				} else {
					AnalyticsEvents.recordMyFMClick(fragment.getActivity(), "我的下载");
					fragment.personalData.downloadUnread = false;
					// The same rule from the download side: the icon goes only when subscriptions
					// are read as well.
					if (!fragment.personalData.subscribeUnread) {
						fragment.hideMainReadIcon();
					}
					Navigator.openDownloads(fragment.getActivity());
				}
				break;
			case 3:
				// Cases 3 and 4 test for PlayableItem rather than Program, and pass
				// "listen_history" or "collect" as the source to showPlayableItem.
				if (msg.obj != null && msg.obj instanceof PlayableItem) {
					AnalyticsEvents.recordMyFMClick(fragment.getActivity(), "历史节目");
					PlayableItem program = (PlayableItem) msg.obj;
					Navigator.showPlayableItem(fragment.getActivity(), program, "listen_history");
				} else {
					AnalyticsEvents.recordMyFMClick(fragment.getActivity(),
							"我的历史");
					Navigator.openHistory(fragment.getActivity());
				}
				break;
			case 4:
				if (msg.obj != null && msg.obj instanceof PlayableItem) {
					AnalyticsEvents.recordMyFMClick(fragment.getActivity(), "喜欢节目");
					PlayableItem program = (PlayableItem) msg.obj;
					Navigator.showPlayableItem(fragment.getActivity(), program, "collect");
				} else {
					AnalyticsEvents.recordMyFMClick(fragment.getActivity(), "我的喜欢");
					Navigator.openFavorites(fragment.getActivity());
				}
				break;
			case 5:
				if (msg.obj != null && msg.obj instanceof Program) {
					AnalyticsEvents.recordMyFMClick(fragment.getActivity(), "上传节目");
					Program sub = (Program) msg.obj;
					Navigator.showUploadedProgram(fragment.getActivity(),
							sub, true);
				} else {
					AnalyticsEvents.recordMyFMClick(fragment.getActivity(),
							"我的上传");
					Navigator.showMyUploads(fragment.getActivity());
				}
				break;
			case 6:
				AnalyticsEvents
						.recordMyFMClick(fragment.getActivity(), "我的购买");
				Navigator.showMyPurchases(fragment.getActivity());
				break;
			case 16:
				// arg1 is the value handed to moveToFront. A value of 0 does nothing, not even the
				// analytics record.
				if (msg.arg1 != 0) {
					AnalyticsEvents.recordMyFMClick(fragment.getActivity(), "置顶");
					fragment.moveToFront(msg.arg1);
					fragment.updateListView();
				}
				break;

			case 32:
				AnalyticsEvents.recordMyFMClick(fragment.getActivity(), "添加订阅");
				// This case passes the fragment itself, not its activity, together with the
				// current itemList.
				Navigator.showAddSubscription(fragment,
						fragment.personalData.itemList);
				break;
			default:
				break;
			}
		}
	}

}
