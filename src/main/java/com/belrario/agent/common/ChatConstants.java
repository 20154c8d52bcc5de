/*
 * Holds fixed codes for chat: a request code, a marker string for copied images, row type numbers
 * split into sent and received kinds, and single or group chat types.
 */
package com.belrario.agent.common;

public class ChatConstants {

	/**
	 * Shares the value 11 with MESSAGE_TYPE_RECV_FILE, so the two belong to separate uses and
	 * should not be compared with each other.
	 */
	public static final int REQUEST_CODE_COPY_AND_PASTE = 11;

	public static final String COPY_IMAGE = "EASEMOBIMG";
	/**
	 * 消息类型
	 */
	public static final int MESSAGE_TYPE_RECV_TXT = 0;
	/**
	 * The twelve message types run from 0 to 11 without gaps, so they can serve as dense indexes.
	 */
	public static final int MESSAGE_TYPE_SENT_TXT = 1;
	public static final int MESSAGE_TYPE_SENT_IMAGE = 2;
	public static final int MESSAGE_TYPE_SENT_LOCATION = 3;
	public static final int MESSAGE_TYPE_RECV_LOCATION = 4;
	public static final int MESSAGE_TYPE_RECV_IMAGE = 5;
	public static final int MESSAGE_TYPE_SENT_VOICE = 6;
	public static final int MESSAGE_TYPE_RECV_VOICE = 7;
	public static final int MESSAGE_TYPE_SENT_VIDEO = 8;
	public static final int MESSAGE_TYPE_RECV_VIDEO = 9;
	public static final int MESSAGE_TYPE_SENT_FILE = 10;
	public static final int MESSAGE_TYPE_RECV_FILE = 11;

	
	/**
	 * 聊天类型
	 */
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	
	public static final String ISHOUSE = "isHouse";
	
}
