package com.belrario.agent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrario.agent.AppDriver;
import com.belrario.agent.activity.home.CustomersLitsActivity;
import com.belrario.agent.activity.home.HomeFragment;
import com.belrario.agent.activity.home.HouseActivity;
import com.belrario.agent.activity.home.IntentionsActivity;
import com.belrario.agent.activity.home.StatisticsActivity;
import com.belrario.agent.activity.msg.ChatActivity;
import com.belrario.agent.activity.msg.MsgFragment;
import com.belrario.agent.activity.user.HelpActivity;
import com.belrario.agent.activity.user.MsgSettingActivity;
import com.belrario.agent.activity.user.SettingFragment;
import com.belrario.agent.activity.user.UserInfoActivity;
import com.belrario.agent.start.AgentRunner;
import com.garraro.android.broker.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(AgentRunner.class)
public class MainTest {

	/** Requirement 90001 of the server's data, as the demand message "jjsmsg" pushes it. */
	@Before
	public void reset() throws Exception {
		AppDriver.reset();
	}

	/** Job 2: the agent's head photo and performance, and the screen behind every home entry. */
	@Test
	public void homeShowsTheAgentAndOpensItsEntries() throws Exception {
		MainActivity main = AppDriver.login();
		View home = HomeFragment.getInstance().getView();
		assertEquals("86.3", ((TextView) home.findViewById(R.id.performance)).getText().toString());
		ImageView head = (ImageView) home.findViewById(R.id.userHead);
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(head).startsWith("http://img.broker.example/agent/10001.jpg"));
		int[] entries = { R.id.my_house, R.id.my_customers, R.id.my_info, R.id.shadow_layout, R.id.shadow_layout1,
				R.id.shadow_layout2, R.id.userHead, R.id.help };
		Class<?>[] screens = { HouseActivity.class, CustomersLitsActivity.class, StatisticsActivity.class,
				IntentionsActivity.class, IntentionsActivity.class, IntentionsActivity.class, UserInfoActivity.class,
				HelpActivity.class };
		for (int i = 0; i < entries.length; i++) {
			home.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		// the last row can be brought above the bottom tabs on the host's default screen
		View last = home.findViewById(R.id.my_info);
		last.requestRectangleOnScreen(new Rect(0, 0, last.getWidth(), last.getHeight()), true);
		Rect shown = new Rect();
		assertTrue(last.getGlobalVisibleRect(shown) && shown.height() == last.getHeight());
	}

	/** Job 2: a demand shows the reminder, its banner for ten seconds; once read the mark goes. */
	@Test
	public void demandReminderShowsUntilTheDemandsAreRead() throws Exception {
		ActivityController<MainActivity> main = mainScreen();
		final View home = HomeFragment.getInstance().getView();
		View banner = home.findViewById(R.id.remind_layout);
		AppDriver.pushDemand("90001", "hx_c1001", 1, "买房", 500, 1000);
		AppDriver.waitUntil(() -> home.findViewById(R.id.remind).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, banner.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(View.VISIBLE, banner.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.INVISIBLE, banner.getVisibility());

		home.findViewById(R.id.shadow_layout).performClick();
		main.pause();
		final IntentionsActivity demands = Robolectric.buildActivity(IntentionsActivity.class,
				shadowOf(main.get()).getNextStartedActivity()).setup().get();
		AppDriver.waitUntil(() -> ((ListView) demands.findViewById(R.id.listview)).getCount() == 1);
		main.resume();
		assertEquals(View.GONE, home.findViewById(R.id.remind).getVisibility());
	}

	/** Issue 6: the tabs, the messages tab's unread count, and the alert of a customer's message. */
	@Test
	public void tabsSwitchAndMessagesAreCountedAndAlerted() throws Exception {
		ActivityController<MainActivity> controller = mainScreen();
		MainActivity main = controller.get();
		Fragment home = HomeFragment.getInstance(), msg = MsgFragment.getInstance(), setting = SettingFragment.getInstance();
		tab(main, R.id.tab_msg);
		assertTrue(msg.isVisible() && home.isHidden() && setting.isHidden());
		tab(main, R.id.tab_setting);
		assertTrue(setting.isVisible() && home.isHidden() && msg.isHidden());
		tab(main, R.id.tab_home);
		assertTrue(home.isVisible() && msg.isHidden() && setting.isHidden());

		List<ShadowMediaPlayer> sounds = sounds(main);
		final TextView unread = (TextView) main.findViewById(R.id.unread_label);
		AppDriver.receive("hx_c1001", "你好");
		AppDriver.waitUntil(() -> "1".equals(unread.getText().toString()) && unread.getVisibility() == View.VISIBLE);
		assertTrue(shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertTrue(playing(sounds));
		AppDriver.receive("hx_c1001", "在吗");
		AppDriver.waitUntil(() -> "2".equals(unread.getText().toString()));

		// reading the chat brings the count to 0
		tab(main, R.id.tab_msg);
		shadowOf((ListView) msg.getView().findViewById(R.id.listview)).performItemClick(0);
		controller.pause();
		Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		controller.resume();
		assertEquals(View.INVISIBLE, unread.getVisibility());
	}

	/** Issue 6: the message settings' switches decide whether a message vibrates and sounds. */
	@Test
	public void messageSettingsSwitchVibrationAndSoundOff() throws Exception {
		MainActivity main = AppDriver.login();
		List<ShadowMediaPlayer> sounds = sounds(main);
		Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
		tab(main, R.id.tab_setting);
		SettingFragment.getInstance().getView().findViewById(R.id.msg_setting).performClick();
		MsgSettingActivity settings = Robolectric.buildActivity(MsgSettingActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		CompoundButton vibrate = (CompoundButton) settings.findViewById(R.id.switch_vibrate);
		CompoundButton sound = (CompoundButton) settings.findViewById(R.id.switch_sound);
		assertTrue(vibrate.isChecked() && sound.isChecked());

		vibrate.performClick();
		AppDriver.receive("hx_c1001", "你好");
		AppDriver.waitUntil(() -> playing(sounds));
		assertFalse(shadowOf(vibrator).isVibrating());

		sound.performClick();
		sounds.clear();
		AppDriver.receive("hx_c1001", "在吗");
		final TextView unread = (TextView) main.findViewById(R.id.unread_label);
		AppDriver.waitUntil(() -> "2".equals(unread.getText().toString()));
		assertFalse(playing(sounds) || shadowOf(vibrator).isVibrating());
	}

	/** Logs in and keeps the main screen's controller, to pause and resume it around other screens. */
	private static ActivityController<MainActivity> mainScreen() throws Exception {
		return Robolectric.buildActivity(MainActivity.class,
				AppDriver.nextStarted(AppDriver.loginScreen("10001", "123456"))).setup();
	}

	private static void tab(MainActivity main, int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The ringer is up and the notification sound playable; returns the players made from now on. */
	private static List<ShadowMediaPlayer> sounds(Context context) {
		((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		return players;
	}

	private static boolean playing(List<ShadowMediaPlayer> players) {
		for (ShadowMediaPlayer player : players) {
			if (player.isReallyPlaying()) {
				return true;
			}
		}
		return false;
	}
}
