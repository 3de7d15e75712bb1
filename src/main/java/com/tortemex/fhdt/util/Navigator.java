/*
 * Opens the app's screens: each public method builds an Intent for one activity, puts the keys
 * that screen reads into its extras, and starts it through start(). Screens without their own
 * activity go through openFragment, which hosts a fragment by class name in FragmentHostActivity.
 * Category ids choose the target in a few places: 3 opens the audiobook screens and 4 the music
 * page. A few methods do not navigate but touch login or app state: a broadcast, two
 * ProgramManager flags, or exiting the app. The extra key strings must match what each receiving
 * screen reads.
 */
package com.tortemex.fhdt.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tortemex.fhdt.activity.AccountActivity;
import com.tortemex.fhdt.activity.AddSubscribeActivity;
import com.tortemex.fhdt.activity.BuyRecordActivity;
import com.tortemex.fhdt.activity.CommentActivity;
import com.tortemex.fhdt.activity.DownloadedActivity;
import com.tortemex.fhdt.activity.DownloadingActivity;
import com.tortemex.fhdt.activity.EmailAuthWebViewActivity;
import com.tortemex.fhdt.activity.FavoriteActivity;
import com.tortemex.fhdt.activity.FragmentHostActivity;
import com.tortemex.fhdt.activity.HistoryActivity;
import com.tortemex.fhdt.activity.LogoutActivity;
import com.tortemex.fhdt.activity.NewMainActivity;
import com.tortemex.fhdt.activity.NewPlayerActivity;
import com.tortemex.fhdt.activity.ProgramDetailActivity;
import com.tortemex.fhdt.activity.ProgramListActivity;
import com.tortemex.fhdt.activity.RankActivity;
import com.tortemex.fhdt.activity.SearchActivity;
import com.tortemex.fhdt.activity.SubjectActivity;
import com.tortemex.fhdt.activity.SubjectDetailActivity;
import com.tortemex.fhdt.activity.SubscribeActivity;
import com.tortemex.fhdt.activity.UgcProgramDetailActivity;
import com.tortemex.fhdt.activity.VoiceStoryActivity;
import com.tortemex.fhdt.entity.AudioItem;
import com.tortemex.fhdt.entity.PlayableItem;
import com.tortemex.fhdt.entity.Program;
import com.tortemex.fhdt.entity.ProgramCategory;
import com.tortemex.fhdt.entity.Subject;
import com.tortemex.fhdt.fragment.ConfigureFragment;
import com.tortemex.fhdt.fragment.DownloadedPagerFragment;
import com.tortemex.fhdt.fragment.MusicCategoryFragment;
import com.tortemex.fhdt.fragment.MyUploadFragment;
import com.tortemex.fhdt.fragment.PersonalFMFragment;

import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

/**
 * 页面跳转：打开各个界面
 */
public class Navigator {

	/**
	 * setFlags replaces rather than adds, so any flag set on the intent before this call is lost.
	 * No FLAG_ACTIVITY_NEW_TASK is added, so Android requires this context to be an Activity;
	 * openComments builds its own flags for the other case.
	 */
	private static void start(Context context, Intent intent) {
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		context.startActivity(intent);
	}

	/** 在FragmentHostActivity中打开没有专属界面的fragment */
	private static void openFragment(Context context, Class fragment, int title) {
		// The host gets the fragment's class name and its title already resolved from the string
		// resource, so it receives text, not a resource id.
		Intent intent = new Intent(context, FragmentHostActivity.class);
		intent.putExtra("fragment", fragment.getName());
		intent.putExtra("title", context.getString(title));
		start(context, intent);
	}

	public static void openHome(Context context) {
		start(context, new Intent(context, NewMainActivity.class));
	}

	/**
	 * @param selection 0 节目搜索，1 有声书搜索，2 音乐搜索
	 */
	public static void openSearch(Context context, int selection) {
		start(context, new Intent(context, SearchActivity.class).putExtra("searchselection", selection));
	}

