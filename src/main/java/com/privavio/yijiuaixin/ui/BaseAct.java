/*
 * Reports resume and pause to the analytics agent, answers login and balance errors with dialogs
 * that lead to the login or recharge screen, and shares a MainRoomShareContent to QQ, WeChat or
 * Weibo. shareToPlatform stores and normalises the content in mShareContent, then dispatches by
 * platform key. The QQ path posts the share to a handler, the WeChat path first fetches the image
 * through Fresco and sends from the subscriber callback, and the Weibo path starts WBShareActivity
 * for a result. Results from started activities go to the Tencent SDK with the QQ listener.
 */
package com.privavio.yijiuaixin.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.privavio.PrivaVioSystemApp;
import com.privavio.api.OnRequestErrCallBack;
import com.privavio.ui.PrivaVioBaseAct;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.SystemApp;
import com.privavio.yijiuaixin.WBShareActivity;
import com.privavio.yijiuaixin.entity.MainRoomShareContent;
import com.privavio.yijiuaixin.qq.QQShareContent;
import com.privavio.yijiuaixin.qq.TManager;
import com.privavio.yijiuaixin.qq.ZoneShareContent;
import com.privavio.yijiuaixin.util.KKYUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;

public class BaseAct extends PrivaVioBaseAct implements OnRequestErrCallBack {

    /**
     * Request code for the Weibo share screen; onActivityResult does not check it and passes every
     * result to Tencent.
     */
    public static final int REQUEST_SINA_SHARE_CODE = 2;//微博分享请求码

    /**
     * Static, so it is shared by all activities; it is copied from the application on the first
     * share call and is null before that.
     */
    private static Tencent mQQ;
    /**
     * Replaced on every shareToPlatform call and read later by the WeChat subscriber, so a share
     * still waiting for its image uses whatever content is current when the image arrives.
     */
    private MainRoomShareContent mShareContent;
    private static IWXAPI mWXApi;
    private boolean isShareToWeiXin = true;
    private DataSource<CloseableReference<CloseableImage>> bitmapSource;

