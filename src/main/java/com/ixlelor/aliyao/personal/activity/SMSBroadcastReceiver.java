/*
 * Receives incoming SMS broadcasts, joins the bodies of all message parts in the intent, in order,
 * into one string and hands it to the registered MessageListener; without a listener the text is
 * dropped.
 */
package com.ixlelor.aliyao.personal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * 接收短信, 把短信内容交给监听器
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {
	private MessageListener mMessageListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		StringBuilder body = new StringBuilder();
		// A long SMS arrives split into several parts, so their bodies are concatenated to rebuild
		// the full text.
		for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
			body.append(message.getMessageBody());
		}
		if (mMessageListener != null) {
			mMessageListener.onReceived(body.toString());
		}
	}

	public void setOnReceivedMessageListener(MessageListener messageListener) {
		this.mMessageListener = messageListener;
	}

	public interface MessageListener {
		public void onReceived(String message);
	}
}
