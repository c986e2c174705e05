/*
 * Shares a title, an optional link and a picture to Weibo. onCreate reads the intent extras, and
 * preSendMsg fetches the picture through Fresco's image pipeline. The subscriber scales the
 * decoded bitmap to 120x120 and hands it to shareContent. shareContent checks the Weibo client
 * before sendMsg builds and sends a multi-message request. Weibo's reply comes back through
 * onNewIntent, or through onCreate when the activity is recreated, and reaches onResponse, which
 * finishes the activity.
 */
package com.privavio.yijiuaixin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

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
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;

public class WBShareActivity extends Activity implements IWeiboHandler.Response{
    public static final String TAG="WBShareActivity";

    public static final String IMAGE="image";
    public static final String TITLE="title";
    public static final String SUMMARY="summary";

    public static final String URL="target_url";

    private String summary;
    private String title;
    /**
     * Picture shared when the intent carries no IMAGE extra.
     */
    private String shareImageUrl = "http://pic13.nipic.com/20110415/1369025_121513630398_2.jpg";
    private String href;
    private String targetUrl;
    // 指定图片url，对图片进行下载后，分享到新浪微博
    private ImagePipeline mPipeline= Fresco.getImagePipeline();
    private ImageRequest mImageRequest=null;
    private DataSource<CloseableReference<CloseableImage>> bitmapSource;

    /**
     * Static, so once it is filled, later instances of this activity reuse the same handle.
     */
    public static IWeiboShareAPI mSinaShareAPI=null;

    private BaseBitmapDataSubscriber subscriber=new BaseBitmapDataSubscriber() {
        @Override
        public void onNewResultImpl(@Nullable Bitmap bitmap) {
            Log.i(TAG,"分享图片加载成功，准备分享...");
            // Both sides are forced to 120, so a 640x480 picture is stretched to a square rather
            // than cropped; filtering smooths the result.
            Bitmap sharedBitmap=Bitmap.createScaledBitmap(bitmap,120,120,true);
            shareContent(sharedBitmap);
        }
        @Override
        public void onFailureImpl(DataSource dataSource) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(mSinaShareAPI==null){
            SystemApp.getInstance();
            // Takes the Weibo handle that the application's onCreate created and registered.
            mSinaShareAPI= PrivaVioSystemApp.mSinaShareAPI;
        }
        // Activity被重建时处理微博返回结果
        if(savedInstanceState!=null){
            mSinaShareAPI.handleWeiboResponse(getIntent(),this);
        }
        title = getIntent().getStringExtra(TITLE);
        summary = getIntent().getStringExtra(SUMMARY);
        // A missing extra keeps the default image URL.
        String image = getIntent().getStringExtra(IMAGE);
        if (image != null) shareImageUrl = image;
        targetUrl = getIntent().getStringExtra(URL);
        // Text placed before targetUrl when the link is appended to the shared title.
        href = getString(R.string.share_wb_href);
        // Starts the download right away; sharing happens only after the picture decodes.
        preSendMsg();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mSinaShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Any non-null response closes the activity, whatever its error code; a null response
        // leaves the activity open.
        if(baseResponse!=null){
            switch (baseResponse.errCode){
                default:
                    finish();
                    break;
            }
        }
    }

    public void preSendMsg(){
        mImageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(shareImageUrl))
                .setProgressiveRenderingEnabled(true)
                .build();
        bitmapSource = mPipeline.fetchDecodedImage(mImageRequest,WBShareActivity.this);
        // CallerThreadExecutor runs the subscriber's callbacks on whichever thread delivers the
        // result, which is not necessarily the main thread.
        bitmapSource.subscribe(subscriber, CallerThreadExecutor.getInstance());
    }

    public void shareContent(Bitmap pic){
        // Unless the client supports the API and reports a level of at least 10351, shareContent
        // returns without sending anything.
        if(mSinaShareAPI.isWeiboAppSupportAPI()){
            // 检测微博客户端是否支持多消息分享
            if(mSinaShareAPI.getWeiboAppSupportAPI()>=10351){
                sendMsg(pic);
            }
        }
    }

    private  void  sendMsg(Bitmap pic){
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
        // 文本
        TextObject textObject = new TextObject();
        // The link is appended only when targetUrl is non-empty and starts with http. For example,
        // title A, href B and targetUrl C (starting with http) give "A  BC", with two spaces.
        if(targetUrl!=null&&(!"".equals(targetUrl)&&targetUrl.startsWith("http"))){
            title=title+"  "+href+targetUrl;
        }
        textObject.text = title;
        weiboMessage.textObject=textObject;
        // 将图片插入多媒体类
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(pic);
        weiboMessage.imageObject=imageObject;

        // 初始化微博的分享请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as this request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        mSinaShareAPI.sendRequest(WBShareActivity.this, request);
    }

}
