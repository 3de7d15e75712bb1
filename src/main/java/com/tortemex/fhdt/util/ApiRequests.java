/*
 * Builds signed form POST requests for the server endpoints and queues them through the
 * application's Volley queue. Each public builder fills a list of name/value pairs and hashes a
 * concatenation of selected fields, ending with the commonkey string resource, through md5. It
 * adds that hash as the sign pair and hands the list to postRequest. postRequest appends
 * devicename, platform and v, URL-encodes the list as the UTF-8 form body, disables caching and
 * queues the request under the caller's tag. Session and user values come from SettingsPrefs
 * through getSid and getUserId, and the exact field order inside each signature text determines
 * the hash.
 */
package com.tortemex.fhdt.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Response;
import com.tortemex.fhdt.entity.PlayableItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import mh.lx.listening.R;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api调用请求类
 */
public class ApiRequests {
	/**
	 * Shared tail of the builders, except getChannelList, which builds its own request. It appends
	 * devicename, platform and v after the caller has already computed sign, so these values
	 * travel in the body even when the signature text leaves some of them out. params must be an
	 * ArrayList, because it is cast for trimToSize; any other List type raises ClassCastException
	 * here. resid names a string resource holding the endpoint URL, which is read through the
	 * application instance.
	 */
	private static FormPostRequest postRequest(int resid, List<BasicNameValuePair> params, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		// The same three sources (DeviceInfo via getDeviceName, the systemType resource and the
		// version_name resource) also feed the signature texts, so within one build the body
		// values match what was signed.
		params.add(new BasicNameValuePair("devicename", getDeviceName()));
		params.add(new BasicNameValuePair("platform", FMApplication.getInstance().getString(R.string.systemType)));
		params.add(new BasicNameValuePair("v", FMApplication.getInstance().getString(R.string.version_name)));
		// 缩小内存占用
		((ArrayList<BasicNameValuePair>) params).trimToSize();
		// URLEncodedUtils.format joins the pairs as key=value separated by & in list order and
		// encodes them as UTF-8 form data. For example, page=1 followed by keyword "a b" becomes
		// page=1&keyword=a+b.
		FormPostRequest jsonRequest = new FormPostRequest(FMApplication.getInstance().getString(resid), URLEncodedUtils.format(params, "UTF-8"), listener, errorListener);
		// With Volley's cache off, every call reaches the network, and repeated pages with
		// identical bodies are not served from a stored response.
		jsonRequest.setShouldCache(false);
		// The request is already queued when it is returned; the returned object is only a handle
		// for the caller.
		FMApplication.getInstance().addToRequestQueue(jsonRequest, cancelTag);
		return jsonRequest;
	}

	/** 频道列表 */
	public static FormPostRequest getChannelList(Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// Capacity 1 matches the single pair added below.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(1);
		params.add(new BasicNameValuePair("level", "1"));
		FormPostRequest jsonRequest = new FormPostRequest(FMApplication.getInstance().getString(R.string.getChannelList), URLEncodedUtils.format(params, "UTF-8"), listener, errorListener);
		jsonRequest.setShouldCache(false);
		FMApplication.getInstance().addToRequestQueue(jsonRequest, "getChannel");
		return jsonRequest;
	}

