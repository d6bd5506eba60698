/*
 * Robolectric tests for the sound list activity. Each test gets a freshly set-up activity from the
 * fields, then clicks list rows, long-presses a row or presses buttons and back. The checks go
 * through Robolectric shadows and cover played sounds, the context-menu dialog, toasts and started
 * intents.
 */
package de.zenvebex.failbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The list screen. */
@RunWith(RobolectricTestRunner.class)
public class ListScreenTest {
	/**
	 * JUnit makes a new instance for each test, so these initialisers give every test its own
	 * activity. setup() has already created, resumed and shown it.
	 */
	private final ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
	private final ListView list = activity.findViewById(R.id.lv_sounds);

	@Test
	public void tapPlaysThatPositionsSound() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
		// The pool is a private field, so it is read by reflection, and renaming the field breaks
		// this test.
		ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(activity, "soundPool"));
		int[][] positionToSound = { { 0, R.raw.whawha }, { 14, R.raw.ba_dum_tss }, { 16, R.raw.nelson } };
		for (int[] pair : positionToSound) {
			shadowOf(list).performItemClick(pair[0]);
			ShadowSoundPool.Playback played = pool.getResourcePlaybacks(pair[1]).get(0);
			// The expected volume is the level just set over the stream maximum; for example, 9 of
			// 15 gives 0.6.
			assertEquals(9f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), played.leftVolume, 1e-6);
		}
	}

	@Test
	public void longPressMenuIsOnlyInPro() {
		// Lays the rows out so that getChildAt(2) returns a view that can be long-pressed.
		shadowOf(list).populateItems();
		for (int item = 0; item < 2; item++) {
			list.getChildAt(2).showContextMenu();
			AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Wha Wha Trombone", shadowOf(menu).getTitle().toString());
			shadowOf(menu).clickOnItem(item);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("Only available in PRO", ShadowToast.getTextOfLatestToast());
			// Clears the toast so the next menu item can't pass on the previous item's text.
			ShadowToast.reset();
		}
	}

	@Test
	public void backOpensMainScreenAndProButtonTheProPage() {
		activity.findViewById(R.id.bt_proVersion).performClick();
		assertEquals("market://details?id=de.zenvebex.failbutton.pro",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals("Cheers Man!", ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity hands out started intents in order. The store intent was already
		// taken above, so this call gets the intent started by back.
		activity.onBackPressed();
		assertEquals(FailButtonActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