    /**
     * Fetched when the activity is constructed, so Fresco must be initialised before any BaseAct
     * is created.
     */
    private ImagePipeline mPipeline = Fresco.getImagePipeline();
    private ImageRequest mImageRequest = null;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    MobclickAgent.onPause(this);
    }
    
    /**
     * Ignores errCode and msg and always shows the same dialog; its confirm button opens LoginAct.
     */
    @Override
    public void loginErr(int errCode, String msg) {
    
    	View.OnClickListener okClickListener = new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			
    			Intent login = new Intent(BaseAct.this,LoginAct.class);
    			startActivity(login);
    			
    		}
    	};
    	
    	dialog("登录", "取消", R.color.orange_FC563C, R.color.first_text_424242, "尚未登录", "请先登录后再试！", okClickListener);

    }

    /**
     * Same pattern as loginErr, but the confirm button opens RechargeAct.
     */
    @Override
    public void costErr(int errCode, String msg) {

    	View.OnClickListener okClickListener = new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {

    			Intent recharge = new Intent(BaseAct.this, RechargeAct.class);
    			startActivity(recharge);

    		}
    	};

    	dialog("去充值", "取消", R.color.orange_FC563C, R.color.first_text_424242, "余额不足", "请先充值后再试！", okClickListener);

    }
    
    /**
     * 分享给第三方平台
     * @param platform
     *            平台名称
     * @param shareContent
     *            分享内容
     */
    public void shareToPlatform(String platform, MainRoomShareContent shareContent) {

    	// Lazily copies the application's QQ and WeChat clients into the static fields on first
    	// use.
    	if (mQQ == null) {
    		SystemApp.getInstance();
    		mQQ = PrivaVioSystemApp.mQQ;
    	}

    	if(mWXApi == null){
    		mWXApi = SystemApp.mWeiXinAPI;
    	}

    	mShareContent = shareContent;
    	if (mShareContent == null) {
    		return;
    	}
    	try {
    		KKYUtil.log("分享内容Title:" + mShareContent.getTitle());
    		KKYUtil.log("分享内容Description:" + mShareContent.getDescription());
    		KKYUtil.log("分享内容ImageUrl:" + mShareContent.getImageUrl());
    		KKYUtil.log("分享内容Logo:" + mShareContent.getLogo());
    		KKYUtil.log("分享内容TargetUrl:" + mShareContent.getTargetUrl());
    	} catch (NullPointerException e) {
    		e.printStackTrace();
    	}

    	// An empty or null title becomes an empty string, so the title passed on is never null.
    	if (TextUtils.isEmpty(mShareContent.getTitle())) {
    		mShareContent.setTitle("");
    	}

    	// Falls back to the logo when no image URL is given: with imageUrl empty and logo set, the
    	// logo is copied into imageUrl, and with neither, nothing is shared. Every platform below
    	// therefore gets a non-empty image URL.
    	if (TextUtils.isEmpty(mShareContent.getImageUrl())) {
    		if (TextUtils.isEmpty(mShareContent.getLogo())) {
    			return;
    		}
    		mShareContent.setImageUrl(mShareContent.getLogo());
    	}

    	if (TextUtils.isEmpty(mShareContent.getTargetUrl())) {
    		return;
    	}
    	
    	// Any platform other than "qq", "wx" or "wb" shares nothing, though the content has
    	// already been normalised and stored.
    	if ("qq".equals(platform)) {
    		shareQQDefaultContent("" + mShareContent.getTitle(), "" + mShareContent.getDescription(), shareContent.getTargetUrl(), getString(R.string.app_name));
    	}else if ("wx".equals(platform)){

    		shareToWX();
    		
    	}else if("wb".equals(platform)){
    		
    		shareToWB();
    		
    	}
    }

    /**
     * 分享给微博
     */
    private void shareToWB() {
    	
        // The Weibo screen receives the normalised content as extras; its result comes back
        // through onActivityResult.
        Intent shareToSina = new Intent(this, WBShareActivity.class);
        shareToSina.putExtra("title", "" + mShareContent.getTitle());
        shareToSina.putExtra("summary", mShareContent.getDescription());
        shareToSina.putExtra("image", mShareContent.getImageUrl());
        shareToSina.putExtra("target_url", mShareContent.getTargetUrl());
        startActivityForResult(shareToSina, REQUEST_SINA_SHARE_CODE);
        
    }

    /**
     * 分享到QQ
     * 
     * @param title
     *            标题
     * @param summary
     *            简介
     * @param targetUrl
     *            点击进入APP的URL
     * @param appName
     *            应用名称
     */
    private void shareQQDefaultContent(String title, String summary, String targetUrl, String appName) {

    	final QQShareContent qsc = new QQShareContent(title, targetUrl, appName);
    	qsc.setSummary(summary);
    	qsc.setImageUrl(mShareContent.getImageUrl());
    	// The share call is posted to TManager's handler instead of being made directly.
    	TManager.getMainHandler().post(new Runnable() {
    		@Override
    		public void run() {
    			mQQ.shareToQQ(BaseAct.this, qsc.content, QQShareListener);			
    		}
    	});

    }

    /**
     * Only logs the outcome; it is also the listener handed to Tencent in onActivityResult.
     */
    private IUiListener QQShareListener = new IUiListener() {
    	@Override
    	public void onCancel() {
    		Log.i("分享", "分享结果取消...");
    	}

    	@Override
    	public void onComplete(Object response) {
    		Log.i("分享", "分享结果" + response.toString());
    	}

    	@Override
    	public void onError(UiError uiError) {
    		Log.i("分享", "分享失败：" + uiError.errorDetail);
    	}
    };

    /**
     * Builds a zone Bundle and posts shareToQzone like the QQ path, reading the summary and image
     * from mShareContent.
     */
    private void shareZoneDefaultContent(String title, String summary, String targetUrl) {

    	final ZoneShareContent qsc = new ZoneShareContent(title, targetUrl);
    	qsc.setSummary(mShareContent.getDescription());
    	qsc.setImageUrl(mShareContent.getImageUrl());
    	TManager.getMainHandler().post(new Runnable() {
    		@Override
    		public void run() {
    			mQQ.shareToQzone(BaseAct.this, qsc.content, QQShareListener);
    		}
    	});

    }

    /**
     * 分享到微信好友
     */
    public void shareToWX() {

    	// Requires mShareContent with a non-empty image URL, which shareToPlatform ensures; the
    	// share itself happens only once the decoded bitmap reaches subscriber.
    	mImageRequest = ImageRequestBuilder. 
    		newBuilderWithSource(Uri.parse(mShareContent.getImageUrl())).setProgressiveRenderingEnabled(true).build();

    	bitmapSource = mPipeline.fetchDecodedImage(mImageRequest, this);

    	// CallerThreadExecutor runs the callbacks on whatever thread delivers the result, so
    	// sendReq is not guaranteed to run on the main thread.
    	bitmapSource.subscribe(subscriber, CallerThreadExecutor.getInstance());

    }

    private BaseBitmapDataSubscriber subscriber = new BaseBitmapDataSubscriber() {

    	@Override
    	public void onNewResultImpl(@Nullable Bitmap bitmap) {
    		// A null bitmap ends the share silently.
    		if (bitmap == null) {
    			KKYUtil.log("微信分享图片为空");
    			return;
    		} else {
    			KKYUtil.log("微信分享图片为空" + bitmap.getHeight());
    		}

    		WXWebpageObject webpage = new WXWebpageObject();
    		webpage.webpageUrl = mShareContent.getTargetUrl();
    		KKYUtil.log("开播主播微信分享Url=" + webpage.webpageUrl);
    		WXMediaMessage msg = new WXMediaMessage(webpage);
    		msg.title = mShareContent.getTitle();
    		msg.description = mShareContent.getDescription();

    		// The thumbnail is forced to 100 by 100 pixels, so non-square images are stretched; it
    		// is recycled after encoding, while the source bitmap is left to Fresco.
    		Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);

    		msg.thumbData = bmpToByteArray(thumbBmp, true);

    		SendMessageToWX.Req req = new SendMessageToWX.Req();
    		// The current time in milliseconds gives each request its own transaction id.
    		req.transaction = String.valueOf(System.currentTimeMillis());
    		req.message = msg;

    		if (isShareToWeiXin) {
    			req.scene = SendMessageToWX.Req.WXSceneSession;
    		} else {
    			req.scene = SendMessageToWX.Req.WXSceneTimeline;
    		}

    		mWXApi.sendReq(req);

    	}

    	// A failed image fetch ends the WeChat share with no message or callback.
    	@Override
    	public void onFailureImpl(
    			DataSource dataSource) {
    		// No cleanup required here
    	}

    };

    /**
     * Encodes the bitmap as PNG, where the quality argument has no effect, and returns the bytes;
     * with needRecycle true the bitmap is recycled after compressing and must not be used again.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {

    	ByteArrayOutputStream output = new ByteArrayOutputStream();
    	bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
    	if (needRecycle) {
    		bmp.recycle();
    	}

    	byte[] result = output.toByteArray();
    	try {
    		output.close();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}

    	return result;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    	// Every result, including one for the Weibo request code, is handed to Tencent, which
    	// reports QQ share outcomes to QQShareListener.
    	Tencent.onActivityResultData(requestCode, resultCode, data, QQShareListener);

    }


}
