/* Stand-in for the Weibo SDK: shared text. */
package com.sina.weibo.sdk.api;

public class TextObject {
	public String title;
	public String description;
	public String text;
	public String actionUrl;
	public String schema;
	public String identify;
}
