/*
 * Hosts a sound board that plays one sample from an in-memory SoundPool at the current media
 * volume and a chosen speed. onCreate loads only sound 1, the spinner listener loads each further
 * sample when it is picked, and checking cb_zufall loads every sample through komplettLaden so
 * that random play can use any id. soundsMap links the ids 1 to 17 to the sample ids that
 * SoundPool returns, and playSound looks its key up there. A "ratecount" counter in the "MyPrefs"
 * preferences goes up on each double-back exit, and onCreate uses it to decide when to show the
 * rating dialog.
 */
package de.zenvebex.failbutton;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.HashMap;
import java.util.Random;

public class FailButtonActivity extends Activity implements AdListener, CompoundButton.OnCheckedChangeListener {
	public Context context = this;

	public AlertDialog ad_about;
	public AlertDialog ad_rate;
	public Toast myToast;

	/**
	 * Keys used in soundsMap and in the sound field; laden and komplettLaden tie each key to one
	 * raw resource.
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

	public AdView mAdmView;
	public Button bt_close;
	public boolean loaded;
	public Spinner sp_sounds;
	public Adapter adapter;
	/**
	 * Key of the sample that playSound plays, set by the spinner or drawn at random; it starts as
	 * SOUND1 because onCreate loads that sample.
	 */
	public int sound = SOUND1;
	public CheckBox cb_zufall;

	public RadioButton radioSpeedLo;
	public RadioButton radioSpeedFast;

	public static Boolean n = false;

	/**
	 * Time of the last back press in milliseconds. The starting -1 makes the gap to the first
	 * press large enough that the first press only shows the exit toast.
	 */
	private long lastTouchTime = -1;

	/**
	 * Creates the Mediamap<br>
	 * SoundPool(int maxStreams,int streamType, int srcQuality)
	 */
	public SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
	/**
	 * Maps a sound key to the id that SoundPool.load returned. playSound reads only this map, so a
	 * key with no entry has no sample to play.
	 */
	public HashMap<Integer, Integer> soundsMap = new HashMap<Integer, Integer>();

