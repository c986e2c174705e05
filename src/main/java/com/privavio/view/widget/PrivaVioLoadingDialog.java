/*
 * Titleless dialog showing the loading layout; back cancels it, but touches outside do not. tag
 * holds the string given at construction and is returned by getTag.
 */
package com.privavio.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.privavio.yijiuaixin.R;

public class PrivaVioLoadingDialog extends Dialog {

	private String tag;

	public PrivaVioLoadingDialog(Context context, String tag) {
		super(context);
		this.tag = tag;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.privavio_loading_dialog);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}

	public String getTag() {
		return tag;
	}
}
