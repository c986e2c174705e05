/*
 * Holds the single text view of a private-message row, set up so clickable spans in it react to
 * taps without a visible press highlight. It also carries a uid string that callers set and read.
 */
package com.privavio.yijiuaixin.adapter.holder;

import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.privavio.yijiuaixin.R;

public class PrivateMsgViewHolder {
	public TextView msg;
	private String uid;

	public PrivateMsgViewHolder(View itemView) {
		msg = (TextView) itemView
				.findViewById(R.id.private_msg_list_item_txt);
		msg.setMovementMethod(LinkMovementMethod.getInstance());
		msg.setHighlightColor(Color.parseColor("#00000000"));
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
