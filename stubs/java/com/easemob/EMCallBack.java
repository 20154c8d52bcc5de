// Stand-in for the chat SDK's callback: told when an operation ends or moves on.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
