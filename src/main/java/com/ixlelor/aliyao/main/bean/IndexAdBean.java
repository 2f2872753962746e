/*
 * Holds one home-page ad's fields as strings; only the image link and the image URL have getters,
 * so the other fields can be set but not read back through this class.
 */
package com.ixlelor.aliyao.main.bean;

/**
 * 首页广告
 */
public class IndexAdBean {
	private String _id;
	private String createtime;
	private String imgLink;
	private String imgUrl;
	private String showlimt;
	private String title;

	public void set_id(String _id) {
		this._id = _id;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getImgLink() {
		return imgLink;
	}

	public void setImgLink(String imgLink) {
		this.imgLink = imgLink;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setShowlimt(String showlimt) {
		this.showlimt = showlimt;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
