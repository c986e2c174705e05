/*
 * Keeps a static reference to the running Application, set in onCreate, so getInstance returns
 * null before then and the app object after. It also starts Fresco; the three public static API
 * fields are never assigned in this class.
 */
package com.privavio;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

public class PrivaVioSystemApp extends Application {

	public static Tencent mQQ;
	public static IWXAPI mWeiXinAPI;
	public static IWeiboShareAPI mSinaShareAPI;

	private static PrivaVioSystemApp instance;

	public static PrivaVioSystemApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Fresco must be initialized before any drawee view, such as FrescoImageView, is inflated;
		// the experiment setting turns off its native code paths.
		Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
				.experiment().setNativeCodeDisabled(true).build());
	}
}
