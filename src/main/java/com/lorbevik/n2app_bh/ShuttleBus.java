package com.lorbevik.n2app_bh;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Screen with one button that opens the shuttle bus timetable PDF. Both the physical back key and
 * the action bar return to LoginActivity.
 */
public class ShuttleBus extends Activity
{
	ImageButton btn_bus;
	Tracker tracker_Shuttle;

	// offline storage variable
	public static final String PREFS_NAME = "login";

	public static String lang;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		Resources res = getResources();
		Configuration config = res.getConfiguration();

		// Only the stored values "zh" and "en" override the device locale. Any other value leaves
		// the current locale unchanged.
		if (settings.getString("lang", "").toString().equals("zh"))
		{
			// language to zh
			config.locale = Locale.TRADITIONAL_CHINESE;
		}
		if (settings.getString("lang", "").toString().equals("en"))
		{
			// language to en
			config.locale = Locale.ENGLISH;
		}

		// get Language
		lang = settings.getString("lang", "").toString();

		if (lang == "")
		{
			lang = config.locale.getLanguage();
		}

		// This must run before setContentView so the layout and the R.string.shuttlebus title
		// resolve in the chosen language.
		res.updateConfiguration(config, res.getDisplayMetrics());

		/* Set GA */
		tracker_Shuttle = GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);

		// Sent on every onCreate, so recreating the screen, for example on rotation, records
		// another hit.
		tracker_Shuttle.send(new HitBuilders.EventBuilder().setCategory("Sample Estate").setAction("Shuttle Bus").setLabel("Android").setValue(0).build());

		setContentView(R.layout.shuttle_bus);

		// enable Actionbar back button
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setIcon(R.drawable.back);

		// Actionbar set Backgrund
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#825713")));
		// The OR keeps the flags set above and adds the custom title view.
		getActionBar().setDisplayOptions(getActionBar().getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);
		TextView textviewTitle = new TextView(getActionBar().getThemedContext());
		textviewTitle.setGravity(Gravity.CENTER);
		textviewTitle.setText(R.string.shuttlebus);
		textviewTitle.setTextColor(Color.parseColor("#FFFFFF"));
		textviewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
		// use the custom view here
		textviewTitle.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		getActionBar().setCustomView(textviewTitle);

		// display the shuttle bus timetable, when user click
		btn_bus = (ImageButton) findViewById(R.id.btn_bus);
		btn_bus.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Each click copies the file again, overwriting the copy from the previous click.
				copyFileToClientAndOpen(R.raw.shuttlebus, R.string.file_bus);
			}
		});

	}

	// when pressing physical return key
	@Override
	public void onBackPressed()
	{

		Intent home = new Intent(ShuttleBus.this, LoginActivity.class);

		// If LoginActivity is already in the task, the activities above it, including this one,
		// are closed instead of stacking a new screen.
		home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(home);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// when click return button, return to the login screen
		Intent home = new Intent(ShuttleBus.this, LoginActivity.class);

		home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(home);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

		// Any menu item, not only home, returns to login and is reported as handled.
		return true;

	}

	// copy a raw PDF resource to external storage and open it in a viewer
	public void copyFileToClientAndOpen(int resource_id, int file_path_id)
	{
		// create a file handle to client's local directory
		File externalFile = new File(getExternalFilesDir(null), getResources().getString(file_path_id));

		// get inputStream from the local raw file
		InputStream localRawFileInputStream = getResources().openRawResource(resource_id);
		try
		{
			// just build outputStream for exernal
			OutputStream externalOutputSteam = new FileOutputStream(externalFile);

			// create a byte array as the read/write bridge
			byte[] byteArray = new byte[8192];
			int length;

			// writer to outputStream, until the whole file is read
			while ((length = localRawFileInputStream.read(byteArray)) != -1)
			{
				externalOutputSteam.write(byteArray, 0, length);
			}

			localRawFileInputStream.close();
			externalOutputSteam.close();

			Log.i("file", externalFile.toString());

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(externalFile), "application/pdf");
			// Keeps the PDF viewer out of the back stack once the user leaves it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
		}
		catch (IOException | ActivityNotFoundException e)
		{
			// If the copy fails, or no app can show a PDF, the error is only logged.
			Log.w("ExternalStorage", "Error writing " + externalFile, e);
		}
	}
}
