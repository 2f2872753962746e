/* Stand-in for the Weibo SDK: a shared message. */
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public TextObject mediaObject;
}