	public static void openHistory(Context context) {
		start(context, new Intent(context, HistoryActivity.class));
	}

	public static void openFavorites(Context context) {
		start(context, new Intent(context, FavoriteActivity.class));
	}

	/** 我的下载（单集、栏目） */
	public static void openDownloads(Context context) {
		openFragment(context, DownloadedPagerFragment.class, R.string.personal_download);
	}

	/** 正在下载 */
	public static void openDownloadManager(Context context) {
		start(context, new Intent(context, DownloadingActivity.class));
	}

	/** 一个专辑已下载的语音 */
	public static void openDownloadedProgram(Context context, Program program) {
		Intent intent = new Intent(context, DownloadedActivity.class);
		// cnrvoice is true for category 3, the same category that openProgram sends to the
		// audiobook screen.
		intent.putExtra("programmeId", program.getProgramId());
		intent.putExtra("programname", program.getProgramName());
		intent.putExtra("cnrvoice", program.getCategoryid() == 3);
		start(context, intent);
	}

	public static void openSettings(Context context) {
		openFragment(context, ConfigureFragment.class, R.string.setting_m);
	}

	/** 我的FM（订阅、下载、历史、喜欢、上传、购买） */
	public static void openPersonalFM(Context context) {
		openFragment(context, PersonalFMFragment.class, R.string.personal_fm_a);
	}

	public static void showMyUploads(Context context) {
		openFragment(context, MyUploadFragment.class, R.string.my_upload_m);
	}

	public static void showUploadedProgram(Context context, Program program, boolean mine) {
		Intent intent = new Intent(context, UgcProgramDetailActivity.class);
		intent.putExtra("programid", program.getProgramId());
		intent.putExtra("programname", program.getProgramName());
		start(context, intent);
	}

	public static void showMyPurchases(Context context) {
		start(context, new Intent(context, BuyRecordActivity.class));
	}

	/** 已登录时打开账户中心，否则打开登录 */
	public static void openLogin(Context context) {
		// Logged in means SettingsPrefs holds a non-empty "uname"; both null and "" count as
		// logged out.
		boolean logined = !TextUtils.isEmpty(SettingsPrefs.getInstance().getString("uname"));
		start(context, new Intent(context, logined ? LogoutActivity.class : AccountActivity.class));
	}

	/** 通知各界面登录状态已改变 */
	public static void notifyLogin(Context context) {
		// Only receivers registered for the action "update_login" get this broadcast; it carries
		// no extras.
		context.sendBroadcast(new Intent("update_login"));
	}

	/** 登录后，订阅和首页在下次显示时重新获取 */
	public static void syncAfterLogin(Context context) {
		// Only flags are set here; no request is made until a screen reads them.
		ProgramManager.favoriteDirty = true;
		ProgramManager.favoriteChanged = true;
	}

	public static void exitApp(Context context) {
		// Delegates to UmengUtil.enable, which reports the process end to Umeng and broadcasts to
		// ExitBroadcastReceiver using the application context.
		UmengUtil.enable();
	}

	/** 推荐应用 */
	public static void openRecommend(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://radio.example/m/softList_android.html"));
		// With no app to handle ACTION_VIEW, startActivity throws; the catch turns that into a
		// toast instead of a crash.
		try {
			start(context, intent);
		} catch (Exception e) {
			ToastUtil.show(context, "您没有安装浏览器");
		}
	}

