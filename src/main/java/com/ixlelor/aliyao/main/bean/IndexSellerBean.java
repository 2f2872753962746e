/*
 * Holds one coupon seller's fields as strings plus a numeric sort key, and orders sellers by that
 * key, so a sorted list runs from the lowest sort value up. Only id, link, logo and title can be
 * read back.
 */
package com.ixlelor.aliyao.main.bean;

/**
 * 首页优惠券商家, 按sort排序
 */
public class IndexSellerBean implements Comparable<IndexSellerBean> {
	private String id;
	private String applink;
	private String applogo;
	private String faceIndex;
	private String label;
	private String title;
	private Long sort;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getApplink() {
		return applink;
	}

	public void setApplink(String applink) {
		this.applink = applink;
	}

	public String getApplogo() {
		return applogo;
	}

	public void setApplogo(String applogo) {
		this.applogo = applogo;
	}

	public void setFaceIndex(String faceIndex) {
		this.faceIndex = faceIndex;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSort(Long sort) {
		this.sort = sort;
	}

	@Override
	public int compareTo(IndexSellerBean another) {
		// Ascending by sort; both beans need a non-null sort, since Long.compareTo is called on
		// this one and given the other's value.
		return sort.compareTo(another.sort);
	}
}
