// Stand-in for the chat SDK's listener for incoming messages.
package com.easemob.chat;

public interface EMMessageListener {
	void onMessageReceived(EMMessage message);
}
