/*
 * Robolectric tests of the main activity, started the way the launcher starts it through
 * StartApp.launch. Each test taps buttons, radios, the spinner, menu items, dialog buttons or
 * back, then checks SoundPool playbacks, toasts, dialogs, started intents and the ratecount
 * preference. A test that depends on the rate dialog writes ratecount into MyPrefs before start(),
 * because the activity reads it while starting. The helpers idle the main looper after starting
 * and tapping, so work the activity posts has run before the asserts.
 */
package de.zenvebex.failbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.google.ads.AdListener;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main screen as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * The 17 sounds that shuffle must reach. The count matches the 17 spinner entries checked in
	 * launcherOpensMainScreen.
	 */
	private static final int[] SOUNDS = { R.raw.whawha, R.raw.dodo, R.raw.whawha_tromb, R.raw.bahbow,
			R.raw.tuba, R.raw.uiuiui, R.raw.buzzer, R.raw.epicvoice, R.raw.fart, R.raw.pacman,
			R.raw.unaccaptable, R.raw.wheel, R.raw.boo, R.raw.fus_ro_dah_short, R.raw.vuvuzela_1,
			R.raw.ba_dum_tss, R.raw.nelson };

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
	}

	/**
	 * The cast fails if the manifest's launcher activity is another class. Idling lets posted
	 * start-up work, such as the rate dialog, appear before the test goes on.
	 */
	private FailButtonActivity start() throws Exception {
		FailButtonActivity activity = (FailButtonActivity) StartApp.launch();
		idle();
		return activity;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ShadowSoundPool pool(FailButtonActivity activity) {
		return shadowOf(activity.soundPool);
	}

	private static void tap(FailButtonActivity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/**
	 * Each call takes the next intent the activity started, so repeated calls within one test walk
	 * through those intents in order.
	 */
	private static Intent nextStarted(FailButtonActivity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void launcherOpensMainScreen() throws Exception {
		FailButtonActivity activity = start();
		Spinner spinner = activity.findViewById(R.id.sp_sounds);
		assertEquals(17, spinner.getAdapter().getCount());
		// The close button is hidden at start and becomes visible once an ad arrives, as
		// receivedAdShowsCloseButton checks.
		assertEquals(View.GONE, activity.findViewById(R.id.bt_close).getVisibility());
	}

	@Test
	public void failButtonPlaysWhawhaAtStreamVolume() throws Exception {
		FailButtonActivity activity = start();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
		tap(activity, R.id.button);
		ShadowSoundPool.Playback played = pool(activity).getResourcePlaybacks(R.raw.whawha).get(0);
		assertEquals(9f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), played.leftVolume, 1e-6);
		assertEquals(1.0f, played.rate, 1e-6);
	}

	@Test
	public void choosingASoundUnchecksShuffleAndPlaysIt() throws Exception {
		FailButtonActivity activity = start();
		((CheckBox) activity.findViewById(R.id.cb_zufall)).setChecked(true);
		((Spinner) activity.findViewById(R.id.sp_sounds)).setSelection(14);
		// Idling lets the spinner's selection callback run; after that, shuffle is expected to be
		// unchecked and position 14, ba_dum_tss, to play.
		idle();
		assertFalse(activity.cb_zufall.isChecked());
		tap(activity, R.id.button);
		assertTrue(pool(activity).wasResourcePlayed(R.raw.ba_dum_tss));
	}

	@Test
	public void speedRadiosSetTheRateAndShowTheProNotice() throws Exception {
		FailButtonActivity activity = start();
		((RadioButton) activity.findViewById(R.id.radioSpeedLo)).setChecked(true);
		tap(activity, R.id.button);
		((RadioButton) activity.findViewById(R.id.radioSpeedFast)).setChecked(true);
		// The notice appears as soon as the fast radio is checked, before any tap. Its text is
		// matched exactly, spelling included.
		assertEquals("Smooth Speed Chaning is avaiable in PRO!", ShadowToast.getTextOfLatestToast());
		tap(activity, R.id.button);
		// Playbacks are listed in order: the slow radio gave rate 0.6 on the first tap, and the
		// fast radio gave 1.7 on the second.
		assertEquals(0.6f, pool(activity).getResourcePlaybacks(R.raw.whawha).get(0).rate, 1e-6);
		assertEquals(1.7f, pool(activity).getResourcePlaybacks(R.raw.whawha).get(1).rate, 1e-6);
	}

	@Test
	public void shufflePlaysEverySound() throws Exception {
		FailButtonActivity activity = start();
		((CheckBox) activity.findViewById(R.id.cb_zufall)).setChecked(true);
		// Clicks without idling. 400 shuffled picks make it very likely that each of the 17 sounds
		// turns up, and a miss reports its resource entry name.
		for (int i = 0; i < 400; i++) {
			activity.findViewById(R.id.button).performClick();
		}
		for (int sound : SOUNDS) {
			assertTrue(activity.getResources().getResourceEntryName(sound), pool(activity).wasResourcePlayed(sound));
		}
	}

	@Test
	public void rateDialogOpensOnlyAtItsCounts() throws Exception {
		// With ratecount 3 stored, starting shows no dialog; with 2 here, or 5 in
		// suggestionSendsFeedbackMail, it does.
		prefs.edit().putInt("ratecount", 3).commit();
		start();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		prefs.edit().putInt("ratecount", 2).commit();
		FailButtonActivity activity = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=de.zenvebex.failbutton", nextStarted(activity).getDataString());
		// After choosing to rate, ratecount holds 100, a count this class never sees open the
		// dialog.
		assertEquals(100, prefs.getInt("ratecount", 0));
	}

	@Test
	public void suggestionSendsFeedbackMail() throws Exception {
		prefs.edit().putInt("ratecount", 5).commit();
		FailButtonActivity activity = start();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		Intent chooser = nextStarted(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent in EXTRA_INTENT, so the mail fields are read
		// from that inner intent.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/plain", mail.getType());
		assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Feedback Fail Button", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Write in German or English pls!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void optionsMenu() throws Exception {
		FailButtonActivity activity = start();
		// clickMenuItem runs the activity's options-item handling for the given id without opening
		// the menu on screen.
		shadowOf(activity).clickMenuItem(R.id.ueber);
		assertEquals(activity.getString(R.string.aboutMessage),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		shadowOf(activity).clickMenuItem(R.id.more);
		assertEquals("market://search?q=pub:Sample Publisher", nextStarted(activity).getDataString());

		shadowOf(activity).clickMenuItem(R.id.rate);
		assertEquals(activity.getString(R.string.rateTitle),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void backTwiceWithin1050MsCloses() throws Exception {
		// Starting from 7 lets the one-step increase on closing show as 8.
		prefs.edit().putInt("ratecount", 7).commit();
		FailButtonActivity activity = start();
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
		Thread.sleep(1100); // the activity reads the wall clock
		// The wait went past the 1050 ms window, so this press starts a new pair and doesn't
		// finish the activity. The immediate next press does.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(8, prefs.getInt("ratecount", 0));
	}

	@Test
	public void proVersionOpensItsStorePage() throws Exception {
		FailButtonActivity activity = start();
		tap(activity, R.id.bt_proVersion);
		assertEquals("market://details?id=de.zenvebex.failbutton.pro", nextStarted(activity).getDataString());
		assertEquals("Cheers Man!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void toListOpensListAndCloses() throws Exception {
		FailButtonActivity activity = start();
		tap(activity, R.id.toList);
		// The list opens as a new activity, and the main screen finishes itself.
		assertEquals(ListActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void optionsButtonScrollsDownAfter100Ms() throws Exception {
		FailButtonActivity activity = start();
		ScrollView scroll = activity.findViewById(R.id.MainScrollView);
		activity.findViewById(R.id.button1).performClick();
		// The scroll is posted with a delay. At 90 ms nothing has moved, and after a further
		// second the view has scrolled down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(90));
		assertEquals(0, scroll.getScrollY());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(scroll.getScrollY() > 0);
	}

	@Test
	public void receivedAdShowsCloseButton() throws Exception {
		FailButtonActivity activity = start();
		// The ad view keeps its listener in a private field. Calling onReceiveAd(null) directly
		// plays the part of an ad arriving.
		AdListener listener = ReflectionHelpers.getField(activity.findViewById(R.id.adView), "adListener");
		listener.onReceiveAd(null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_close).getVisibility());
	}
}
