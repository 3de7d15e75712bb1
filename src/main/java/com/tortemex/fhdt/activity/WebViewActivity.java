/*
 * Displays a web page in a DetailFratment and lets the user share its link to five social
 * platforms. onCreate reads the "url" and "titleStr" extras, puts the title in a custom action-bar
 * view and adds the fragment. The share menu item opens a ShareDialogFragment, whose choice comes
 * back through onIndexSelected and picks one share method. Share outcomes arrive through the
 * PlatformActionListener methods, which post small task objects to the main thread. shareUrl and
 * shareTitle are set once in readExtras and read by every share method.
 */
package com.tortemex.fhdt.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tortemex.fhdt.fragment.DetailFratment;
import com.tortemex.fhdt.fragment.IndexSelectionListener;
import com.tortemex.fhdt.fragment.ShareDialogFragment;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.DeviceInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import mh.lx.listening.R;

/**
 * 展示网页并支持分享链接
 */
public class WebViewActivity extends BaseActivity implements PlatformActionListener, IndexSelectionListener {

	/**
	 * A constant expression, so this final field can serve as a case label in
	 * onOptionsItemSelected.
	 */
	private final int shareMenuId = Menu.FIRST+14;

	private String 
	shareUrl,	//分享url
	shareTitle;	//标题
	
	/**
	 * Cached in onCreate; it only chooses the share icon.
	 */
	private boolean meizuDevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initialised before any share method creates a Platform object.
		ShareSDK.initSDK(this);
		//将Activity加入到栈中
		ActivityRegistry.getInstance().register(this);

		// Runs before setupActionBar so the title is ready. Without extras, both fields stay null.
		readExtras(getIntent());
		setContentView(R.layout.activity_web);

		meizuDevice = DeviceInfo.isMeizu();

		setupActionBar();

