/*
 * Holds the views of one chat-room message row: a system notice line, a common text message, and a
 * gift line made of sender, middle text, receiver, gift icon and count. The constructor finds each
 * view by id once and prepares the text message for tappable spans. A uid string rides along, set
 * and read by callers.
 */
package com.privavio.yijiuaixin.adapter.holder;

import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavio.view.FrescoImageView;
import com.privavio.yijiuaixin.R;

public class MsgViewHolder {
	public TextView notice;
	public RelativeLayout common;
	public TextView msg;
	public LinearLayout giftContainer;
	public TextView sender;
	public TextView mid;
	public TextView receiver;
	public FrescoImageView giftIcon;
	public TextView num;
	private String uid;

	public MsgViewHolder(View itemView) {
		notice = (TextView) itemView.findViewById(R.id.system_notice);
		common = (RelativeLayout) itemView
				.findViewById(R.id.room_chat_msg_common);
		msg = (TextView) itemView.findViewById(R.id.common_chat_msg_item);
		// LinkMovementMethod lets clickable spans inside the message text receive taps.
		msg.setMovementMethod(LinkMovementMethod.getInstance());
		// A fully transparent highlight hides the colored background Android paints over a span
		// while it is pressed.
		msg.setHighlightColor(Color.parseColor("#00000000"));
		giftContainer = (LinearLayout) itemView
				.findViewById(R.id.common_chat_gift_msg_item);
		sender = (TextView) itemView.findViewById(R.id.gift_sender);
		mid = (TextView) itemView.findViewById(R.id.mid_opera_text);
		receiver = (TextView) itemView.findViewById(R.id.gift_receiver);
		giftIcon = (FrescoImageView) itemView.findViewById(R.id.gift_icon);
		num = (TextView) itemView.findViewById(R.id.count_info);
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
