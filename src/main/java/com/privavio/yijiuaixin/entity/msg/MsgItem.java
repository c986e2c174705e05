/*
 * Holds one entry of a message list: a type code, the sending and receiving users, and either
 * display text, a notice, or an icon with a count. Each constructor fills only the fields its case
 * needs and leaves the rest null, zero or false. Text is parsed into a CharSequence once, at
 * construction, by EmotionManager or EmotionWithSizeManager, so getMsg returns that parsed result
 * and setMsg bypasses parsing.
 */
package com.privavio.yijiuaixin.entity.msg;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.privavio.yijiuaixin.emotion.EmotionManager;
import com.privavio.yijiuaixin.emotion.EmotionWithSizeManager;

public class MsgItem {

	/**
	 * Type codes stored in type. The values skip 20 and 26 to 32, so compare against these
	 * constants rather than assume a contiguous range.
	 */
	public static final int COMMON_MSG = 17;
	public static final int COMMON_MSG_FLOWER = 18;
	public static final int COMMON_MSG_GIFT = 19;

	public static final int SYSTEM_JOIN_MSG = 21;
	public static final int SYSTEM_LEAVE_MSG = 22;

	public static final int SYSTEM_MSG_STOP_LIVE = 23;
	public static final int SYSTEM_MSG_START_LIVE = 24;
	public static final int SYSTEM_MSG_ADD_MUTE = 25;

	public static final int SYSTEM_MSG_CANCEL_MUTE = 33;

	public static final int SYSTEM_MSG_MOVE_USER = 34;

	public static final int SYSTEM_MSG_FOR_ADMIN = 35;
	public static final int SYSTEM_MSG_CANCEL_ADMIN = 36;
	public static final int SYSTEM_MSG_ANCHOR_LVL = 37;

	public static final int SYSTEM_MSG_FLY_WORD = 38;

	public static final int COMMON_PRIVATE_MSG = 39;

	public static final int PRIVATE_MSG = 40;

	/**
	 * Sets only the type and the sender. msg, notice and icon stay null and num stays zero.
	 */
	public MsgItem(int type, MsgFUser user) {
		this.type = type;
		this.user = user;
	}

	public MsgItem(int type, MsgFUser user, MsgTUser toUser) {
		this.type = type;
		this.user = user;
		this.toUser = toUser;
	}

	public MsgItem(int type, MsgFUser user, String icon, int num) {
		this.type = type;
		this.user = user;
		this.icon = icon;
		this.num = num;
	}

	/** 用户信息 */
	private MsgFUser user;
	private MsgTUser toUser;

	/** 必要信息 */
	private CharSequence msg;

	/** 类型 */
	private int type = MsgItem.COMMON_MSG;

	private boolean isPrivateFrom = false;

	/** 公告 */
	private String notice;

	/** icon */
	private String icon;

	/** num */
	private int num;

	/**
	 * Sets the same fields as the icon constructor and also the receiving user.
	 */
	public MsgItem(int type, MsgFUser user, MsgTUser toUser, String icon,
			int num) {
		this.type = type;
		this.user = user;
		this.icon = icon;
		this.num = num;
		this.toUser = toUser;
	}

	/**
	 * Parses the whole string, from 0 to its length, with a width limit given as a percentage.
	 * msgStr must be non-null, or length() throws.
	 */
	public MsgItem(int type, String msgStr, float maxWidthPercent,
			MsgFUser user, MsgTUser toUser) {
		this.type = type;
		this.msg = EmotionWithSizeManager.parseCharSequence(
				new SpannableStringBuilder(msgStr), 0, msgStr.length(),
				maxWidthPercent);
		this.user = user;
		this.toUser = toUser;
	}

	public MsgItem(int type, String notice) {
		this.type = type;
		this.notice = notice;
	}

	/**
	 * For SYSTEM_MSG_FLY_WORD, the sender's nick and 说： are put in front, so user must be non-null
	 * for that type. Parsing then covers the prefix too; nick A with text hi gives A说：hi.
	 */
	public MsgItem(int type, String msgStr, MsgFUser user) {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		this.type = type;
		if (type == SYSTEM_MSG_FLY_WORD) {
			sb.append(user.getNick()).append("说：");
		}

		sb.append(msgStr);
		this.msg = EmotionManager.parseCharSequence(sb, 0, sb.length());
		this.user = user;
	}

	/**
	 * Builds the shown text from both users and the raw text in one call, so a later setUser or
	 * setToUser leaves msg unchanged.
	 */
	public MsgItem(Context context, int type, String msgStr, MsgFUser user,
			MsgTUser toUser) {
		this.type = type;
		this.msg = EmotionManager
				.parseCommonMsg(context, user, toUser, msgStr);
		this.user = user;
		this.toUser = toUser;
	}

	/**
	 * As above, and also records whether the entry is a private message from the sender.
	 */
	public MsgItem(Context context, int type, String msgStr, MsgFUser user,
			MsgTUser toUser, boolean isPrivateFrom) {
		this.type = type;
		this.msg = EmotionManager
				.parseCommonMsg(context, user, toUser, msgStr);
		this.user = user;
		this.toUser = toUser;
		this.isPrivateFrom = isPrivateFrom;
	}

	public MsgItem(Context context, MsgFUser user, String msgStr) {
		this.msg = EmotionManager.parseCommonMsg(context, user, msgStr);
		this.user = user;
	}

	/**
	 * No user is set, so getUser returns null; msgStr must be non-null.
	 */
	public MsgItem(String msgStr) {
		this.msg = EmotionManager.parseCharSequence(
				new SpannableStringBuilder(msgStr), 0, msgStr.length());
	}

	public MsgFUser getUser() {
		return user;
	}

	public void setUser(MsgFUser user) {
		this.user = user;
	}

	public MsgTUser getToUser() {
		return toUser;
	}

	public void setToUser(MsgTUser toUser) {
		this.toUser = toUser;
	}

	public CharSequence getMsg() {
		return msg;
	}

	public void setMsg(CharSequence msg) {
		this.msg = msg;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public boolean isPrivateFrom() {
		return isPrivateFrom;
	}

	public void setPrivateFrom(boolean isPrivateFrom) {
		this.isPrivateFrom = isPrivateFrom;
	}

}
