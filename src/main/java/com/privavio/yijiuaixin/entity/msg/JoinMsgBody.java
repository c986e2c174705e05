/*
 * Payload of a join message: the joining user's details and the room's online count. The count is
 * kept as a string, not as a number.
 */
package com.privavio.yijiuaixin.entity.msg;

public class JoinMsgBody {

	/** 用户信息 */
	private MsgFUser fuser;

	/** 房间人数 */
	private String liveonlines;

	public MsgFUser getFuser() {
		return fuser;
	}

	public void setFuser(MsgFUser fuser) {
		this.fuser = fuser;
	}

	public String getLiveonlines() {
		return liveonlines;
	}

	public void setLiveonlines(String liveonlines) {
		this.liveonlines = liveonlines;
	}

}
