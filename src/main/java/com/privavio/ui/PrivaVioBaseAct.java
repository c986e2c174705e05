/*
 * Base activity that provides a main-thread Handler forwarding to the overridable handleMsg, a
 * plain alert, a two-button custom dialog and a single tracked loading dialog. requestStart and
 * requestFinish are empty hooks; PrivaVioResponseHandler calls them around requests when it was
 * given this activity.
 */
package com.privavio.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.privavio.view.widget.PrivaVioLoadingDialog;
import com.privavio.yijiuaixin.R;

public class PrivaVioBaseAct extends FragmentActivity {

	/**
	 * Built on the main looper, so handleMsg runs on the UI thread whichever thread posts the
	 * message.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handleMsg(msg);
		}
	};

	private PrivaVioLoadingDialog loadingDialog;

	public void handleMsg(Message msg) {
	}

	public void alert(String msg) {
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定", null).show();
	}

	/**
	 * The colour arguments are resource ids, resolved here. OK dismisses the dialog before calling
	 * okListener, which may be null; cancel only dismisses.
	 */
	public void dialog(String okText, String cancelText, int okColorRes, int cancelColorRes,
			String title, String msg, final View.OnClickListener okListener) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.privavio_dialog);
		((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
		((TextView) dialog.findViewById(R.id.dialog_msg)).setText(msg);
		TextView ok = (TextView) dialog.findViewById(R.id.dialog_ok_btn);
		ok.setText(okText);
		ok.setTextColor(getResources().getColor(okColorRes));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (okListener != null) {
					okListener.onClick(v);
				}
			}
		});
		TextView cancel = (TextView) dialog.findViewById(R.id.dialog_cancel_btn);
		cancel.setText(cancelText);
		cancel.setTextColor(getResources().getColor(cancelColorRes));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void showDoing(String tag, DialogInterface.OnCancelListener l) {
		// Calling done first dismisses any previous loading dialog, so only one is tracked at a
		// time.
		done();
		loadingDialog = new PrivaVioLoadingDialog(this, tag);
		loadingDialog.setOnCancelListener(l);
		loadingDialog.show();
	}

	public void done() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

	public void requestStart() {
	}

	public void requestFinish() {
	}

	@Override
	protected void onDestroy() {
		// Dismisses a loading dialog that is still showing before the activity is torn down.
		done();
		super.onDestroy();
	}
}
