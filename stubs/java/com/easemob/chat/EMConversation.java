// Stand-in for the chat SDK's conversation: in memory, the messages with one user, oldest first.
package com.easemob.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds one user's messages in time order with an unread count. isGroup is always false here,
 * unlike the chat SDK, where a group conversation gives true.
 */
public class EMConversation {
	private final String userName;
	private final CopyOnWriteArrayList<EMMessage> messages = new CopyOnWriteArrayList<EMMessage>();
	private volatile int unread;

	EMConversation(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public EMMessage getLastMessage() {
		Object[] all = messages.toArray();
		return all.length == 0 ? null : (EMMessage) all[all.length - 1];
	}

	public boolean isGroup() {
		return false;
	}

	public int getUnreadMsgCount() {
		return unread;
	}

	public int getMsgCount() {
		return messages.size();
	}

	public EMMessage getMessage(int index) {
		return messages.get(index);
	}

	public synchronized void resetUnsetMsgCount() {
		unread = 0;
	}

	public synchronized boolean removeMessage(String msgId) {
		for (EMMessage message : messages) {
			if (message.getMsgId().equals(msgId)) {
				return messages.remove(message);
			}
		}
		return false;
	}

	/** Puts the message after every message that is not newer, keeping time order. */
	synchronized void addMessage(EMMessage message) {
		int i = messages.size();
		while (i > 0 && messages.get(i - 1).getMsgTime() > message.getMsgTime()) {
			i--;
		}
		messages.add(i, message);
	}

	synchronized void addUnread() {
		unread++;
	}
}