	/**
	 * Called when the activity is first created.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// Starter fuers Rate Männchen
		
		SharedPreferences MyPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		
      // The dialog appears on the launches where the stored count is 2, 5, 10, 27, 33 or 115.
      // Rating sets the count to 100, so from then on only 115 can match, which needs 15 more
      // double-back exits.
      Integer ratecount = MyPrefs.getInt("ratecount", 0);
      if (ratecount == 2 || ratecount == 5 || ratecount ==10 || ratecount == 27|| ratecount == 33|| ratecount == 115) {
           RateDialog();
      }

		// The spinner's position drives MyOnItemSelectedListener, which sets sound and loads that
		// sample.
		Spinner sp_sounds = (Spinner) findViewById(R.id.sp_sounds);
		String[] ar_sounds = getResources().getStringArray(R.array.ar_sounds);
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item, ar_sounds);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_sounds.setAdapter(adapter);
		
		sp_sounds.setOnItemSelectedListener(new MyOnItemSelectedListener());
		bt_close = (Button) findViewById(R.id.bt_close);
		// The close button stays hidden until onReceiveAd makes it visible.
		bt_close.setVisibility(View.GONE);

		cb_zufall = (CheckBox) findViewById(R.id.cb_zufall);
		cb_zufall.setOnCheckedChangeListener(this);

		radioSpeedLo = (RadioButton)findViewById(R.id.radioSpeedLo);
		radioSpeedFast = (RadioButton)findViewById(R.id.radioSpeedFast);
		
		radioSpeedLo.setOnCheckedChangeListener(this);
		radioSpeedFast.setOnCheckedChangeListener(this);

		// Only sound 1 is loaded here, because laden has no branch for SOUND1.
		soundsMap.put(SOUND1, soundPool.load(this, R.raw.whawha, 1));

		mAdmView = (AdView) findViewById(R.id.adView);
		mAdmView.setAdListener(this);
		// One toast is reused for every message, so each new text replaces the one being shown.
		myToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);

	}

	/**
	 * Builds the rating dialog, which is shown from onCreate at the counts listed there and from
	 * the rate menu item.
	 */
	private void RateDialog() 
	{
		AlertDialog.Builder ad_rate = new AlertDialog.Builder(this);
		
		SharedPreferences MyPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		final SharedPreferences.Editor editor = MyPrefs.edit();
		
		ad_rate.setTitle(getResources().getString(R.string.rateTitle));
		ad_rate.setMessage(getResources().getString(R.string.rateMessage));
		ad_rate.setPositiveButton(getString(R.string.rateStars),new DialogInterface.OnClickListener() 
				 {
					public void onClick(DialogInterface dialog, int which) 
					{
						Intent it_rate = new Intent(Intent.ACTION_VIEW);
						it_rate.setData(Uri.parse("market://details?id=de.zenvebex.failbutton"));
						startActivity(it_rate);
						myToast.setText("Cheers Man!");
						myToast.show();
						
						// Setting the count to 100 takes it past every trigger value except 115.
						editor.putInt("ratecount", 100);
						editor.commit();
					}
				});
		ad_rate.setNegativeButton(getString(R.string.suggestion),new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						sentmail(null);
					}
				});
		ad_rate.setIcon(R.drawable.ic_rate);
		ad_rate.show();
	}

	/**
	 * Plays the selected or a random sample at the current media volume, with a speed taken from
	 * the radio buttons.
	 */
	public void playSound(View v) {

		// Random-Auswahl
		if (cb_zufall.isChecked()) {
			Random random = new Random();
			// nextInt(17) gives 0..16, so the shuffle picks any sound id from 1 to 17.
			// komplettLaden must have run first so every id in that range has a sample.
			sound = random.nextInt(17) + 1;		
		}
		
		
		// The speed is 0.6 when radioSpeedLo is checked, 1.7 when radioSpeedFast is checked, and
		// otherwise 1.0, all within the 0.5 to 2.0 range that the comment below gives.
		float fSpeed = 1.0f;
		if  (radioSpeedLo.isChecked()){
			fSpeed = 0.6f;
		}
		else if  (radioSpeedFast.isChecked()){
			fSpeed = 1.7f;
		}
		
		AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Example: a current volume of 7 and a maximum of 15 give 7 / 15 ≈ 0.47 for each channel.
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// Volume on a scale of 0 to 1 (it's a percentage)
		float volume = streamVolumeCurrent / streamVolumeMax;
		/* Play the sound with: SampleID, leftVolume, rightVolume, priority (highest wins), loop(0=notLoop, -1=forever), speed (between 0.5 - 2.0)
		 */
		soundPool.play(soundsMap.get(sound), volume, volume, 1, 0,
				fSpeed);

	}

	/**
	 * Loads the sample for one key from 2 to 17 into the pool and stores its id; key 1 and any
	 * other value match no branch and change nothing.
	 */
	public void laden(int sound) {

		if (sound == SOUND2) {
			soundsMap.put(SOUND2, soundPool.load(this, R.raw.dodo, 1));
		} else if (sound == SOUND3) {
			soundsMap.put(SOUND3, soundPool.load(this, R.raw.whawha_tromb, 1));
		} else if (sound == SOUND4) {
			soundsMap.put(SOUND4, soundPool.load(this, R.raw.bahbow, 1));
		} else if (sound == SOUND5) {
			soundsMap.put(SOUND5, soundPool.load(this, R.raw.tuba, 1));
		} else if (sound == SOUND6) {
			soundsMap.put(SOUND6, soundPool.load(this, R.raw.uiuiui, 1));
		} else if (sound == SOUND7) {
			soundsMap.put(SOUND7, soundPool.load(this, R.raw.buzzer, 1));
		} else if (sound == SOUND8) {
			soundsMap.put(SOUND8, soundPool.load(this, R.raw.epicvoice, 1));
		} else if (sound == SOUND9) {
			soundsMap.put(SOUND9, soundPool.load(this, R.raw.fart, 1));
		} else if (sound == SOUND10) {
			soundsMap.put(SOUND10, soundPool.load(this, R.raw.pacman, 1));
		} else if (sound == SOUND11) {
			soundsMap.put(SOUND11, soundPool.load(this, R.raw.unaccaptable, 1));
		} else if (sound == SOUND12) {
			soundsMap.put(SOUND12, soundPool.load(this, R.raw.wheel, 1));
		} else if (sound == SOUND13) {
			soundsMap.put(SOUND13, soundPool.load(this, R.raw.boo, 1));
		} else if (sound == SOUND14) {
			soundsMap.put(SOUND14, soundPool.load(this, R.raw.fus_ro_dah_short,
					1));
		} else if (sound == SOUND15) {
			soundsMap
					.put(SOUND15, soundPool.load(this, R.raw.vuvuzela_1, 1));
		} else if (sound == SOUND16) {
			soundsMap.put(SOUND16, soundPool.load(this, R.raw.ba_dum_tss, 1));
		} else if (sound == SOUND17) {
			soundsMap.put(SOUND17, soundPool.load(this, R.raw.nelson, 1));
		}
	}

	/**
	 * Loads keys 2 to 17 at once. It runs when cb_zufall is checked, so that random play finds an
	 * entry for every key.
	 */
	public void komplettLaden() {
		soundsMap.put(SOUND2, soundPool.load(this, R.raw.dodo, 1));
		soundsMap.put(SOUND3, soundPool.load(this, R.raw.whawha_tromb, 1));
		soundsMap.put(SOUND4, soundPool.load(this, R.raw.bahbow, 1));
		soundsMap.put(SOUND5, soundPool.load(this, R.raw.tuba, 1));
		soundsMap.put(SOUND6, soundPool.load(this, R.raw.uiuiui, 1));
		soundsMap.put(SOUND7, soundPool.load(this, R.raw.buzzer, 1));
		soundsMap.put(SOUND8, soundPool.load(this, R.raw.epicvoice, 1));
		soundsMap.put(SOUND9, soundPool.load(this, R.raw.fart, 1));
		soundsMap.put(SOUND10, soundPool.load(this, R.raw.pacman, 1));
		soundsMap.put(SOUND11, soundPool.load(this, R.raw.unaccaptable, 1));
		soundsMap.put(SOUND12, soundPool.load(this, R.raw.wheel, 1));
		soundsMap.put(SOUND13, soundPool.load(this, R.raw.boo, 1));
		soundsMap.put(SOUND14, soundPool.load(this, R.raw.fus_ro_dah_short, 1));
		soundsMap.put(SOUND15, soundPool.load(this, R.raw.vuvuzela_1, 1));
		soundsMap.put(SOUND16, soundPool.load(this, R.raw.ba_dum_tss, 1));
		soundsMap.put(SOUND17, soundPool.load(this, R.raw.nelson, 1));
	}

	/**
	 * After a 100 ms delay, scrolls the view with id MainScrollView to its bottom; it looks that
	 * view up by id.
	 */
	public void ScrollTo(final View sv) {
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ScrollView sv = (ScrollView) findViewById(R.id.MainScrollView);
				sv.smoothScrollTo(0, sv.getBottom());
			}
		}, 100);
	}

	/**
	 * Turns a spinner position into a sound key and loads that sample, so that the next playSound
	 * call plays it.
	 */
	public class MyOnItemSelectedListener implements
			AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			
			// Child 0 is taken as the text view that shows the chosen item, and it is styled bold
			// italic white.
			TextView tv = (TextView) parent.getChildAt(0);
			tv.setTypeface(null, Typeface.BOLD_ITALIC);
			tv.setTextColor(Color.WHITE);

			// Picking a sound unchecks random mode, so the chosen key is not replaced by a random
			// one.
			cb_zufall.setChecked(false);

			// Positions 0 to 13 map to keys 1 to 14. Position 14 maps to SOUND16, position 15 to
			// SOUND15 and position 16 to SOUND17.
			if (parent.getSelectedItemPosition() == 0) {
				sound = SOUND1;
				laden(sound);
			} else if (parent.getSelectedItemPosition() == 1) {
				sound = SOUND2;
				laden(sound);
			} else if (parent.getSelectedItemPosition() == 2) {
				sound = SOUND3;
				laden(sound);
			} else if (parent.getSelectedItemPosition() == 3) {
				sound = SOUND4;
				laden(sound);
			} else if (parent.getSelectedItemPosition() == 4) {
				sound = SOUND5;
				laden(sound);
			} else if (parent.getSelectedItemPosition() == 5) {
				sound = SOUND6;
				laden(sound);
			} else if (parent.getSelectedItemPosition() == 6) {
				sound = SOUND7;
				laden(sound);
			} else if (parent.getSelectedItemPosition() == 7) {
				sound = SOUND8;
				laden(sound);
			} else if (parent.getSelectedItemPosition() == 8) {
				sound = SOUND9;
				laden(sound);
			} else if (parent.getSelectedItemPosition() == 9) {
				sound = SOUND10;
				laden(sound);
			} else if (parent.getSelectedItemPosition() == 10) {
				sound = SOUND11;
				laden(sound);
			} else if (parent.getSelectedItemPosition() == 11) {
				sound = SOUND12;
				laden(sound);
			} else if (parent.getSelectedItemPosition() == 12) {
				sound = SOUND13;
				laden(sound);
			} else if (parent.getSelectedItemPosition() == 13) {
				sound = SOUND14;
				laden(sound);
			} else if (parent.getSelectedItemPosition() == 14) {
				sound = SOUND16;
				laden(sound);
			} else if (parent.getSelectedItemPosition() == 15) {
				sound = SOUND15;
				laden(sound);
			} else if (parent.getSelectedItemPosition() == 16) {
				sound = SOUND17;
			}
			// This call also loads the sample for position 16, whose branch above only sets the
			// key.
			laden(sound);
			
		}

		public void onNothingSelected(AdapterView parent) {
			// Do nothing.
		}
	}

	/**
	 * Opens the market page of the pro package and shows a toast.
	 */
	public void proVersion(View v) {
		Intent it_pro = new Intent(Intent.ACTION_VIEW);
		it_pro.setData(Uri.parse("market://details?id=de.zenvebex.failbutton.pro"));
		startActivity(it_pro);
		myToast.setText("Cheers Man!");
		myToast.show();
	}

	public void changeView(View v) {
		

			// The pool is released before finish, so this instance can play no sounds after the
			// switch.
			Intent intent = new Intent().setClass(FailButtonActivity.this,
					ListActivity.class);

			// Starten der neuen Activity
			startActivity(intent);

			// Die zurückliegende Activity sollte beendet werden, damit sie
			// nicht im Back Handling auftaucht.
			soundPool.release();
			finish();
		
	}

	/**
	 * Sends a plain-text email with a fixed address and subject through an app chooser; the
	 * dialogs call it with a null view.
	 */
	public void sentmail(View view) {
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"feedback@mail.example" });
			i.putExtra(android.content.Intent.EXTRA_SUBJECT,"Feedback Fail Button");
			startActivity(Intent.createChooser(i, "Choose your Email-App"));
			myToast.setText("Write in German or English pls!");
			myToast.show();
	}

	/**
	 * Exits only on a second press within 1050 ms. Example: a press at 5000 ms stores that time,
	 * and a press at 5800 ms gives a gap of 800, so the app releases the pool, counts the exit and
	 * finishes.
	 */
	public void onBackPressed() {

		SharedPreferences MyPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = MyPrefs.edit();
		
		final long thisTime = System.currentTimeMillis();
		if (thisTime - lastTouchTime < 1050) {
			lastTouchTime = -1;
			soundPool.release();
			
			// Rate Zähler bonus
			editor.putInt("ratecount", (MyPrefs.getInt("ratecount", 0) + 1));
			// The counter is increased only on a real exit, and onCreate checks it on the next
			// launch.
			editor.commit();
			
			finish();
		} else {
			myToast.setText(R.string.exit);
			myToast.show();
			lastTouchTime = thisTime;
		}
	}

	public void onPresentScreen(Ad ad) {

	}

	public void onReceiveAd(Ad ad) {
		// Shows the close button that onCreate hid, once an ad has loaded.
		bt_close.setVisibility(View.VISIBLE);
		// Hier könnte man überprüfen, ob überhaupt eine Werbung angezeigt wurde, bei allen Methoden

	}

	public void onDismissScreen(Ad ad) {

	}

	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {

	}

	public void onLeaveApplication(Ad ad) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.bottom_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled item leaves erg false; only the default branch returns the superclass
		// result.
		boolean erg = false;

		SharedPreferences MyPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

		SharedPreferences.Editor editor = MyPrefs.edit();

		switch (item.getItemId()) {
		case R.id.ueber:
			
			AlertDialog ad_about = new AlertDialog.Builder(this).create();
			ad_about.setMessage(getResources().getString(R.string.aboutMessage));
			ad_about.setButton(getString(R.string.rate),new DialogInterface.OnClickListener() 
            		{
						public void onClick(DialogInterface dialog,	int which) 
						{
							Intent it_rate = new Intent(Intent.ACTION_VIEW);
							it_rate
									.setData(Uri
											.parse("market://details?id=de.zenvebex.failbutton"));
							startActivity(it_rate);
						}
					});
			ad_about.setButton2("Email",new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog,	int which) 
						{
							sentmail(null);
						}
					});
			ad_about.setIcon(R.drawable.ic_rate);
			ad_about.show();
			break;
		case R.id.more:
			Intent it_more = new Intent(Intent.ACTION_VIEW);
			it_more.setData(Uri
					.parse("market://search?q=pub:Sample Publisher"));
			startActivity(it_more);	
			break;

		case R.id.rate:
		     RateDialog();
		break;
		default:
			erg = super.onOptionsItemSelected(item);
		}
		return erg;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking cb_zufall loads every sample; unchecking it loads nothing. Any change on a
		// speed radio only shows the pro toast.
		if (buttonView.equals(cb_zufall)) {
			if (isChecked) {
				komplettLaden();
			}
		} else if (buttonView.equals(radioSpeedFast) || buttonView.equals(radioSpeedLo)){
			myToast.setText("Smooth Speed Chaning is avaiable in PRO!");
			myToast.show();
		}
		
			

	}

}
