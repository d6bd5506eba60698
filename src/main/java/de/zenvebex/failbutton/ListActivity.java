/*
 * Shows a list of seventeen sounds and plays the one tapped. onCreate loads the seventeen raw
 * sounds into one SoundPool, keys each returned sound ID by a number from 1 to 17, and fills the
 * list from the ar_sounds string array. A tap maps the row position to one of those keys, stops
 * the stream started by the previous tap and plays the new one. Leaving through back or changeView
 * opens FailButtonActivity and releases the pool, and a long press offers ringtone and alarm items
 * that only show a toast.
 */
package de.zenvebex.failbutton;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.HashMap;

public class ListActivity extends Activity {

	/**
	 * Shared by onCreate, the tap listener, onBackPressed and changeView; it is released in
	 * changeView, after which the pool can no longer be used.
	 */
	private SoundPool soundPool;
	/**
	 * Maps each SOUND key to the sound ID that SoundPool.load returned for it; play needs that ID,
	 * not the key or the resource.
	 */
	private HashMap<Integer, Integer> soundsMap;
	/**
	 * Stream ID of the most recent play call, kept so the next tap and the back key can stop that
	 * playback.
	 */
	private int streamId;

	/**
	 * Keys into soundsMap, one per loaded sound.
	 */
	public int SOUND1 = 1;
	public int SOUND2 = 2;
	public int SOUND3 = 3;
	public int SOUND4 = 4;
	public int SOUND5 = 5;
	public int SOUND6 = 6;
	public int SOUND7 = 7;
	public int SOUND8 = 8;
	public int SOUND9 = 9;
	public int SOUND10 = 10;
	public int SOUND11 = 11;
	public int SOUND12 = 12;
	public int SOUND13 = 13;
	public int SOUND14 = 14;
	public int SOUND15 = 15;
	public int SOUND16 = 16;
	public int SOUND17 = 17;
	/**
	 * Key chosen by the last tap; a position with no matching branch leaves it at its previous
	 * value, so the earlier sound plays again.
	 */
	public int sound = SOUND1;
	public String[] ar_sounds;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);


		// Up to four streams can play at once on the music stream, which is also the stream whose
		// volume the tap handler reads.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		//decode the audio resources and place them into a hashed map for future references
		soundsMap = new HashMap<Integer, Integer>();

		// load returns a sound ID straight away while decoding goes on in the background.
		soundsMap.put(SOUND1, soundPool.load(this, R.raw.whawha,1));
		soundsMap.put(SOUND2, soundPool.load(this, R.raw.dodo,1));
		soundsMap.put(SOUND3, soundPool.load(this, R.raw.whawha_tromb,1));
		soundsMap.put(SOUND4, soundPool.load(this, R.raw.bahbow,1));
		soundsMap.put(SOUND5, soundPool.load(this, R.raw.tuba,1));
		soundsMap.put(SOUND6, soundPool.load(this, R.raw.uiuiui,1));
		soundsMap.put(SOUND7, soundPool.load(this, R.raw.buzzer,1));
		soundsMap.put(SOUND8, soundPool.load(this, R.raw.epicvoice,1));
		soundsMap.put(SOUND9, soundPool.load(this, R.raw.fart,1));
		soundsMap.put(SOUND10, soundPool.load(this, R.raw.pacman,1));
		soundsMap.put(SOUND11, soundPool.load(this, R.raw.unaccaptable,1));
		soundsMap.put(SOUND12, soundPool.load(this, R.raw.wheel,1));
		soundsMap.put(SOUND13, soundPool.load(this, R.raw.boo,1));
		soundsMap.put(SOUND14, soundPool.load(this, R.raw.fus_ro_dah_short,1));
		soundsMap.put(SOUND15, soundPool.load(this, R.raw.vuvuzela_1,1));
		soundsMap.put(SOUND16, soundPool.load(this, R.raw.ba_dum_tss,1));
		soundsMap.put(SOUND17, soundPool.load(this, R.raw.nelson,1));

		// Rows appear in the order of this array, so the position-to-key branches in the tap
		// handler depend on that order.
		ar_sounds = getResources().getStringArray(R.array.ar_sounds); 
		ListAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), 
				android.R.layout.simple_list_item_1, ar_sounds);

		ListView lv_sounds = (ListView)findViewById(R.id.lv_sounds);
		lv_sounds.setAdapter(adapter);
		// Enables the long-press menu built in onCreateContextMenu for the list rows.
		registerForContextMenu(lv_sounds);


		lv_sounds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
				float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
				float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// Plays at the current music volume as a fraction of its maximum; for example, 6
				// of 15 gives 0.4, used for both channels.
				float volume = streamVolumeCurrent / streamVolumeMax;

				// SoundPool.stop takes the stream ID that play returned, saved in streamId.
				soundPool.stop(streamId);

				// Turns the row position into a soundsMap key, with position 0 giving SOUND1.
				if(position == 0){sound = SOUND1 ;}	
				else if(position == 1){sound = SOUND2 ;}
				else if(position == 2){sound = SOUND3 ;}
				else if(position == 3){sound = SOUND4 ;}
				else if(position == 4){sound = SOUND5 ;}
				else if(position == 5){sound = SOUND6 ;}
				else if(position == 6){sound = SOUND7 ;}
				else if(position == 7){sound = SOUND8 ;}
				else if(position == 8){sound = SOUND9 ;}
				else if(position == 9){sound = SOUND10	;}
				else if(position == 10){sound = SOUND11	;}
				else if(position == 11){sound = SOUND12 ;}
				else if(position == 12){sound = SOUND13 ;}
				else if(position == 13){sound = SOUND14 ;}
				else if(position == 14){sound = SOUND16 ;}
				else if(position == 15){sound = SOUND15	;}
				else if(position == 16){sound = SOUND17	;}

				//play the sound with the correct volume
				streamId = soundPool.play(soundsMap.get(sound), volume, volume, 1, 0, 1f);



			}});

	}
	/**
	 * Opens the market details URI through ACTION_VIEW, then shows a short toast; the View
	 * parameter matches the signature a layout onClick attribute needs.
	 */
	public void proVersion(View v) {
		Intent it_pro = new Intent(Intent.ACTION_VIEW);
		it_pro.setData(Uri.parse("market://details?id=de.zenvebex.failbutton.pro"));
		startActivity(it_pro);
		Toast.makeText(getApplicationContext(), "Cheers Man!", Toast.LENGTH_SHORT).show();
	}
	/**
	 * Starts FailButtonActivity and then finishes this one; releasing the pool frees its loaded
	 * sounds, so nothing may be played through it afterwards.
	 */
	public void changeView (View v){
		Intent intent = new Intent().setClass(this, FailButtonActivity.class);
		startActivity(intent);
		soundPool.release();
		finish();
	}
	@Override
	public void onBackPressed() {

		// Stops the stream of the last tap.
		soundPool.stop(streamId);
		// Back goes to FailButtonActivity instead of the default finish; the stop has to come
		// first because changeView releases the pool.
		changeView(null);
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		// The menu was registered on the ListView, so menuInfo carries the long-pressed row
		// position, used to title the menu with that sound's name.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		menu.setHeaderTitle(ar_sounds[info.position]);
		// Both items get the list's view ID as item ID, so onContextItemSelected can only tell
		// them apart by title.
		menu.add(Menu.NONE, v.getId(), Menu.NONE, "Set As Ringtone");
		menu.add(Menu.NONE, v.getId(), Menu.NONE, "Set as Alarm");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Matches on words in the titles set in onCreateContextMenu, so renaming those items
		// breaks this check. Both items show the same toast and return true to mark the selection
		// handled.
		if(item.getTitle().toString().contains("Ringtone")){Toast.makeText(this, "Only available in PRO", Toast.LENGTH_SHORT).show();
		return true;}
		else if(item.getTitle().toString().contains("Alarm")){Toast.makeText(this, "Only available in PRO", Toast.LENGTH_SHORT).show();
		return true;}

		// False lets any other item fall through to default handling.
		return false;
	}
}
