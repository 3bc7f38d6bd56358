/*
 * Holds a pushed message's id as a string, null until set.
 */
package com.pelmezo.myktv.entity;

/**
 * 推送消息
 */
public class MessagePush {
	private String messageId;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
}
