/*
 * Sets up app-wide state when the process starts: the image loader, the widget typeface and the
 * chat settings model, all reachable through the static instance. The logged-in worker name is
 * kept in the model, and logout clears it only after the chat service confirms sign-out.
 */
package com.belrario.agent.activity;

import android.app.Application;
import android.graphics.Typeface;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：图片加载器、字体和登录用户
 */
public class JJSAgentAplication extends Application {

	/**
	 * Assigned in onCreate, so getInstance returns null for any caller that runs before the
	 * Application is created.
	 */
	private static JJSAgentAplication instance;

	public ImageLoader imageLoader;
	public Typeface typeface;
	private JJSAgentHXSDKModel model;

	public static JJSAgentAplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		model = new JJSAgentHXSDKModel(this);
		// No font file ships with the app, so the widgets use the system typeface.
		typeface = Typeface.DEFAULT;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}

	public JJSAgentHXSDKModel getModel() {
		return model;
	}

	/**
	 * 当前登录经纪人的工号，未登录时为null
	 */
	public String getUserName() {
		return model.getUserName();
	}

	public void setUserName(String userName) {
		model.saveUserName(userName);
	}

	/**
	 * 退出聊天服务，清除登录用户并关闭数据库，然后回调
	 */
	public void logout(final EMCallBack callback) {
		EMChatManager.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {
				// Name and database are cleared only on success; on error the stored user name is
				// left as it is and the callback's onError is called instead.
				setUserName(null);
				model.closeDB();
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
				if (callback != null) {
					callback.onError(code, message);
				}
			}
		});
	}
}