		// On recreation the FragmentManager restores the fragment itself, so adding it again would
		// stack a second copy.
		if(savedInstanceState == null){
			DetailFratment adFratment = DetailFratment.newInstance(shareUrl);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.container, adFratment);
			transaction.commit();
		}

	}

	private void setupActionBar(){
		final ActionBar actionBar = getSupportActionBar();
		actionBar.show();

		//自定义View
		actionBar.setDisplayOptions(16, 31);
		View customView=LayoutInflater.from(this).inflate(R.layout.view_actionbar_detail, null);
		actionBar.setCustomView(customView);
		TextView titleView = (TextView) customView.findViewById(R.id.tv_title);
		titleView.setText(shareTitle);
		View backBtn = customView.findViewById(R.id.area);
		// The whole "area" view of the custom bar takes the click, not just an icon.
		backBtn.setOnClickListener(new WebViewCloseClickListener(this));
	}

	private void readExtras(Intent intent){
		Bundle extras = intent.getExtras();
		if(extras != null){
			shareUrl = extras.getString("url");
			shareTitle = extras.getString("titleStr");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//将Activity从Activity栈中移除
		ActivityRegistry.getInstance().unregister(this);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		MenuItem mii = menu.add(Menu.NONE, shareMenuId, Menu.NONE,"分享");

		// Meizu devices get their own share icon; every other device gets the default one.
		if(meizuDevice){
			mii.setIcon(R.drawable.meizu_icon_share);
		}else{
			mii.setIcon(R.drawable.share_btn_no);
		}
		MenuItemCompat.setShowAsAction(mii, MenuItem.SHOW_AS_ACTION_ALWAYS);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case shareMenuId:
			//分享
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(new ShareDialogFragment(), "webViewShare");
			// commitAllowingStateLoss lets the dialog be added even after state was saved, where
			// commit would throw.
			transaction.commitAllowingStateLoss();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onIndexSelected(int index) {
		// Nothing is shared when the url extra was missing or empty, and ids not listed fall
		// through silently.
		if(!TextUtils.isEmpty(this.shareUrl)){
			switch(index){
			case R.id.wx_session:
				shareToWechat();
				break;
			case R.id.wx_friends:
				shareToWechatMoments();
				break;
			case R.id.sina:
				shareToSinaWeibo();
				break;
			case R.id.qzone:
				shareToQZone();
				break;
			case R.id.tx_weibo:
				shareToTencentWeibo();
				break;
			}
		}
	}
	
	/**
	 * 分享到腾讯微博
	 */
	private void shareToTencentWeibo(){
		TencentWeibo.ShareParams sp = new TencentWeibo.ShareParams();
		sp.setShareType(Platform.SHARE_TEXT);
		// Title and url are joined with no separator between them.
		sp.setText("我刚刚在一路听书看到一个活动，太赞了！大家快来围观  "+shareTitle+shareUrl);
		Platform weibo = new TencentWeibo(this);
		weibo.setPlatformActionListener(this);
		weibo.share(sp);
	}
	
	/**
	 * 分享到QQ空间
	 */
	private void shareToQZone(){
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setShareType(Platform.SHARE_TEXT);
		sp.setTitle(shareTitle);
		// QZone takes the link through setTitleUrl, and the text carries no url.
		sp.setTitleUrl(shareUrl);
		sp.setText("我刚刚在一路听书看到一个活动，太赞了！大家快来围观");
		sp.setSite("一路听书");
		sp.setSiteUrl("http://www.app.example/");
		Platform space = new QZone(this);
		space.setPlatformActionListener(this);
		space.share(sp);
	}
	
	/**
	 * 分享到新浪微博
	 */
	private void shareToSinaWeibo(){
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setShareType(Platform.SHARE_TEXT);
		sp.setText("我刚刚在一路听书看到一个活动，太赞了！大家快来围观："+"["+shareTitle+"]"+shareUrl);
		Platform weibo = new SinaWeibo(this);
		weibo.setPlatformActionListener(this);
		weibo.share(sp);
	}
	
	/**
	 * 分享到微信朋友
	 */
	private void shareToWechat(){
		String url = shareUrl;
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(shareTitle);
		sp.setText("我刚刚在一路听书看到一个活动，太赞了！大家快来围观："+"["+shareTitle+"]"+url);
		// Shared as a web-page card. The launcher icon is decoded again on every share as its
		// image, and setUrl carries the link.
		sp.setImageData(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));
		sp.setUrl(url);
		// The WeChat platforms are fetched by name from ShareSDK, while the other three are
		// constructed directly.
		Platform weChat = ShareSDK.getPlatform(this, Wechat.NAME);
		weChat.setPlatformActionListener(this);
		weChat.share(sp);
	}
	
	/**
	 * 分享到微信朋友圈
	 */
	private void shareToWechatMoments(){
		String url = shareUrl;
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(shareTitle);
		sp.setText("我刚刚在一路听书看到一个活动，太赞了！大家快来围观："+"["+shareTitle+"]"+url);
		sp.setImageData(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));
		sp.setUrl(url);
		Platform wechatm = ShareSDK.getPlatform(this, WechatMoments.NAME);   
		wechatm.setPlatformActionListener(this);
		wechatm.share(sp);
	}
	
	@Override
	public void onCancel(Platform platform, int action) {
		// Only share actions reach the UI, through runOnUiThread, so the callback's thread does
		// not matter.
		if(action == Platform.ACTION_SHARE){
			//取消分享
			runOnUiThread(new WebViewShareCancelTask(this));
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap res) {
		if(action == Platform.ACTION_SHARE){
			//分享成功，新浪微博的分享结果不在此处理
			if(!platform.getName().equals(SinaWeibo.NAME)){
				runOnUiThread(new WebViewShareSuccessTask(this));
			}
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Errors are always printed, but only WeChat and WeChat Moments share errors reach the UI;
		// other platforms fail without a message.
		t.printStackTrace();
		if((platform.getName().equals(Wechat.NAME) || platform.getName().equals(WechatMoments.NAME)) && action == Platform.ACTION_SHARE){
			runOnUiThread(new WebViewShareErrorTask(this, t));
		}
	}

}
