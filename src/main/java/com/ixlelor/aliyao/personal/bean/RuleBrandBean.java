/*
 * Immutable pair of a brand image resource id, stored as a decimal string, and a brand name.
 */
package com.ixlelor.aliyao.personal.bean;

/**
 * 活动规则中的品牌: 图片资源号和名称
 */
public class RuleBrandBean {
	private String image;
	private String name;

	public RuleBrandBean(String image, String name) {
		this.image = image;
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}
}
