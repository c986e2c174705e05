/*
 * Serializable share details nested inside MainRoomInfo, so they travel with that object through
 * an Intent extra. It holds title, description, image, logo and target link strings, and every
 * field except description has a setter.
 */
package com.privavio.yijiuaixin.entity;

import java.io.Serializable;

public class MainRoomShareContent implements Serializable {

	private String title;
	private String description;
	private String imageUrl;
	private String logo;
	private String targetUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