	/** 收藏列表 */
	public static FormPostRequest getFavoritesList(int pageType, int page, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		// percount is fixed at 20, and the literal percount=20 in the signature text must stay
		// equal to this value.
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		params.add(new BasicNameValuePair("ispage", String.valueOf(pageType)));
		params.add(new BasicNameValuePair("sid", getSid()));
		// rtime is whole seconds. For example, currentTimeMillis 1234567890 divided by 1000 gives
		// 1234567, with the remainder dropped. The one string is used for both the rtime pair and
		// the signature, so the two cannot differ even if the clock ticks between steps.
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		// Fields are joined with no separator, as in devicename=Drtime=1234567platform=P..., and
		// commonkey is appended last before hashing.
		String signTxt = "devicename=" + getDeviceName() + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v="
				+ FMApplication.getInstance().getString(R.string.version_name) + "page=" + page + "percount=20" + "sid=" + getSid()
				+ FMApplication.getInstance().getString(R.string.commonkey);
		// md5 returns 32 lowercase hex characters, or an empty string if hashing fails.
		String sign = md5(signTxt);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getFavoritesList, params, listener, errorListener, cancelTag);
	}

	/** 删除收藏 */
	public static FormPostRequest deleteFavorites(List<PlayableItem> data, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String item = buildItemsJson(data);
		params.add(new BasicNameValuePair("item", item));
		// getSid returns "" when no session is stored, so a logged-out call still sends an empty
		// sid.
		params.add(new BasicNameValuePair("sid", getSid()));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		String signTxt = "devicename=" + getDeviceName() + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v="
				+ FMApplication.getInstance().getString(R.string.version_name) + "item=" + item + FMApplication.getInstance().getString(R.string.commonkey);
		String sign = md5(signTxt);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.favoritesDel, params, listener, errorListener, cancelTag);
	}

	/** 添加收藏 */
	public static FormPostRequest addFavorites(List<PlayableItem> data, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String item = buildItemsJson(data);
		params.add(new BasicNameValuePair("item", item));
		params.add(new BasicNameValuePair("sid", getSid()));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		String signTxt = "devicename=" + getDeviceName() + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v="
				+ FMApplication.getInstance().getString(R.string.version_name) + "item=" + item + FMApplication.getInstance().getString(R.string.commonkey);
		String sign = md5(signTxt);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.favoritesAdd, params, listener, errorListener, cancelTag);
	}

	/** 我的节目列表 */
	public static FormPostRequest getUgcLists(int page, int programid, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("sid", getSid()));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		params.add(new BasicNameValuePair("programid", String.valueOf(programid)));
		String signTxt = "page=" + page + "percount=20" + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v="
				+ FMApplication.getInstance().getString(R.string.version_name) + FMApplication.getInstance().getString(R.string.commonkey);
		String sign = md5(signTxt);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getUgcLists, params, listener, errorListener, cancelTag);
	}

	/** 删除我的节目 */
	public static FormPostRequest deleteUgcItem(String resourceid, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("sid", getSid()));
		params.add(new BasicNameValuePair("resourceid", resourceid));
		String signTxt = "resourceid=" + resourceid + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v=" + FMApplication.getInstance().getString(R.string.version_name)
				+ FMApplication.getInstance().getString(R.string.commonkey);
		String sign = md5(signTxt);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.delUgcIten, params, listener, errorListener, cancelTag);
	}

	/** 获得专题列表 */
	public static FormPostRequest getSpecialList(int page, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		String signTxt = "devicename=" + getDeviceName() + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v="
				+ FMApplication.getInstance().getString(R.string.version_name) + FMApplication.getInstance().getString(R.string.commonkey);
		String sign = md5(signTxt);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getSpecialList, params, listener, errorListener, cancelTag);
	}

	/** 搜索听电台 */
	public static FormPostRequest searchAudioBooks(String keyvalue, int page, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("keyvalue", keyvalue.trim()));
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("percount", "20"));
		// Concatenating with "" gives the same decimal seconds string as String.valueOf used
		// elsewhere.
		String rtime = System.currentTimeMillis() / 1000 + "";
		params.add(new BasicNameValuePair("rtime", rtime));
		// The signed order is keyvalue, page, percount=20, rtime, platform, v, which differs from
		// the order in the body; only this order affects sign.
		String signTxt = "keyvalue=" + keyvalue.trim() + "page=" + page + "percount=20" + "rtime=" + rtime + "platform="
				+ FMApplication.getInstance().getString(R.string.systemType) + "v=" + FMApplication.getInstance().getString(R.string.version_name) + FMApplication.getInstance().getString(R.string.commonkey);
		String sign = md5(signTxt);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getAudioBooksSearch, params, listener, errorListener, cancelTag);
	}

	/** 搜索 */
	public static FormPostRequest search(String type, String keyword, int page, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("sid", getSid()));
		params.add(new BasicNameValuePair("keyword", keyword.trim()));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		String signTxt = "keyword=" + keyword.trim() + "page=" + page + "percount=20" + "v=" + FMApplication.getInstance().getString(R.string.version_name)
				+ FMApplication.getInstance().getString(R.string.commonkey);
		String sign = md5(signTxt);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.search, params, listener, errorListener, cancelTag);
	}

	/** 用户获得收藏列表 */
	public static FormPostRequest getFavListForUser(Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rtime", String.valueOf(System.currentTimeMillis() / 1000)));
		SettingsPrefs sp = SettingsPrefs.getInstance();
		params.add(new BasicNameValuePair("userid", getUserId()));
		params.add(new BasicNameValuePair("page", String.valueOf(1)));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		String signTxt = "userid=" + getUserId() + "page=1" + "percount=20" + "v=" + FMApplication.getInstance().getString(R.string.version_name)
				+ FMApplication.getInstance().getString(R.string.commonkey);
		String sign = md5(signTxt);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getFavListForUserUrl, params, listener, errorListener, cancelTag);
	}

	/** 听电台 */
	public static FormPostRequest getAudioBooks(int channelId, int page, String tags, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("channelid", String.valueOf(channelId)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		params.add(new BasicNameValuePair("tags", tags));
		String signTxt = "channelid=" + channelId + "page=" + page + "percount=20" + "rtime=" + rtime + "platform="
				+ FMApplication.getInstance().getString(R.string.systemType) + "v=" + FMApplication.getInstance().getString(R.string.version_name) + FMApplication.getInstance().getString(R.string.commonkey);
		String sign = md5(signTxt);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getAudioBooks, params, listener, errorListener, cancelTag);
	}

	/** 听电台 Tab更新接口 */
	public static FormPostRequest getNewProgramList(int categoryid, int channelId, int page, String tags, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		long rtime = System.currentTimeMillis() / 1000;
		String devicename = getDeviceName();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rtime", String.valueOf(rtime)));
		params.add(new BasicNameValuePair("categoryid", String.valueOf(categoryid)));
		params.add(new BasicNameValuePair("channelid", String.valueOf(channelId)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		params.add(new BasicNameValuePair("tags", tags));
		String signTxt = "devicename=" + devicename + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v="
				+ FMApplication.getInstance().getString(R.string.version_name) + FMApplication.getInstance().getString(R.string.commonkey);

		String sign = md5(signTxt);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getNewProgramList5_3, params, listener, errorListener, cancelTag);
	}

	/** 公开课tab */
	public static FormPostRequest getOpenClassList(int channelid, int page, String tags, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("channelid", String.valueOf(channelid)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		params.add(new BasicNameValuePair("tags", tags));
		String signTxt = "channelid=" + channelid + "page=" + page + "percount=20" + "rtime=" + rtime + "platform="
				+ FMApplication.getInstance().getString(R.string.systemType) + "v=" + FMApplication.getInstance().getString(R.string.version_name) + FMApplication.getInstance().getString(R.string.commonkey);
		String sign = md5(signTxt);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getOpenClassList, params, listener, errorListener, cancelTag);
	}

	/** 我的列表 */
	public static FormPostRequest getMyLists(int page, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("sid", getSid()));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		String signTxt = "page=" + page + "percount=20" + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v="
				+ FMApplication.getInstance().getString(R.string.version_name) + FMApplication.getInstance().getString(R.string.commonkey);
		String sign = md5(signTxt);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getMyLists, params, listener, errorListener, cancelTag);
	}

	/** 歌曲搜索 */
	public static FormPostRequest searchSong(String songname, int page, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("songname", songname));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("percount", "20"));
		String rtime = System.currentTimeMillis() / 1000 + "";
		params.add(new BasicNameValuePair("rtime", rtime));
		String signTxt = "songname=" + songname + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v="
				+ FMApplication.getInstance().getString(R.string.version_name) + FMApplication.getInstance().getString(R.string.commonkey);
		String sign = md5(signTxt);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.searchSong, params, listener, errorListener, cancelTag);
	}

	/** 歌手搜索 */
	public static FormPostRequest searchSinger(String singername, int page, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("singername", singername));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("percount", "20"));
		String rtime = System.currentTimeMillis() / 1000 + "";
		params.add(new BasicNameValuePair("rtime", rtime));
		String signTxt = "singername=" + singername + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v="
				+ FMApplication.getInstance().getString(R.string.version_name) + FMApplication.getInstance().getString(R.string.commonkey);
		String sign = md5(signTxt);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.searchSinger, params, listener, errorListener, cancelTag);
	}

	/** 检查更新 */
	public static FormPostRequest checkUpdate(Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("type", "subfm102"));
		String sign = md5("devicename=" + getDeviceName() + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v=" + FMApplication.getInstance().getString(R.string.version_name)
				+ FMApplication.getInstance().getString(R.string.commonkey));
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.checkUpdate, params, listener, errorListener, cancelTag);
	}

	/** 首页 */
	public static FormPostRequest getIndex(Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag){
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		String devicename = getDeviceName();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rtime", rtime));
		params.add(new BasicNameValuePair("type", "subfm102"));
		String sign = md5("devicename=" + devicename + "rtime=" + rtime + "platform=" +
			FMApplication.getInstance().getString(R.string.systemType) + "v=" +
			FMApplication.getInstance().getString(R.string.version_name) + FMApplication.getInstance().getString(R.string.commonkey));
		params.add(new BasicNameValuePair("sign",sign));
		return postRequest(R.string.getIndex, params, listener, errorListener, cancelTag);
	}

	/** 某个节目下的专辑列表(5.3版) */
	public static FormPostRequest getProgramAudio(int programid, int page, int order, int needinfo, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag,
	                                      int percount) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String rtime = System.currentTimeMillis() / 1000 + "";
		params.add(new BasicNameValuePair("rtime", rtime));
		params.add(new BasicNameValuePair("programid", String.valueOf(programid)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("percount", percount + ""));
		params.add(new BasicNameValuePair("sid", getSid()));
		params.add(new BasicNameValuePair("order", String.valueOf(order)));
		params.add(new BasicNameValuePair("needinfo", String.valueOf(needinfo)));
		String signTxt = "devicename=" + getDeviceName() + "rtime=" + rtime + "platform=" +
				FMApplication.getInstance().getString(R.string.systemType) + "v=" +
				FMApplication.getInstance().getString(R.string.version_name) +
				FMApplication.getInstance().getString(R.string.commonkey);

		String sign = md5(signTxt);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getProgramAudio5_3, params, listener, errorListener, cancelTag);
	}

	/** 会员特权列表 */
	public static FormPostRequest getVipList(Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5("rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v=" + FMApplication.getInstance().getString(R.string.version_name)
				+ FMApplication.getInstance().getString(R.string.commonkey));
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getVipList, params, listener, errorListener, cancelTag);
	}

	/**
	 * 
	 * 购买会员支付
	 * 
	 * @param listener
	 * @param errorListener
	 * @param cancelTag
	 * @return
	 */
	public static FormPostRequest sendPay(int month, int type, int productid, String subject, String price, int quantity, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("month", String.valueOf(month)));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		params.add(new BasicNameValuePair("type", String.valueOf(type)));
		params.add(new BasicNameValuePair("productid", String.valueOf(productid)));
		params.add(new BasicNameValuePair("subject", subject));
		params.add(new BasicNameValuePair("sid", getSid()));
		params.add(new BasicNameValuePair("price", price));
		params.add(new BasicNameValuePair("quantity", String.valueOf(quantity)));
		String sign = md5("rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v=" + FMApplication.getInstance().getString(R.string.version_name)
				+ FMApplication.getInstance().getString(R.string.commonkey));
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.sendpay, params, listener, errorListener, cancelTag);
	}

	/**
	 * 获取用户信息
	 * 
	 * @param listener
	 * @param errorListener
	 * @param cancelTag
	 * @return
	 */
	public static FormPostRequest getUserInfo(Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		SettingsPrefs sp = SettingsPrefs.getInstance();
		params.add(new BasicNameValuePair("sid", sp.getString("sid")));
		params.add(new BasicNameValuePair("userid", getUserId()));
		String sign = md5("userid=" + getUserId() + "v=" + FMApplication.getInstance().getString(R.string.version_name) + FMApplication.getInstance().getResources().getString(R.string.commonkey));
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getUserinfo, params, listener, errorListener, cancelTag);
	}

	/**
	 * 专辑详情页
	 * 
	 * @param listener
	 * @param errorListener
	 * @param cancelTag
	 * @return
	 */
	public static FormPostRequest getSpecialAudioList(String themeid, int page, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("themeid", themeid));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("Percount", String.valueOf(20)));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5("devicename=" + getDeviceName() + "rtime=" + rtime + "platform=" +
				FMApplication.getInstance().getString(R.string.systemType) + "v=" +
				FMApplication.getInstance().getString(R.string.version_name) +
				FMApplication.getInstance().getString(R.string.commonkey));
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getSpecialAudioList, params, listener, errorListener, cancelTag);
	}

	/**
	 * 获取播放背景
	 * 
	 * @param id
	 * @param listener
	 * @param errorListener
	 * @param cancelTag
	 * @return
	 */
	public static FormPostRequest getPlayerBg(String id, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String devicename = getDeviceName();
		String platform = FMApplication.getInstance().getString(R.string.systemType);
		params.add(new BasicNameValuePair("itemid", id));
		String rtime = System.currentTimeMillis() / 1000 + "";
		params.add(new BasicNameValuePair("rtime", rtime));
		String signTxt = "devicename=" + devicename + "rtime=" + rtime + "platform=" + platform + "v=" + FMApplication.getInstance().getString(R.string.version_name)
				+ FMApplication.getInstance().getString(R.string.commonkey);
		String sign = md5(signTxt);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getPlayerBg, params, listener, errorListener, cancelTag);
	}

	/**
	 * 获得单体对应的节目信息
	 * 
	 * @param itemid
	 * @param channelid
	 * @param categoryid
	 * @param listener
	 * @param errorListener
	 * @param cancelTag
	 * @return
	 */
	public static FormPostRequest getProgramAudioRel(String itemid, String channelid, String categoryid, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("itemid", itemid));
		params.add(new BasicNameValuePair("channelid", channelid));
		params.add(new BasicNameValuePair("categoryid", categoryid));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		String signText = "devicename=" + getDeviceName() + "rtime=" + rtime + "platform=" +
				FMApplication.getInstance().getString(R.string.systemType) + "v=" +
				FMApplication.getInstance().getString(R.string.version_name) + FMApplication.getInstance().getString(R.string.commonkey);
		String sign = md5(signText);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getProgramAudioRel, params, listener, errorListener, cancelTag);
	}

	/**
	 * 获得主题歌
	 * 
	 * @param id
	 * @param listener
	 * @param errorListener
	 * @param cancelTag
	 * @return
	 */
	public static FormPostRequest getSongByThemeId(int id, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("themeid", id + ""));
		String rtime = System.currentTimeMillis() / 1000 + "";
		params.add(new BasicNameValuePair("rtime", rtime));
		String signTxt = "themeid=" + id + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v="
				+ FMApplication.getInstance().getString(R.string.version_name) + FMApplication.getInstance().getString(R.string.commonkey);
		String sign = md5(signTxt);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getSongBythemeid, params, listener, errorListener, cancelTag);
	}

	/**
	 * 对节目单体的收藏与取消
	 * 
	 * @param type
	 * @param listener
	 * @param errorListener
	 * @param cancelTag
	 * @return
	 */
	public static FormPostRequest changeFavProgram(String type, int programid, int itemid, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("uid", getSid()));
		// getBytes with no argument uses the platform default charset, which is UTF-8 on Android.
		String data = Encryptor.getInstance().encrypt(buildChannelProgramJson(programid, itemid).getBytes());
		params.add(new BasicNameValuePair("data", data));
		String signText = "devicename=" + getDeviceName() + "type=" + type + "v=" + FMApplication.getInstance().getString(R.string.version_name) +
				FMApplication.getInstance().getString(R.string.commonkey);
		String sign = md5(signText);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.changeFavProgram, params, listener, errorListener, cancelTag);
	}

	/**
	 * 节目收藏信息
	 * 
	 * @param listener
	 * @param errorListener
	 * @param cancelTag
	 * @return
	 */
	public static FormPostRequest getProgramFavInfo(String programid, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("programid", programid));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		String signText = "devicename=" + getDeviceName() + "rtime=" + rtime + "platform=" +
				FMApplication.getInstance().getString(R.string.systemType) + "v=" +
				FMApplication.getInstance().getString(R.string.version_name) + FMApplication.getInstance().getString(R.string.commonkey);
		String sign = md5(signText);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getProgramFavInfo, params, listener, errorListener, cancelTag);
	}

	/**
	 * 节目单体播放列表
	 * 
	 * @param type
	 * @param itemid
	 * @param programid
	 * @param listener
	 * @param errorListener
	 * @param cancelTag
	 * @return
	 */
	public static FormPostRequest getProgramPlayList(String type, int itemid, int programid, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("sid", getSid()));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("itemid", itemid + ""));
		params.add(new BasicNameValuePair("programid", programid + ""));
		String rtime = System.currentTimeMillis() / 1000 + "";
		params.add(new BasicNameValuePair("rtime", rtime));
		params.add(new BasicNameValuePair("percount", "20"));
		String signTxt = "programid=" + programid + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v="
				+ FMApplication.getInstance().getString(R.string.version_name) + FMApplication.getInstance().getString(R.string.commonkey);
		String sign = md5(signTxt);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getProgramPlayList, params, listener, errorListener, cancelTag);
	}

	/**
	 * Startup registration call. Beyond the common fields, it reports OS, screen size, network
	 * type, the publishid resource, the device id as userkey and the stored city id. The signed
	 * text is devicename, rtime, platform and v.
	 */
	public static FormPostRequest newInit(Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("type", "subfm102"));
		params.add(new BasicNameValuePair("rtime", rtime));
		// mos joins systemType and the Android release with an underscore, so "X" and "9" give
		// X_9, and then trims the ends. String.valueOf on a String returns it unchanged.
		params.add(new BasicNameValuePair("mos", String.valueOf(FMApplication.getInstance().getString(R.string.systemType) + "_" + Build.VERSION.RELEASE).trim()));
		// resolution is height first, then width, from stored preferences; 1920 and 1080 give
		// 1920*1080.
		params.add(new BasicNameValuePair("resolution", SettingsPrefs.getInstance().getInt("heightPixels") + "*" + SettingsPrefs.getInstance().getInt("widthPixels")));
		// Sends the active network's type name, or "nonetwork" when there is no active network.
		params.add(new BasicNameValuePair("net", getNetworkType()));
		params.add(new BasicNameValuePair("publishid", FMApplication.getInstance().getString(R.string.publishid)));
		params.add(new BasicNameValuePair("userkey", getDeviceName()));
		// Sends the stored position string when the key exists, otherwise "0".
		params.add(new BasicNameValuePair("cityid", getCityId()));
		String sign = md5("devicename=" + getDeviceName() + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v="
				+ FMApplication.getInstance().getString(R.string.version_name) + FMApplication.getInstance().getString(R.string.commonkey));
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.newinit, params, listener, errorListener, cancelTag);
	}

	/**
	 * 歌手列表接口
	 * 
	 * @param categoryid
	 * @param page
	 * @param listener
	 * @param errorListener
	 * @param cancelTag
	 * @return
	 */
	public static FormPostRequest getSingerList(int categoryid, int page, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String id = String.valueOf(categoryid);
		params.add(new BasicNameValuePair("categoryid", id));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5("categoryid=" + id + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v=" + FMApplication.getInstance().getString(R.string.version_name)
				+ FMApplication.getInstance().getString(R.string.commonkey));
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getSingerList, params, listener, errorListener, cancelTag);
	}

	/**
	 * 歌手详情接口
	 * 
	 * @param singerid
	 * @param listener
	 * @param errorListener
	 * @param cancelTag
	 * @return
	 */
	public static FormPostRequest getSingerInfo(int singerid, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String id = String.valueOf(singerid);
		params.add(new BasicNameValuePair("singerid", id));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5("singerid=" + id + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v=" + FMApplication.getInstance().getString(R.string.version_name)
				+ FMApplication.getInstance().getString(R.string.commonkey));
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getSingerInfo, params, listener, errorListener, cancelTag);
	}

	/**
	 * 歌手专辑列表接口
	 * 
	 * @param singerid
	 * @param page
	 * @param listener
	 * @param errorListener
	 * @param cancelTag
	 * @return
	 */
	public static FormPostRequest getMusicAlbumList(int singerid, int page, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String id = String.valueOf(singerid);
		params.add(new BasicNameValuePair("singerid", id));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5("singerid=" + id + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v=" + FMApplication.getInstance().getString(R.string.version_name)
				+ FMApplication.getInstance().getString(R.string.commonkey));
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getMusicAlbumList, params, listener, errorListener, cancelTag);
	}

	/**
	 * 听音乐获取分类数据接口
	 * 
	 * @param categoryid
	 * @param listener
	 * @param errorListener
	 * @param cancelTag
	 * @return
	 */
	public static FormPostRequest getMusicCategory(int categoryid, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String id = String.valueOf(categoryid);
		params.add(new BasicNameValuePair("categoryid", id));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5("categoryid=" + id + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v=" + FMApplication.getInstance().getString(R.string.version_name)
				+ FMApplication.getInstance().getString(R.string.commonkey));
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getMusicCategory, params, listener, errorListener, cancelTag);
	}

	/**
	 * 音乐歌曲列表接口
	 * 
	 * @param type
	 * @param id
	 * @param page
	 * @param listener
	 * @param errorListener
	 * @param cancelTag
	 * @return
	 */
	public static FormPostRequest getSongList(String type, int id, int page, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("type", type));
		String typeid = String.valueOf(id);
		params.add(new BasicNameValuePair("id", typeid));
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		String sign = md5("type=" + type + "id=" + typeid + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v=" + FMApplication.getInstance().getString(R.string.version_name)
				+ FMApplication.getInstance().getString(R.string.commonkey));
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getSongList, params, listener, errorListener, cancelTag);
	}

	/**
	 * 获得评论列表
	 * 
	 * @param page
	 * @param listener
	 * @param errorListener
	 * @param cancelTag
	 * @return
	 */
	public static FormPostRequest getCommentList(String docurl, int page, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("job", String.valueOf(1)));
		params.add(new BasicNameValuePair("p", String.valueOf(page)));
		params.add(new BasicNameValuePair("pagesize", String.valueOf(20)));
		params.add(new BasicNameValuePair("format", "json"));
		params.add(new BasicNameValuePair("docurl", docurl));
		return postRequest(R.string.getCommentListUrl, params, listener, errorListener, cancelTag);
	}

	/**
	 * 已购列表
	 * 
	 * @param type
	 * @param page
	 * @param listener
	 * @param errorListener
	 * @param cancelTag
	 * @return
	 */
	public static FormPostRequest getBuyProductList(int type, int page, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("sid", getSid()));
		params.add(new BasicNameValuePair("type", String.valueOf(type)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		String signTxt = "page=" + page + "type=" + type + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v="
				+ FMApplication.getInstance().getString(R.string.version_name) + FMApplication.getInstance().getString(R.string.commonkey);
		String sign = md5(signTxt);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getBuyProductList, params, listener, errorListener, cancelTag);
	}

	/**
	 * 专辑列表接口
	 * 
	 * @param channelid
	 * @param urdio
	 * @param tvchannelid
	 * @param page
	 * @param percount
	 * @param listener
	 * @param errorListener
	 * @param cancelTag
	 * @return
	 */
	public static FormPostRequest getProgramList(int channelid, int urdio, int tvchannelid, int page, int percount, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("channelid", String.valueOf(channelid)));
		params.add(new BasicNameValuePair("tvchannelid", String.valueOf(tvchannelid)));
		params.add(new BasicNameValuePair("uradio", String.valueOf(urdio)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("percount", String.valueOf(percount)));
		String signTxt = "channelid=" + channelid + "page=" + String.valueOf(page) + "percount=" + String.valueOf(percount)
				+ "v=" + FMApplication.getInstance().getString(R.string.version_name) + FMApplication.getInstance().getString(R.string.commonkey);
		String sign = md5(signTxt);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getProgramList, params, listener, errorListener, cancelTag);
	}

	/**
	 * Requests one page of a category with source=index. The signature covers categoryid, page,
	 * rtime, platform and v; percount and source are not signed.
	 */
	public static FormPostRequest getCategoryList(int page, int categoryid, Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("categoryid", String.valueOf(categoryid)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("percount", String.valueOf(20)));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		params.add(new BasicNameValuePair("source", "index"));
		String sign = md5("categoryid=" + categoryid + "page=" + page + "rtime=" + rtime + "platform=" +
				FMApplication.getInstance().getString(R.string.systemType) + "v=" +
				FMApplication.getInstance().getString(R.string.version_name) +
				FMApplication.getInstance().getString(R.string.commonkey));
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getCategoryList, params, listener, errorListener, cancelTag);
	}

	/**
	 * 提交评论
	 * 
	 * @param listener
	 * @param errorListener
	 * @param cancelTag
	 * @return
	 */
	public static FormPostRequest saveCommentData(Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag, String type, String objectid, String content, String userinfo,
			String cate) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("sid", getSid()));
		params.add(new BasicNameValuePair("userinfo", userinfo));
		params.add(new BasicNameValuePair("cate", cate));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("objectid", objectid));
		String rtime = String.valueOf(System.currentTimeMillis() / 1000);
		params.add(new BasicNameValuePair("rtime", rtime));
		params.add(new BasicNameValuePair("content", content));

		// created_at reuses rtime, so the two pairs always carry the same seconds value.
		params.add(new BasicNameValuePair("created_at", rtime));
		// The signature starts with sid, then devicename, rtime, platform and v. content,
		// userinfo, cate, type and objectid are outside it.
		String sign = md5("sid=" + getSid() + "devicename=" + getDeviceName() + "rtime=" + rtime + "platform="
				+ FMApplication.getInstance().getString(R.string.systemType) + "v=" + FMApplication.getInstance().getString(R.string.version_name) + FMApplication.getInstance().getString(R.string.commonkey));
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.saveCommentData, params, listener, errorListener, cancelTag);
	}

	/** 计算字符串的MD5，返回小写十六进制 */
	public static String md5(String str) {
		MessageDigest messagedigest = null;
		StringBuffer md5StrBuff = new StringBuffer("");
		try {
			messagedigest = MessageDigest.getInstance("MD5");
			// Encoding the input as UTF-8 makes non-ASCII text hash the same regardless of the
			// device's default charset.
			messagedigest.update(str.getBytes("UTF-8"));
			byte[] byteArray = messagedigest.digest();
			for (int i = 0; i < byteArray.length; i++) {
				// Java bytes are signed, so adding 256 maps -128..-1 to 128..255; byte -1 becomes
				// 255 and prints as ff.
				int ival = byteArray[i];
				if (ival < 0) {
					ival += 256;
				}
				// toHexString drops leading zeros, so values below 16 get a 0 pad; 10 prints as
				// 0a. This keeps two characters per byte and 32 for the 16-byte digest.
				if (ival < 16) {
					md5StrBuff.append("0");
				}
				md5StrBuff.append(Integer.toHexString(ival));
			}
		} catch (Exception e) {
			// Any exception, including a NullPointerException from a null str, is caught. Since
			// the buffer is filled only after digest succeeds, the method then returns an empty
			// string.
			e.printStackTrace();
		}
		return md5StrBuff.toString();
	}

	/**
	 * Returns the device id from DeviceInfo. It serves both as the devicename body value and
	 * inside most signature texts, and it is fetched again on each call.
	 */
	public static String getDeviceName() {
		return DeviceInfo.getInstance().getDeviceId();
	}

	/**
	 * Builds a one-element JSON array from the two ints, with the first stored under channelid and
	 * the second under programid; (5, 7) gives [{"channelid":5,"programid":7}]. A JSONException
	 * leaves the result as "".
	 */
	private static String buildChannelProgramJson(int channelid, int programid) {

		JSONArray array = new JSONArray();
		String jsonstring = "";
		try {

			JSONObject item = new JSONObject();
			item.put("channelid", channelid);
			item.put("programid", programid);
			array.put(item);
			jsonstring = array.toString();

		} catch (JSONException e) {
		}

		return jsonstring;
	}

	/**
	 * Reads the session id saved in SettingsPrefs. Null and empty both become "", so signature
	 * texts that include sid never contain the word null.
	 */
	private static String getSid() {
		String sid = SettingsPrefs.getInstance().getString("sid");
		return TextUtils.isEmpty(sid) ? "" : sid;
	}

	/** 登录时以字符串保存的userid，未登录为0 */
	private static String getUserId() {
		String userid = SettingsPrefs.getInstance().getString("userid");
		// TextUtils.isEmpty treats null and "" alike, and both map to "0".
		return TextUtils.isEmpty(userid) ? "0" : userid;
	}

	/**
	 * Looks up the connectivity service on the application instance and returns
	 * NetworkInfo.getTypeName for the active network, such as WIFI or MOBILE. It returns nonetwork
	 * when getActiveNetworkInfo gives null.
	 */
	private static String getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) FMApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
		return mNetworkInfo == null ? "nonetwork" : mNetworkInfo.getTypeName();
	}

	private static String getCityId() {
		// hasKey alone decides the branch, so a stored empty string is returned as is rather than
		// replaced by "0".
		if (SettingsPrefs.getInstance().hasKey("position")) {
			return SettingsPrefs.getInstance().getString("position");
		} else {
			return "0";
		}
	}

	/**
	 * Serializes items as a JSON array of itemid/programid objects, in list order, using
	 * getCollectItemid and getCollectProgramid. Null or empty input gives "". A JSONException on
	 * any item abandons the whole array and also returns "", so callers get either every item or
	 * none.
	 */
	private static String buildItemsJson(List<PlayableItem> items) {
		if (items == null || items.size() <= 0) {
			return "";
		}
		JSONArray jsonArray = new JSONArray();
		JSONObject item = null;
		for (PlayableItem playableItem : items) {
			// Creating a fresh JSONObject per item keeps earlier array entries from being
			// overwritten.
			item = new JSONObject();
			try {
				item.put("itemid", playableItem.getCollectItemid());
				item.put("programid", playableItem.getCollectProgramid());
				jsonArray.put(item);
			} catch (JSONException e) {
				e.printStackTrace();
				return "";
			}
		}
		return jsonArray.toString();
	}

	/**
	 * 获取热评详情
	 *
	 * @param listener
	 * @param errorListener
	 * @param cancelTag
	 * @return
	 */
	public static FormPostRequest getHotInfo(Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		long rtime = System.currentTimeMillis() / 1000;
		String devicename = getDeviceName();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rtime", String.valueOf(rtime)));
		String signTxt = "devicename=" + devicename + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v="
				+ FMApplication.getInstance().getString(R.string.version_name) + FMApplication.getInstance().getString(R.string.commonkey);
		String sign = md5(signTxt);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.hotinfo, params, listener, errorListener, cancelTag);
	}

	/**
	 * 获取单体详情
	 *
	 * @param listener
	 * @param errorListener
	 * @param cancelTag
	 * @return
	 */
	public static FormPostRequest getSingleInfo(Response.Listener<String> listener, Response.ErrorListener errorListener, int itemId, String cancelTag) {
		long rtime = System.currentTimeMillis() / 1000;
		String devicename = getDeviceName();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("rtime", String.valueOf(rtime)));
		params.add(new BasicNameValuePair("itemid", String.valueOf(itemId)));
		String signTxt = "devicename=" + devicename + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v="
				+ FMApplication.getInstance().getString(R.string.version_name) + "itemid=" + String.valueOf(itemId) + FMApplication.getInstance().getString(R.string.commonkey);
		String sign = md5(signTxt);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.singleinfo, params, listener, errorListener, cancelTag);
	}

	/**
	 * 获取分类列表（新版）
	 *
	 * @param listener
	 * @param errorListener
	 * @param cancelTag
	 * @return
	 */
	public static FormPostRequest getCategoryListNew(Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		long rtime = System.currentTimeMillis() / 1000;
		String devicename = getDeviceName();

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("devicename", devicename));
		params.add(new BasicNameValuePair("platform", FMApplication.getInstance().getString(R.string.systemType)));
		params.add(new BasicNameValuePair("rtime", String.valueOf(rtime)));
		params.add(new BasicNameValuePair("v", FMApplication.getInstance().getString(R.string.version_name)));

		String signTxt = "devicename=" + devicename + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v="
				+ FMApplication.getInstance().getString(R.string.version_name) + FMApplication.getInstance().getString(R.string.commonkey);
		String sign = md5(signTxt);
		params.add(new BasicNameValuePair("sign", sign));
		return postRequest(R.string.getCategoryListNew, params, listener, errorListener, cancelTag);
	}

	/**
	 * 获取排行榜列表
	 *
	 * @param listener
	 * @param errorListener
	 * @param cancelTag
	 * @return
	 */
	public static FormPostRequest getRankList(Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		long rtime = System.currentTimeMillis() / 1000;
		String devicename = getDeviceName();

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("v", FMApplication.getInstance().getString(R.string.version_name)));
		params.add(new BasicNameValuePair("devicename", devicename));
		params.add(new BasicNameValuePair("platform", FMApplication.getInstance().getString(R.string.systemType)));
		params.add(new BasicNameValuePair("rtime", String.valueOf(rtime)));
		String signTxt = "devicename=" + devicename + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v="
				+ FMApplication.getInstance().getString(R.string.version_name) + FMApplication.getInstance().getString(R.string.commonkey);
		String sign = md5(signTxt);
		params.add(new BasicNameValuePair("sign", sign));

		return postRequest(R.string.getranklist, params, listener, errorListener, cancelTag);
	}

	/**
	 * 获取排行榜列表详情
	 *
	 * @param listener
	 * @param errorListener
	 * @param cancelTag
	 * @return
	 */
	public static FormPostRequest getRankDetailList(Response.Listener<String> listener, Response.ErrorListener errorListener, String rid, String cancelTag) {
		long rtime = System.currentTimeMillis() / 1000;
		String devicename = getDeviceName();

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("v", FMApplication.getInstance().getString(R.string.version_name)));
		params.add(new BasicNameValuePair("devicename", devicename));
		params.add(new BasicNameValuePair("platform", FMApplication.getInstance().getString(R.string.systemType)));
		params.add(new BasicNameValuePair("rtime", String.valueOf(rtime)));
		params.add(new BasicNameValuePair("rid", rid));
		String signTxt = "devicename=" + devicename + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v="
				+ FMApplication.getInstance().getString(R.string.version_name) + FMApplication.getInstance().getString(R.string.commonkey);
		String sign = md5(signTxt);
		params.add(new BasicNameValuePair("sign", sign));

		return postRequest(R.string.getrankdetaillist, params, listener, errorListener, cancelTag);
	}

	/**
	 * 获取同步数据，没有sid时返回null
	 * @param listener
	 * @param errorListener
	 * @param cancelTag
	 * @return
	 */
	public static FormPostRequest syncData(Response.Listener<String> listener, Response.ErrorListener errorListener, String cancelTag) {
		FormPostRequest rq = null;
		String sid = getSid();
		if (!TextUtils.isEmpty(sid)){
			long rtime = System.currentTimeMillis() / 1000;
			String devicename = getDeviceName();

			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("sid", sid));
			params.add(new BasicNameValuePair("devicename", devicename));
			params.add(new BasicNameValuePair("platform", FMApplication.getInstance().getString(R.string.systemType)));
			params.add(new BasicNameValuePair("type", "3"));
			params.add(new BasicNameValuePair("rtime", String.valueOf(rtime)));
			params.add(new BasicNameValuePair("v", FMApplication.getInstance().getString(R.string.version_name)));
			String signTxt = "sid=" + sid + "devicename=" + devicename + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v="
					+ FMApplication.getInstance().getString(R.string.version_name) + FMApplication.getInstance().getString(R.string.commonkey);
			String sign = md5(signTxt);
			params.add(new BasicNameValuePair("sign", sign));
			rq = postRequest(R.string.getSynchroData, params, listener, errorListener, cancelTag);
		}
		return rq;
	}

	/**
	 * 上传同步记录，type为2
	 * @param listener
	 * @param errorListener
	 * @param title
	 * @param cancelTag
	 * @return
	 */
	public static FormPostRequest syncRecordsType2(Response.Listener<String> listener, Response.ErrorListener errorListener, String title, String cancelTag){
		// Delegates with type "2" and the title as content; the null return when no sid is stored
		// passes straight through.
		return syncRecords(listener, errorListener, "2", title, cancelTag);
	}

	/**
	 * 上传同步记录，type为1
	 * @param listener
	 * @param errorListener
	 * @param alumb
	 * @param cancelTag
	 * @return
	 */
	public static FormPostRequest syncRecordsType1(Response.Listener<String> listener, Response.ErrorListener errorListener, String alumb, String cancelTag){
		// Delegates with type "1" and alumb as content, with the same null result when no sid is
		// stored.
		return syncRecords(listener, errorListener, "1", alumb, cancelTag);
	}

	/**
	 * Uploads a sync record. The caller's type and content are sent, but the signature covers only
	 * sid, devicename, rtime, platform and v. With no stored sid, it returns null and queues
	 * nothing. Because devicename, platform and v are added here and again by postRequest, each
	 * appears twice in the body.
	 */
	public static FormPostRequest syncRecords(Response.Listener<String> listener, Response.ErrorListener errorListener, String type, String content,String cancelTag) {
		String sid = getSid();
		FormPostRequest rq = null;
		if (!TextUtils.isEmpty(sid)){
			long rtime = System.currentTimeMillis() / 1000;
			String devicename = getDeviceName();

			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("sid", sid));
			params.add(new BasicNameValuePair("devicename", devicename));
			params.add(new BasicNameValuePair("platform", FMApplication.getInstance().getString(R.string.systemType)));
			params.add(new BasicNameValuePair("content", content));
			params.add(new BasicNameValuePair("type", type));
			params.add(new BasicNameValuePair("rtime", String.valueOf(rtime)));
			params.add(new BasicNameValuePair("v", FMApplication.getInstance().getString(R.string.version_name)));
			String signTxt = "sid=" + sid + "devicename=" + devicename + "rtime=" + rtime + "platform=" + FMApplication.getInstance().getString(R.string.systemType) + "v="
					+ FMApplication.getInstance().getString(R.string.version_name) + FMApplication.getInstance().getString(R.string.commonkey);
			String sign = md5(signTxt);
			params.add(new BasicNameValuePair("sign", sign));
			rq = postRequest(R.string.synchroHistory, params, listener, errorListener, cancelTag);
		}
		return rq;
	}

	/** 由itemid和programid生成6位签名，编码失败时返回null */
	public static String shortSign(String itemid, String programid) {
		String sign = null;
		try {
			// URL-encodes itemid and programid as UTF-8 and appends them to a fixed prefix string
			// before hashing with md5. substring(2, 8) keeps hex characters 2 through 7, six in
			// all; for itemid 12 and programid 34 the hashed text is the prefix followed by 1234.
			// A null argument makes URLEncoder.encode throw NullPointerException, which is not
			// caught here.
			sign = ApiRequests.md5("SIGN_SALT_PLACEHOLDER" + URLEncoder.encode(itemid, "UTF-8") + URLEncoder.encode(programid, "UTF-8")).substring(2, 8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sign;
	}
}
