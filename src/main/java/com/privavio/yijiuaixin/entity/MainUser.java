package com.privavio.yijiuaixin.entity;

import java.util.List;

public class MainUser {

	private String id;
	private String nick;
	private String avatar;
	private String sex;
	private String livename;
	private String livestatus;
	private String followings;
	private String followers;
	private String anchorlvl;
	private String anchorratio;
	private String richlvl;
	private String richratio;
	private List<UserMedal> medals;
	private String addr;
	private String intro;
	private boolean isself;
	private boolean followed;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getLivename() {
		return livename;
	}

	public void setLivename(String livename) {
		this.livename = livename;
	}

	public String getLivestatus() {
		return livestatus;
	}

	public void setLivestatus(String livestatus) {
		this.livestatus = livestatus;
	}

	public String getFollowings() {
		return followings;
	}

	public void setFollowings(String followings) {
		this.followings = followings;
	}

	public String getFollowers() {
		return followers;
	}

	public void setFollowers(String followers) {
		this.followers = followers;
	}

	public String getAnchorlvl() {
		return anchorlvl;
	}

	public void setAnchorlvl(String anchorlvl) {
		this.anchorlvl = anchorlvl;
	}

	public String getAnchorratio() {
		return anchorratio;
	}

	public void setAnchorratio(String anchorratio) {
		this.anchorratio = anchorratio;
	}

	public String getRichlvl() {
		return richlvl;
	}

	public void setRichlvl(String richlvl) {
		this.richlvl = richlvl;
	}

	public String getRichratio() {
		return richratio;
	}

	public void setRichratio(String richratio) {
		this.richratio = richratio;
	}

	public List<UserMedal> getMedals() {
		return medals;
	}

	public void setMedals(List<UserMedal> medals) {
		this.medals = medals;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public boolean isIsself() {
		return isself;
	}

	public void setIsself(boolean isself) {
		this.isself = isself;
	}

	public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}
}
