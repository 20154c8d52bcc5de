package com.belrario.agent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.belrario.agent.activity.MainActivity;
import com.belrario.agent.activity.user.LoginActivity;
import com.garraro.android.broker.activity.R;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/**
 * Drives the app as a person would: logs in from the launcher and follows started screens.
 */
public class AppDriver {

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
