/*
 * Configuration screen shown when a home-screen widget is added. It lists the same sound names as
 * the main list and, on a tap, stores the chosen sound number under "Widget" in the MyPrefs
 * preferences, asks FailWidget to update the widget and returns RESULT_OK with the widget ID.
 * ErrorDialog offers to clear the HaveWidget flag in the same preferences and reopen this screen
 * for the same widget.
 */
package de.zenvebex.failbutton;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

public class WidgetConfigActivity extends Activity{
	/**
	 * ID of the widget being configured, read from the launching intent; stays
	 * INVALID_APPWIDGET_ID if no extra was sent.
	 */
	int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	public Spinner sp_sounds1;
	public SharedPreferences MyPrefs;
	public SharedPreferences.Editor editor;
	/**
	 * Kept because inside the anonymous dialog listeners this refers to the listener, not the
	 * activity.
	 */
	public Context context = this;

	@Override
	@TargetApi(7)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		// Set before anything else so that leaving the screen without a choice reports the widget
		// setup as cancelled to the host.
		setResult(RESULT_CANCELED);

		setContentView(R.layout.config);
		MyPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
		editor = MyPrefs.edit();


		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID, 
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		// Without a widget ID there is nothing to configure, so the screen is closed.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}

		String[] ar_sounds = getResources().getStringArray(R.array.ar_sounds); 
		ListAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), 
				android.R.layout.simple_list_item_1, ar_sounds);
		ListView lv_sounds = (ListView)findViewById(R.id.lv_sounds);
		lv_sounds.setAdapter(adapter);
		lv_sounds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Integer widget_sound = null;
				// Row position p stores sound number p+1; for example, the fifth row, position 4,
				// stores 5.
				if(position == 0){widget_sound = 1;
				FireWidget(widget_sound);}	
				else if(position == 1){widget_sound = 2 ;
				FireWidget(widget_sound);}
				else if(position == 2){widget_sound = 3 ;
				FireWidget(widget_sound);}
				else if(position == 3){widget_sound = 4 ;
				FireWidget(widget_sound);}
				else if(position == 4){widget_sound = 5 ;
				FireWidget(widget_sound);}
				else if(position == 5){widget_sound = 6 ;
				FireWidget(widget_sound);}
				else if(position == 6){widget_sound = 7 ;
				FireWidget(widget_sound);}
				else if(position == 7){widget_sound = 8 ;
				FireWidget(widget_sound);}
				else if(position == 8){widget_sound = 9 ;
				FireWidget(widget_sound);}
				else if(position == 9){widget_sound = 10 ;
				FireWidget(widget_sound);}
				else if(position == 10){widget_sound = 11 ;
				FireWidget(widget_sound);}
				else if(position == 11){widget_sound = 12 ;
				FireWidget(widget_sound);}
				else if(position == 12){widget_sound = 13 ;
				FireWidget(widget_sound);}
				else if(position == 13){widget_sound = 14 ;
				FireWidget(widget_sound);}
				else if(position == 14){widget_sound = 15 ;
				FireWidget(widget_sound);}
				else if(position == 15){widget_sound = 16 ;
				FireWidget(widget_sound);}
				else if(position == 16){widget_sound = 17 ;
				FireWidget(widget_sound);}
			}
		});
	}
	/**
	 * The widget ID extra in the result is what the host needs to accept the widget; commit writes
	 * the choice synchronously before finish.
	 */
	public void FireWidget(Integer widget_sound){
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		FailWidget.updateAppWidget(this, appWidgetManager, mAppWidgetId);
		editor.putInt("Widget", widget_sound);		   
		editor.commit();
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
		setResult(RESULT_OK, resultValue);
		finish();
	}
	/**
	 * Its View parameter fits a layout onClick handler. The positive button only closes this
	 * screen, so the widget setup stays cancelled.
	 */
	public void ErrorDialog(View v){
		AlertDialog.Builder ad_error = new AlertDialog.Builder(this);
		ad_error.setMessage("You already added a Widget to your Homescreen!" +
				"\n\nThere might be problems with multiple widgets." +
				"\nIf you still want to try to add a new Widget press 'Clear Mistakes!'.");
		ad_error.setPositiveButton("True", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		ad_error.setNegativeButton("Clear Mistakes!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Clears the flag and starts a fresh copy of this activity with the same widget
				// ID; this instance is not finished here and stays below the new one.
				editor.putBoolean("HaveWidget",false);
				editor.commit();
				Toast.makeText(context, "You can add your Widget now!",Toast.LENGTH_LONG).show();
				Intent intent = new Intent().setClass(context, WidgetConfigActivity.class);
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
				startActivity(intent);
			}
		});
		ad_error.setIcon(R.drawable.ic_rate);
		ad_error.show();
	}
}
