/*
 * Profile record of name, gender, birthday, city, job, portrait URL and WeChat open id, all
 * strings. It is Serializable so it can travel as an intent extra, which is how MyProFileActivity
 * reads it.
 */
package com.ixlelor.aliyao.personal.bean;

import java.io.Serializable;

/**
 * 个人资料
 */
public class PersonalMsg implements Serializable {
	/**
	 * Fixed version id checked on deserialization; change it only when the field layout changes
	 * incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String gender;
	private String birthday;
	private String city;
	private String job;
	private String headPhotoUrl;
	/**
	 * An empty string means not bound; MyProFileActivity calls equals on it, so it should not be
	 * null.
	 */
	private String wechatOpenid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getHeadPhotoUrl() {
		return headPhotoUrl;
	}

	public void setHeadPhotoUrl(String headPhotoUrl) {
		this.headPhotoUrl = headPhotoUrl;
	}

	public String getWechatOpenid() {
		return wechatOpenid;
	}

	public void setWechatOpenid(String wechatOpenid) {
		this.wechatOpenid = wechatOpenid;
	}
}
