/*
 * Robolectric tests of the home-screen widget and its configuration activity. Each test instance
 * creates one widget on the shadow AppWidgetManager. configure() starts WidgetConfigActivity with
 * or without that widget's id, and tapWidget() clicks the widget's button and runs the looper. The
 * checks cover the Widget and HaveWidget preferences, the configuration result, the broadcast the
 * button sends and the MediaPlayer that plays the stored sound.
 */
package de.zenvebex.failbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The widget on Robolectric's home screen (its AppWidgetManager shadow). */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
	/**
	 * Creating the widget through the shadow gives it an id and a view built from layout widget,
	 * and tapWidget later clicks that view.
	 */
	private final int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(FailWidget.class, R.layout.widget);

	@Before
	public void setUp() {
		// The host's part: media info for every data source MediaPlayer is given.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	/**
	 * A null id leaves the extra out, and the activity answers that by cancelling and finishing.
	 */
	private WidgetConfigActivity configure(Integer id) {
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, WidgetConfigActivity.class);
		if (id != null) {
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		}
		return Robolectric.buildActivity(WidgetConfigActivity.class, intent).setup().get();
	}

	private void tapWidget() {
		shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(R.id.widget_button).performClick();
		// Idling runs the broadcast and anything its receiver posts before the checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void configStoresTheChosenSoundForTheWidget() {
		WidgetConfigActivity activity = configure(widgetId);
		shadowOf((ListView) activity.findViewById(R.id.lv_sounds)).performItemClick(14);
		// The stored value is the position plus one: row 14 is saved as 15. In
		// widgetTapPlaysTheStoredSound, 15 plays ba_dum_tss.
		assertEquals(15, prefs.getInt("Widget", 0));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The result intent hands the configured widget id back to the host, which app widget
		// configuration needs alongside RESULT_OK.
		assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertTrue(activity.isFinishing());

		WidgetConfigActivity withoutId = configure(null);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(withoutId).getResultCode());
		assertTrue(withoutId.isFinishing());
	}

	@Test
	public void errorDialogClearsMistakesOrCloses() {
		// With HaveWidget set, the button opens an error dialog. Negative clears the flag and
		// restarts configuration while this activity stays open; positive finishes it.
		prefs.edit().putBoolean("HaveWidget", true).commit();
		WidgetConfigActivity activity = configure(widgetId);
		activity.findViewById(R.id.button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prefs.getBoolean("HaveWidget", true));
		assertEquals(WidgetConfigActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void widgetButtonBroadcastsItsId() {
		tapWidget();
		Intent sent = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(FailWidget.ACTION_WIDGET_RECEIVER, sent.getAction());
		assertEquals(widgetId, sent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
	}

	@Test
	public void widgetTapPlaysTheStoredSound() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Shadows are collected in creation order, so index 0 is the first tap's player and index
		// 1 the second's.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

		tapWidget();
		// Nothing is stored under Widget yet, and that unset value leads to whawha.
		assertEquals(R.raw.whawha, players.get(0).getSourceResId());
		prefs.edit().putInt("Widget", 15).commit();
		tapWidget();
		assertEquals(R.raw.ba_dum_tss, players.get(1).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
		// Each player is released once its sound has played.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Advancing the clock by a second lets both players finish their sounds, after which each
		// one reports END.
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
	}
}
