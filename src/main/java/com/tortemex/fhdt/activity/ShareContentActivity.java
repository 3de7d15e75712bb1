/*
 * The share screen for Sina Weibo, QQ, QZone, Tencent Weibo and Douban (WeChat is shared directly
 * by the callers). BaseActivity's shareTo* methods start it with the extras who (sinaweibo, qq,
 * qzone, tencentweibo or douban), objectid, cate ("2" audio, "3" program, "4" subject), imagepath,
 * shareContent and url; qq, qzone and tencentweibo also pass programid, and every sender passes
 * sharetype (1 audio, 3 music, 5 program, 6 subject), which the share itself does not need. The
 * text can be edited; the send button shares it through ShareSDK, and a finished share is
 * reported to the server (saveCommentData with the sender's cate) before the screen closes.
 */
package com.tortemex.fhdt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.tortemex.fhdt.util.ActionBarHelper;
import com.tortemex.fhdt.util.ActivityRegistry;
import com.tortemex.fhdt.util.ApiRequests;
import com.tortemex.fhdt.util.ImageLoader;
import com.tortemex.fhdt.util.JsonParser;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import mh.lx.listening.R;

/**
 * The activity is its own PlatformActionListener. share() registers it on the platform, and the
 * three callbacks map to result codes 0, 1 and 2 for onShareResult.
 */
public class ShareContentActivity extends BaseActivity implements PlatformActionListener {

    /** 分享的目标平台，由"who"决定；未知的"who"为null，发送按钮不做任何事 */
    Platform platform;
    /**
     * objectId, cate, imagePath and url are copied from the extras in onCreate and read later by
     * share() and reportShare().
     */
    private String objectId;
    private String cate;
    private String imagePath;
    private String url;
    EditText contentEdit;
    /**
     * Created only when there is an image path; otherwise it stays null.
     */
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy.
        ActivityRegistry.getInstance().register(this);
        setContentView(R.layout.activity_share_content);
        // The SDK is initialised before getPlatform is called below.
        ShareSDK.initSDK(this);

        // The intent must carry extras; every field below is read from them.
        Bundle extras = getIntent().getExtras();
        String who = extras.getString("who");
        objectId = extras.getString("objectid");
        cate = extras.getString("cate");
        imagePath = extras.getString("imagepath");
        url = extras.getString("url");

        // The title and name default to Sina Weibo, and "sinaweibo" keeps both. For an unknown
        // who, for example "wechat", the Sina Weibo title stays but the name becomes null.
        int title = R.string.share_to_sinaweibo_x;
        String name = SinaWeibo.NAME;
        if ("qq".equals(who)) {
            title = R.string.share_to_qq_x;
            name = QQ.NAME;
        } else if ("qzone".equals(who)) {
            title = R.string.share_to_qzone_x;
            name = QZone.NAME;
        } else if ("tencentweibo".equals(who)) {
            title = R.string.share_to_tencentweibo_x;
            name = TencentWeibo.NAME;
        } else if ("douban".equals(who)) {
            title = R.string.share_to_douban_x;
            name = Douban.NAME;
        } else if (!"sinaweibo".equals(who)) {
            name = null;
        }
        platform = ShareSDK.getPlatform(this, name);
        ActionBarHelper.setupActionBar(this, getString(title));

        contentEdit = (EditText) findViewById(R.id.share_content);
        String shareContent = extras.getString("shareContent");
        if (!TextUtils.isEmpty(shareContent)) {
            contentEdit.setText(shareContent);
            // Puts the cursor at the end of the prefilled text.
            contentEdit.setSelection(shareContent.length());
        }
        ((TextView) findViewById(R.id.share_url)).setText(url);
        ImageView imageView = (ImageView) findViewById(R.id.share_image);
        // With no image path, the image view takes no space and no loader is created.
        if (TextUtils.isEmpty(imagePath)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageLoader = new ImageLoader(getApplicationContext());
            imageLoader.loadImage(imagePath, imageView);
        }
        findViewById(R.id.share_send).setOnClickListener(new ShareContentClickListener(this));
    }

    /**
     * 分享编辑后的文字、链接和图片；结果由onComplete/onError/onCancel返回
     */
    void share(Platform platform) {
        if (platform == null) {
            return;
        }
        // The text is read at send time, so edits made on this screen are what gets shared.
        String text = contentEdit.getText().toString();
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(getString(R.string.app_name));
        params.setTitleUrl(url);
        // With text "abc" and a non-empty url, the sent text is "abc", a space, then the url. With
        // an empty url it is "abc" alone.
        params.setText(TextUtils.isEmpty(url) ? text : text + " " + url);
        params.setUrl(url);
        // The image url is set only for a non-empty path, so no empty image url is passed.
        if (!TextUtils.isEmpty(imagePath)) {
            params.setImageUrl(imagePath);
        }
        params.setSite(getString(R.string.app_name));
        params.setSiteUrl(url);
        // The listener must be set before share() so the result callbacks reach this activity.
        platform.setPlatformActionListener(this);
        platform.share(params);
    }

    /**
     * 分享结果（在UI线程）：成功时上报服务器并关闭页面
     */
    void onShareResult(int result) {
        // Only success closes the screen. Failure and cancel keep it open with the text intact for
        // another try.
        if (result == 0) {
            showToast(getString(R.string.share_success_x));
            // Reports the editor's current text, which is the shared text unless it was edited
            // after sending.
            reportShare(contentEdit.getText().toString());
            finish();
        } else if (result == 1) {
            showToast(getString(R.string.share_failed_x));
        } else {
            showToast(getString(R.string.share_canceled_x));
        }
    }

    /**
     * 登录用户的分享记录发给服务器（saveCommentData）；回复不处理。页面关闭后请求照常完成，
     * 所以onDestroy不取消它
     */
    private void reportShare(String content) {
        String uid = JsonParser.getInstance().getLoginType();
        String sid = JsonParser.getInstance().getUserInfo();
        // Both values must be non-empty. Otherwise nothing is reported, and the screen still
        // closes after a success.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(sid)) {
            ApiRequests.saveCommentData(new ShareContentResponseListener(this), new ShareContentErrorListener(this),
                    ShareContentActivity.class.getSimpleName(), uid, objectId, content, sid, cate);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only the share action counts; callbacks for other actions are ignored.
        if (action == Platform.ACTION_SHARE) {
            runOnUiThread(new ShareContentResultRunnable(this, 0));
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // The stack trace is printed for every action, not only for sharing.
        throwable.printStackTrace();
        if (action == Platform.ACTION_SHARE) {
            runOnUiThread(new ShareContentResultRunnable(this, 1));
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_SHARE) {
            runOnUiThread(new ShareContentResultRunnable(this, 2));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent can measure time on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        ActivityRegistry.getInstance().unregister(this);
    }
}
