/*
 * Sends named UI events to the MobclickAgent analytics library through static methods, each of
 * which makes exactly one event call. A method either sends a bare event ID, attaches a small
 * HashMap of string attributes, or passes a single string label. The two download methods first
 * turn an AudioItem's category ID into a category label. Nothing is stored between calls, so the
 * methods can be called in any order from any screen that holds a Context.
 */
package com.tortemex.fhdt.analytics;

import android.content.Context;

import com.tortemex.fhdt.entity.AudioItem;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 统计工具类
 */
public class AnalyticsEvents {

	/**
	 * 记录 打开方式
	 */
	public static void recordOpen(Context context, String openType){
		// The map is sized for its single attribute, and openType is stored under "source" as
		// passed, with no check or conversion.
		HashMap<String, String> acc = new HashMap<String,String>(1);
		acc.put("source", openType);
		MobclickAgent.onEvent(context, "open", acc);
	}

	/**
	 *  记录 首页 推荐点击
	 */
	public static void recordHomeRecommendClick(Context context, String category){
		// This attribute key is "category", while the open, search and history methods use
		// "source", so reports that group by attribute must match these exact keys.
		HashMap<String,String> acc = new HashMap<String,String>(1);
		acc.put("category", category);
		MobclickAgent.onEvent(context,"homeRecomClick", acc);
	}

	/**
	 *  记录 搜索列表中item的点击
	 */
	public static void recordSearchItemClick(Context context, String from){
		HashMap<String,String> acc = new HashMap<String, String>(1);
		acc.put("source", from);
		MobclickAgent.onEvent(context, "searchItemClick", acc);
	}

	/**
	 *  听历史 点击播放入口
	 */
	public static void recordListenHistoryClick(Context context, String source){
		HashMap<String,String> acc = new HashMap<String, String>(1);
		acc.put("source", source);
		MobclickAgent.onEvent(context, "listenHistoryClick", acc);
	}

	/**
	 *  记录 退出按钮的点击
	 */
	public static void recordExitClick(Context context){
		// Events with no extra data use the two-argument overload, so no attribute map is built.
		MobclickAgent.onEvent(context, "exitClick");
	}

	/**
	 *  推荐 item 的点击
	 */
	public static void recordRecommendClick(Context context){
		MobclickAgent.onEvent(context, "recommandClick");
	}

	/**
	 * 记录下载主页的访问
	 */
	public static void recordDownloadClick(Context context){
		MobclickAgent.onEvent(context, "downloadClick");
	}

	/**
	 * 登录页访问
	 */
	public static void recordLoginClick(Context context){
		MobclickAgent.onEvent(context, "loginClick");
	}

	/**
	 * 设置项点击
	 */
	public static void recordSettingClick(Context context){
		MobclickAgent.onEvent(context, "settingClick");
	}

	/**
	 * 首页我的电台条目点击
	 */
	public static void recordMyFMClick(Context context, String category){
		HashMap<String,String> acc = new HashMap<String, String>(1);
		acc.put("category", category);
		MobclickAgent.onEvent(context, "myFMClick", acc);
	}

	/**
	 *  分类进入点击
	 */
	public static void recordCategoryClick(Context context, String category){
		HashMap<String,String> acc = new HashMap<String, String>(1);
		acc.put("category", category);
		MobclickAgent.onEvent(context, "categoryClick", acc);
	}

	/**
	 * 搜索节目
	 */
	public static void recordSearchProgram(Context context){
		MobclickAgent.onEvent(context, "searchProgram");
	}

	/**
	 * 搜索电子书
	 */
	public static void recordBookSearch(Context context){
		MobclickAgent.onEvent(context, "bookSearch");
	}

	/**
	 * 搜索音乐
	 */
	public static void recordMusicSearch(Context context){
		MobclickAgent.onEvent(context, "musicSearch");
	}

	/**
	 * 记录我的下载进行播放
	 */
	public static void recordDownloadPlay(Context context, AudioItem item){
		HashMap<String,String> acc = new HashMap<String, String>(1);

		// The label defaults to the program label. Category ID 3 selects the audiobook label and 5
		// the open-course label, so an item with ID 7 is reported under the default. The item is
		// dereferenced here, so it must not be null.
		String category = "节目";

		if(item.getCategoryid() == 3){
			category = "有声书";
		}else if(item.getCategoryid() == 5){
			category = "公开课";
		}

		acc.put("category", category);
		MobclickAgent.onEvent(context, "downloadplay",acc);
	}

	/**
	 * 记录我的下载中删除一个下载
	 */
	public static void recordDeleteDownload(Context context, AudioItem item){
		String category = "节目";

		// This is the same ID-to-label mapping as in recordDownloadPlay. Change both together so
		// the play and delete events keep comparable categories.
		if(item.getCategoryid() == 3){
			category = "有声书";
		}else if(item.getCategoryid() == 5){
			category = "公开课";
		}

		HashMap<String,String> acc = new HashMap<String, String>(1);
		acc.put("category", category);
		MobclickAgent.onEvent(context, "deleteDownload", acc);
	}


	/**
	 * 主页我的电台页面广播播放按钮
	 */
	public static void recordMyFMPlay(Context context){
		MobclickAgent.onEvent(context, "myFMPlay");
	}

	/**
	 * 主页我的电台页听历史播放按钮
	 */
	public static void recordMyFMPlayFromHistory(Context context){
		MobclickAgent.onEvent(context, "myFMPlayFromHistory");
	}

	/**
	 * 主页我的电台页收藏播放按钮
	 */
	public static void recordMyFMPlayFromFavorite(Context context){
		MobclickAgent.onEvent(context, "myFMPlayFromFavorite");
	}

	/**
	 * 历史记录删除
	 */
	public static void recordHistoryDelete(Context context){
		MobclickAgent.onEvent(context, "historyDelete");
	}

	/**
	 *  主页我的电台页上传播放按钮
	 */
	public static void recordMyFMPlayFromUpload(Context context){
		MobclickAgent.onEvent(context, "myFMPlayFromUpload");
	}

	/**
	 * 上传删除
	 */
	public static void recordUploadDelete(Context context){
		MobclickAgent.onEvent(context, "uploadDelete");
	}

	/**
	 * 记录设置项
	 */
	public static void recordSetting(Context context, String recordString){
		// Unlike the map-based methods, this passes recordString as one label value of the
		// "setting" event rather than as a named attribute.
		MobclickAgent.onEvent(context, "setting", recordString);
	}



	/**
	 * 记录 存储条目
	 */
	public static void recordStorage(Context context,String acc){
		MobclickAgent.onEvent(context, "storage", acc);
	}


	public static void recordDownloadedPlayError(Context context, String errorType, String playId){
		// Capacity 2 matches the two attributes: the audio ID under "audioid" and the error type
		// under "type".
		HashMap<String,String> acc = new HashMap<String, String>(2);
		acc.put("audioid", playId);
		acc.put("type", errorType);
		MobclickAgent.onEvent(context, "downloaded_play_error",acc);
	}

}