	public static void openWebPage(Context context, String title, String url) {
		// The page URL travels under the key "s", next to "title".
		Intent intent = new Intent(context, EmailAuthWebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("s", url);
		start(context, intent);
	}

	/** 排行榜 */
	public static void openRank(Context context) {
		start(context, new Intent(context, RankActivity.class));
	}

	/** 专题列表 */
	public static void openTopic(Context context) {
		start(context, new Intent(context, SubjectActivity.class));
	}

	/** 专题详情 */
	public static void openSubject(Context context, Subject subject) {
		start(context, new Intent(context, SubjectDetailActivity.class).putExtra("subject", subject));
	}

	/** 我的订阅 */
	public static void openSubscribeList(Context context, List programs) {
		Intent intent = new Intent(context, SubscribeActivity.class);
		// The copy is an ArrayList, which is Serializable, so it can go into the extra; a null
		// list stays a null extra.
		intent.putExtra("programList", programs == null ? null : new ArrayList(programs));
		start(context, intent);
	}

	/** 添加订阅；结果（is_change_subscribe）交给fragment的onActivityResult */
	public static void showAddSubscription(Fragment fragment, List programs) {
		Intent intent = new Intent(fragment.getActivity(), AddSubscribeActivity.class);
		// This path bypasses start() because the result must come back to the fragment, so the
		// flag is set here directly.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		// Unlike openSubscribeList, a null list becomes an empty one, so the add screen always
		// receives a list.
		intent.putExtra("subscribeList", programs == null ? new ArrayList() : new ArrayList(programs));
		// Request code 0 is what the fragment's onActivityResult sees for this screen.
		fragment.startActivityForResult(intent, 0);
	}

	/** 分类的节目列表 */
	public static void openCategory(Context context, ProgramCategory category) {
		Intent intent = new Intent(context, ProgramListActivity.class);
		// The whole category is sent, along with its ids and channel name copied out under the
		// same three keys that openPage sets.
		intent.putExtra("programcategory", category);
		intent.putExtra("categoryid", category.getCategoryid());
		intent.putExtra("channelid", category.getChannelid());
		intent.putExtra("channelname", category.getChannelname());
		start(context, intent);
	}

	/** 首页栏目的节目列表；音乐（分类4）打开音乐首页 */
	public static void openPage(Context context, int categoryId, int channelId, String channelName) {
		// Music gets no channel extras: for categoryId 4, channelId and channelName are ignored.
		if (categoryId == 4) {
			openFragment(context, MusicCategoryFragment.class, R.string.title_activity_music);
			return;
		}
		Intent intent = new Intent(context, ProgramListActivity.class);
		intent.putExtra("categoryid", categoryId);
		intent.putExtra("channelid", channelId);
		intent.putExtra("channelname", channelName);
		start(context, intent);
	}

	/** 节目详情，有声书（分类3）打开有声书界面 */
	public static void openProgram(Context context, Program program) {
		Bundle b = new Bundle();
		b.putInt("ID", program.getProgramId());
		// push is always false and source is fixed as "subscribe", whichever screen called.
		b.putBoolean("push", false);
		b.putString("source", "subscribe");
		// Category 3 picks VoiceStoryActivity and any other id ProgramDetailActivity; both get the
		// program id under "ID".
		Intent intent = new Intent(context, program.getCategoryid() == 3 ? VoiceStoryActivity.class
				: ProgramDetailActivity.class);
		start(context, intent.putExtras(b));
	}

	/** 一条语音的评论 */
	public static void openComments(Context context, AudioItem audio) {
		Intent intent = new Intent(context, CommentActivity.class);
		intent.putExtra("docurl", audio.getCommentUrl());
		intent.putExtra("docname", audio.getAudioName());
		// The id is sent as text, for example audio id 42 becomes "42".
		intent.putExtra("docid", String.valueOf(audio.getAudioId()));
		// 列表行的视图可能由Application的inflater创建，其context不是Activity
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION | (context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
		// Started directly, since start() would overwrite the NEW_TASK flag built above.
		context.startActivity(intent);
	}

	/** 播放一条历史或喜欢的语音 */
	public static void showPlayableItem(Context context, PlayableItem item, String source) {
		// The player gets a one-item list with index 0, so only this item is queued; play_type is
		// fixed at 2 on this path.
		ArrayList list = new ArrayList();
		list.add(item);
		Intent intent = new Intent(context, NewPlayerActivity.class);
		intent.putExtra("play_list", list);
		intent.putExtra("play_index", 0);
		intent.putExtra("play_type", 2);
		intent.putExtra("source", source);
		start(context, intent);
	}
}
