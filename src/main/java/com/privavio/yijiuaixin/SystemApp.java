/*
 * Sets up app-wide services when the application process starts. It first creates the HTTP client,
 * then the QQ, WeChat and Weibo share handles, which are stored in inherited static fields. It
 * then defers building gift animations and gift image views to a task posted on a handler. The
 * static map and list filled by that task are shared with the rest of the app, and they stay empty
 * until the handler's queue runs the posted task.
 */
package com.privavio.yijiuaixin;

import android.os.Handler;

import com.privavio.PrivaVioSystemApp;
import com.privavio.yijiuaixin.config.PrivaVioConfig;
import com.privavio.yijiuaixin.entity.anim.GiftAnimatorSet;
import com.privavio.yijiuaixin.okhttp.OKHttp;
import com.privavio.yijiuaixin.util.CommonUtil;
import com.privavio.yijiuaixin.util.KKYUtil;
import com.privavio.yijiuaixin.view.widget.GiftFrescoImageView;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemApp extends PrivaVioSystemApp {
    public static final String TAG="PrivaVioSystemApp.SystemApp";

    public static final Map<String,GiftAnimatorSet> GIFT_ANIM_MAP=new HashMap<>();

    public static final List<GiftFrescoImageView> FEW_GIFT_VIEWS=new ArrayList<>();

    /**
     * Created during class initialization, so it is bound to the looper of the thread that first
     * loads this class.
     */
    private static Handler handler=new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
		// 创建OkHttp
	    OKHttp.init(this);
        // 创建QQ分享对象
        if(mQQ==null) {
            // Only created while the inherited field is still null, so an existing handle is kept.
            mQQ=Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
        // 微信分享
        if(mWeiXinAPI==null) {
        	mWeiXinAPI=WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID",true);
        	mWeiXinAPI.registerApp("YOUR_WX_APP_ID");
        }
		// 检测微信版本是否支持发送到朋友圈
        if(mWeiXinAPI.getWXAppSupportAPI()>=553779201){
        	KKYUtil.log(TAG,"当前微信版本支持发送到朋友圈");
       }else{
    	   KKYUtil.log(TAG, "当前微信版本不支持发送到朋友圈");
       }
        // 微博分享
        mSinaShareAPI=WeiboShareSDK.createWeiboAPI(getApplicationContext(), "YOUR_WEIBO_APP_KEY");
        mSinaShareAPI.registerApp();

		// Posting defers both loops until onCreate has returned and the queue reaches this
		// message, so startup does not wait for them.
		handler.post(new Runnable(){
			@Override
			public void run() {
				CommonUtil.log(TAG,"异步初始化动画....");
				// 初始化一些比较耗时的操作
				for(int i=0;i<PrivaVioConfig.ANIM_KEYS.length;i++){
					GiftAnimatorSet anim=new GiftAnimatorSet(getApplicationContext(),PrivaVioConfig.ANIM_KEYS[i]);
					// Keyed by each ANIM_KEYS entry, so a repeated key keeps only the last
					// animation set built for it.
					GIFT_ANIM_MAP.put(PrivaVioConfig.ANIM_KEYS[i],anim);
				}
				// 初始化用于展示几个人送礼的布局
				for(int i=0;i<10;i++){
					// Builds ten views, each given its index i (0 to 9) and the same view id.
					FEW_GIFT_VIEWS.add(new GiftFrescoImageView(getApplicationContext(),i,R.id.main_room_gift_image_view_));
				}
			}
		});
	}


}
