// Stand-in for the chat SDK's message: in memory; a body, typed attributes, sender and receiver.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.easemob.exceptions.EaseMobException;

/**
 * Holds a message's type, body, sender, receiver, time and attributes in memory. Its Type enum
 * lacks the chat SDK's CMD type for command messages.
 */
public class EMMessage {
	public enum Type {
		TXT, IMAGE, VOICE, VIDEO, LOCATION, FILE
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	public Direct direct;
	public Status status;

	private final Type type;
	private final String msgId = UUID.randomUUID().toString();
	private long msgTime = System.currentTimeMillis();
	private MessageBody body;
	private String from;
	private String to;
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	private EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
		this.status = Status.CREATE;
	}

	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(type, Direct.SEND);
	}

	public static EMMessage createReceiveMessage(Type type) {
		return new EMMessage(type, Direct.RECEIVE);
	}

	public Type getType() {
		return type;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, boolean value) {
		attributes.put(key, value);
	}

	public void setAttribute(String key, int value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key) throws EaseMobException {
		return attribute(key, String.class);
	}

	public boolean getBooleanAttribute(String key) throws EaseMobException {
		return attribute(key, Boolean.class);
	}

	public int getIntAttribute(String key) throws EaseMobException {
		return attribute(key, Integer.class);
	}

	/** A missing attribute, or one of another type, throws. */
	private <T> T attribute(String key, Class<T> kind) throws EaseMobException {
		Object value = attributes.get(key);
		if (!kind.isInstance(value)) {
			throw new EaseMobException("no " + kind.getSimpleName() + " attribute: " + key);
		}
		return kind.cast(value);
	}
}
