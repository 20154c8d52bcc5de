/*
 * Drives the settings tab of the main screen under Robolectric through the shared AppDriver: each
 * test resets the app, logs in, opens the settings fragment and clicks its entries. A click that
 * starts a screen is followed by taking the main screen's next started intent and building that
 * activity from it, while dialogs and toasts are read from Robolectric's shadows. Results that
 * arrive asynchronously, such as the update check, are polled with AppDriver.waitUntil instead of
 * being asserted right after the click.
 */
package com.belrario.agent.activity;

import static com.belrario.agent.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrario.agent.AppDriver;
import com.belrario.agent.activity.home.HomeFragment;
import com.belrario.agent.activity.user.HelpActivity;
import com.belrario.agent.activity.user.LoginActivity;
import com.belrario.agent.activity.user.MsgSettingActivity;
import com.belrario.agent.activity.user.SettingFragment;
import com.belrario.agent.activity.user.UserInfoActivity;
import com.belrario.agent.start.AgentRunner;
import com.garraro.android.broker.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AgentRunner.class)
public class SettingTest {

	@Before
	public void reset() throws Exception {
		// Runs before each test so every test starts from AppDriver's reset state and not from
		// what an earlier test left behind.
		AppDriver.reset();
	}

	/** Job 14: user info from the login, help with its text, message settings, feedback, no update. */
	@Test
	public void settingsOpenTheAgentsScreensAndChecks() throws Exception {
		MainActivity main = AppDriver.login();
		View setting = settingTab(main);
		assertEquals("王建国", text(setting, R.id.user_name));

		// The click only queues an intent on the main screen; open() then takes that intent and
		// sets up UserInfoActivity, whose fields are read below.
		setting.findViewById(R.id.user_info_layout).performClick();
		View info = open(UserInfoActivity.class, main).getWindow().getDecorView();
		assertEquals("王建国", text(info, R.id.user_name));
		assertEquals("13800138001", text(info, R.id.phoneNumber));
		assertEquals("5年", text(info, R.id.workYear));
		assertEquals("浦东-陆家嘴", text(info, R.id.workeArea));
		assertEquals("浦东陆家嘴店", text(info, R.id.workDep));

		setting.findViewById(R.id.help).performClick();
		ViewGroup help = (ViewGroup) open(HelpActivity.class, main).findViewById(android.R.id.content);
		// The help text is found by position: the content view's first child, then its second
		// child, then that child's first child, so reordering those views in the layout breaks
		// this lookup.
		View helpText = ((ViewGroup) ((ViewGroup) help.getChildAt(0)).getChildAt(1)).getChildAt(0);
		assertEquals(main.getString(R.string.help_text), ((TextView) helpText).getText().toString());

		setting.findViewById(R.id.msg_setting).performClick();
		open(MsgSettingActivity.class, main);

		setting.findViewById(R.id.feedback).performClick();
		// The latest alert dialog is the one the feedback click just showed, and its shadow's view
		// is the custom view set on it, used here as an EditText.
		AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(feedback).getView()).setText("列表加载慢");
		feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the positive button posted, so the toast exists
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());

		setting.findViewById(R.id.update).performClick();
		// The update check finishes asynchronously, so the toast is polled for rather than read at
		// once.
		AppDriver.waitUntil(() -> "没有更新".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Job 14: a version above the app's shows the update dialog with that version. */
	@Test
	public void updateCheckShowsTheNewerVersion() throws Exception {
		// Set before logging in so the value is already there when the update check runs; the
		// dialog message must echo this same number 2.
		System.setProperty("agent.update.versionCode", "2");
		try {
			MainActivity main = AppDriver.login();
			settingTab(main).findViewById(R.id.update).performClick();
			AppDriver.waitUntil(() -> "发现新版本".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
			assertEquals("新版本 2 已发布", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		} finally {
			// Cleared in finally so a failed assertion cannot leave the property set for tests
			// that expect no update.
			System.clearProperty("agent.update.versionCode");
		}
	}

	/** Job 14: logging out goes back to the login screen, and logging in again shows the home tab. */
	@Test
	public void logoutReturnsToLoginAndLoginWorksAgain() throws Exception {
		// The controller is kept so the old main screen can be paused, stopped and destroyed after
		// logout.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				AppDriver.nextStarted(AppDriver.loginScreen("10001", "123456"))).setup();
		MainActivity main = controller.get();
		settingTab(main).findViewById(R.id.btn_logout).performClick();
		Intent login = AppDriver.nextStarted(main);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(main.isFinishing());
		// Logging out must also clear the user name held by the application object.
		assertNull(JJSAgentAplication.getInstance().getUserName());
		controller.pause().stop().destroy();

		AppDriver.login();
		// Both fragments are read through getInstance, so this checks the instances after the
		// second login: home visible, settings hidden.
		assertTrue(HomeFragment.getInstance().isVisible() && SettingFragment.getInstance().isHidden());
		assertEquals("86.3", text(HomeFragment.getInstance().getView(), R.id.performance));
	}

	/**
	 * Clicks the settings tab, idles the looper so the fragment switch runs, and returns the
	 * settings fragment's root view for callers to click on.
	 */
	private static View settingTab(MainActivity main) {
		main.findViewById(R.id.tab_setting).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return SettingFragment.getInstance().getView();
	}

	/** Follows the screen the main screen started, which must be of the given class. */
	private static Activity open(Class<? extends Activity> screen, MainActivity main) {
		// Taking the next started intent removes it from the queue, so each click that starts a
		// screen needs its own call.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
