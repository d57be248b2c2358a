/*
 * Message type codes, read-status codes and the two accessors, getType and isReaded, that a
 * message exposes.
 */
package com.renleno.parent.activity.chat;

public interface UserMessage {

	/**
	 * 评论我的
	 */
	static final int TYPE_COMMENTS = 1;

	/**
	 * 赞
	 */
	static final int TYPE_PARISE = 2;

	/**
	 * 收听
	 */
	static final int TYPE_SUBSCRIBE = 3;

	/**
	 * 系统消息
	 */
	static final int TYPE_SYSTEM = 4;

	/**
	 * 顾问
	 */
	static final int TYPE_CUSTOMER_SERVICE_SUMMARY = 5;

	/**
	 * 私信
	 */
	static final int TYPE_CHAT_MESSAGE = 6;

	/**
	 * 本地消息
	 */
	static final int TYPE_LOCAL_MESSAGE = -10000;

	/**
	 * 已读
	 */
	static final int READ_STATUS_READED = 1;

	/**
	 * 未读
	 */
	static final int READ_STATUS_UNREAD = 0;

	/**
	 * The chat adapter compares this value with TYPE_LOCAL_MESSAGE to pick divider rows.
	 */
	public int getType();

	/**
	 * 是否已读
	 * 
	 * @return
	 */
	public boolean isReaded();

}
