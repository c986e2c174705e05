/*
 * One song in a room's song lists, used by both the bookable and the booked fragments. Only id and
 * status can be reassigned; ctime and uname are strings kept as received.
 */
package com.privavio.yijiuaixin.entity;

public class SongItem {

	private String id;
	private String name;
	private String author;
	private String ctime;
	private String uname;
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getAuthor() {
		return author;
	}

	public String getCtime() {
		return ctime;
	}

	public String getUname() {
		return uname;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
