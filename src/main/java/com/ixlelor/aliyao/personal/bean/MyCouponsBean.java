/*
 * Holds one coupon's id, name, time, number, icon and link as plain strings. Each field is filled
 * by the six-argument constructor or by its own setter, and its getter returns it unchanged.
 * toString prints all six fields.
 */
package com.ixlelor.aliyao.personal.bean;

public class MyCouponsBean
{
	private String coupon_id;
	private String coupon_name;
	private String coupon_time;
	private String coupon_number;
	private String imageView_icon;
	private String linkUrl;
	public MyCouponsBean()
	{
		super();
	}
	/**
	 * Arguments follow the field order and linkUrl comes last, after the icon, so callers must
	 * pass the six strings in exactly that order; nothing is checked or converted.
	 */
	public MyCouponsBean(String coupon_id, String coupon_name,
			String coupon_time, String coupon_number, String imageView_icon,String linkUrl) 
	{
		super();
		this.coupon_id = coupon_id;
		this.coupon_name = coupon_name;
		this.coupon_time = coupon_time;
		this.coupon_number = coupon_number;
		this.imageView_icon = imageView_icon;
		this.linkUrl=linkUrl;
	}
	public String getCoupon_id() 
	{
		return coupon_id;
	}
	public void setCoupon_id(String coupon_id)
	{
		this.coupon_id = coupon_id;
	}
	public String getCoupon_name() 
	{
		return coupon_name;
	}
	public void setCoupon_name(String coupon_name)
	{
		this.coupon_name = coupon_name;
	}
	public String getCoupon_time()
	{
		return coupon_time;
	}
	public void setCoupon_time(String coupon_time)
	{
		this.coupon_time = coupon_time;
	}
	public String getCoupon_number() 
	{
		return coupon_number;
	}
	public void setCoupon_number(String coupon_number)
	{
		this.coupon_number = coupon_number;
	}
	public String getImageView_icon()
	{
		return imageView_icon;
	}
	public void setImageView_icon(String imageView_icon)
	{
		this.imageView_icon = imageView_icon;
	}
	public String getLinkUrl()
	{
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl)
	{
		this.linkUrl = linkUrl;
	}
	/**
	 * Lists the six fields in declaration order; string concatenation prints a null field as the
	 * word null.
	 */
	@Override
	public String toString() {
		return "MyCouponsBean [coupon_id=" + coupon_id + ", coupon_name="
				+ coupon_name + ", coupon_time=" + coupon_time
				+ ", coupon_number=" + coupon_number + ", imageView_icon="
				+ imageView_icon + ", linkUrl=" + linkUrl + "]";
	}
	
}
