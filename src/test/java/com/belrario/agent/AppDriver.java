package com.belrario.agent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrario.agent.activity.MainActivity;
import com.belrario.agent.activity.home.HomeFragment;
import com.belrario.agent.activity.home.IntentionsActivity;
import com.belrario.agent.activity.msg.MsgFragment;
import com.belrario.agent.activity.user.LoginActivity;
import com.belrario.agent.activity.user.SettingFragment;
import com.belrario.agent.db.DbOpenHelper;
import com.belrario.agent.start.AgentRunner;
import com.alibaba.fastjson.JSONObject;
import com.belrario.agent.utils.PreferenceUserUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.garraro.android.broker.activity.R;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Drives the app as a person would: logs in from the launcher and follows started screens.
 */
public class AppDriver {

	/**
	 * Each test gets a new application, while the app's singletons live in static fields: forget
	 * them, and the server's changes, so that every test starts as a fresh install.
	 */
	public static void reset() throws Exception {
		AgentRunner.server().reset();
		Class<?>[] owners = { EMChatManager.class, PreferenceUserUtils.class, DbOpenHelper.class,
				HomeFragment.class, MsgFragment.class, SettingFragment.class };
		String[] fields = { "instance", "mPreferenceUtils", "instance", "homeFragment", "msgFragment",
				"settingFragment" };
		for (int i = 0; i < owners.length; i++) {
			Field field = owners[i].getDeclaredField(fields[i]);
			field.setAccessible(true);
			field.set(null, null);
		}
		IntentionsActivity.isRedact = false;
	}

	/** Plays the chat server's push of a text message from a customer (or "jjsmsg"). */
	public static EMMessage receive(String from, String text) {
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.setFrom(from);
		message.addBody(new TextMessageBody(text));
		EMChatManager.getInstance().receiveMessage(message);
		return message;
	}

	/** Plays the push of a demand from "jjsmsg", shaped as AgentTransition.intentions reads it. */
	public static void pushDemand(String id, String username, int type, String typeStr, int priceStart, int priceEnd) {
		JSONObject body = new JSONObject();
		body.put("id", id);
		body.put("username", username);
		body.put("type", type);
		body.put("typeStr", typeStr);
		body.put("room", 2);
		body.put("areaCode", "310115");
		body.put("areaName", "浦东");
		body.put("placeCode", "1002");
		body.put("placeName", "张江");
		body.put("priceStart", priceStart);
		body.put("priceEnd", priceEnd);
		body.put("findId", 1);
		body.put("houseType", 1);
		body.put("houseTypeStr", "住宅");
		body.put("pageNum", 1);
		body.put("responseCount", 0);
		receive("jjsmsg", body.toJSONString());
	}

	/** The text of the TextView with this id under a row, a popup or a screen's window. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Taps the view and follows the screen that it starts, which must be of the given class. */
	public static <T extends Activity> T open(Activity from, int viewId, Class<T> cls) throws Exception {
		from.findViewById(viewId).performClick();
		Intent intent = nextStarted(from);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	public static LoginActivity loginScreen(String workerNo, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.worker_no)).setText(workerNo);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** Waits for the activity to start its next screen and returns that intent. */
	public static Intent nextStarted(final Activity activity) throws Exception {
		final Intent[] next = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Logs in as the first agent and opens the main screen it leads to. */
	public static MainActivity login() throws Exception {
		Intent main = nextStarted(loginScreen("10001", "123456"));
		return Robolectric.buildActivity(MainActivity.class, main).setup().get();
	}
}
