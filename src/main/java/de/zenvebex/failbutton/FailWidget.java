/*
 * Runs a home-screen widget whose button plays a sound through MediaPlayer. onUpdate gives each
 * widget a broadcast PendingIntent with the action ACTION_WIDGET_RECEIVER, and onReceive answers
 * that broadcast by playing the sound whose number is stored under "Widget" in "MyPrefs". Deletion
 * broadcasts are passed to onDeleted, and no other broadcast reaches the superclass handler.
 */
package de.zenvebex.failbutton;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.widget.RemoteViews;

public class FailWidget extends AppWidgetProvider {

	/**
	 * Custom action that marks a widget-button tap, so onReceive can tell it apart from system
	 * broadcasts.
	 */
	public static String ACTION_WIDGET_RECEIVER = "ActionReceiverWidget";
	/**
	 * Static and overwritten in each loop of onUpdate, so after that loop it holds the last id in
	 * the array.
	 */
	public static int appWidgetId;
	public SharedPreferences.Editor editor;

	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		final int N = appWidgetIds.length;
		for (int i = 0; i < N; i++) {
			appWidgetId = appWidgetIds[i];
			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
	}

	public static void updateAppWidget(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId) {

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget);

		Intent configIntent = new Intent(context, FailWidget.class);
		configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		configIntent.setAction(ACTION_WIDGET_RECEIVER);

		// Using the widget id as the request code keeps each widget's PendingIntent separate, so
		// the extras of one widget do not replace those of another.
		PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context,
				appWidgetId, configIntent, 0);

		remoteViews.setOnClickPendingIntent(R.id.widget_button,
				actionPendingIntent);

		appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// A deletion broadcast with a valid id goes to onDeleted and skips super.onReceive in the
		// else branch.
		if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
			final int appWidgetId = intent.getExtras().getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
			if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
				this.onDeleted(context, new int[] { appWidgetId });
			}
		} else {

			if (intent.getAction().equals(ACTION_WIDGET_RECEIVER)) {

				MediaPlayer mPlay = null;
				/*
				 * MediaPlayer.create takes two inputs: Context context and
				 * resource id of the sound to be played
				 */
				SharedPreferences MyPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

				editor = MyPrefs.edit();

				// The stored number chooses the sample, with 1 as the default; a value outside 1
				// to 17 plays nothing and leaves mPlay null.
				Integer widget = context.getSharedPreferences("MyPrefs",
						Context.MODE_PRIVATE).getInt("Widget", 1);

				if (widget == 1) {
					mPlay = MediaPlayer.create(context, R.raw.whawha);
					mPlay.start();
				} else if (widget == 2) {
					mPlay = MediaPlayer.create(context, R.raw.dodo);
					mPlay.start();
				} else if (widget == 3) {
					mPlay = MediaPlayer.create(context, R.raw.whawha_tromb);
					mPlay.start();
				} else if (widget == 4) {
					mPlay = MediaPlayer.create(context, R.raw.bahbow);
					mPlay.start();
				} else if (widget == 5) {
					mPlay = MediaPlayer.create(context, R.raw.tuba);
					mPlay.start();
				} else if (widget == 6) {
					mPlay = MediaPlayer.create(context, R.raw.uiuiui);
					mPlay.start();
				} else if (widget == 7) {
					mPlay = MediaPlayer.create(context, R.raw.buzzer);
					mPlay.start();
				} else if (widget == 8) {
					mPlay = MediaPlayer.create(context, R.raw.epicvoice);
					mPlay.start();
				} else if (widget == 9) {
					mPlay = MediaPlayer.create(context, R.raw.fart);
					mPlay.start();
				} else if (widget == 10) {
					mPlay = MediaPlayer.create(context, R.raw.pacman);
					mPlay.start();
				} else if (widget == 11) {
					mPlay = MediaPlayer.create(context, R.raw.unaccaptable);
					mPlay.start();
				} else if (widget == 12) {
					mPlay = MediaPlayer.create(context, R.raw.wheel);
					mPlay.start();
				} else if (widget == 13) {
					mPlay = MediaPlayer.create(context, R.raw.boo);
					mPlay.start();
				} else if (widget == 14) {
					mPlay = MediaPlayer.create(context, R.raw.fus_ro_dah_short);
					mPlay.start();
				} else if (widget == 15) {
					// In this list 15 is ba_dum_tss and 16 is vuvuzela_1, the reverse of the key
					// order used in the activity.
					mPlay = MediaPlayer.create(context, R.raw.ba_dum_tss);
					mPlay.start();
				} else if (widget == 16) {
					mPlay = MediaPlayer.create(context, R.raw.vuvuzela_1);
					mPlay.start();
				} else if (widget == 17) {
					mPlay = MediaPlayer.create(context, R.raw.nelson);
					mPlay.start();
				}
				// Each tap creates a new player, which releases itself when its sound has played.
				if (mPlay != null) {
					mPlay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							mp.release();
						}
					});
				}
			}

			// Passes the broadcast on, including the system update broadcast that leads to
			// onUpdate.
			super.onReceive(context, intent);
		}
	}
}
