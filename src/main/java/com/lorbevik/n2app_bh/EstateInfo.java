/*
 * Applies the language saved in the "login" preferences to the resource configuration, sends one
 * analytics event, shows the mgt_office layout and replaces the action bar title with a centered
 * custom text view. The resolved language code is stored in the public static lang field. Both the
 * back key and any action bar item return to LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and a fade
 * transition.
 */
package com.lorbevik.n2app_bh;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Locale;
import java.util.Map;

public class EstateInfo extends Activity {

    private static final String TAG = "EstateInfo";
    public boolean conn_status = false;
    public static String eMail;
    public static String tel;
    public static String lang;
    private Thread thread = null;
    /**
     * GCMIntentService uses the same file name, so the language and user name saved there are
     * shared with this screen.
     */
    public static final String PREFS_NAME = "login";
    TextView txt_office_email, txt_office_tel, txt_office_email_title;
    Tracker tracker_EstateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // locale handling
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        Resources res = getResources();
        Configuration conf = res.getConfiguration();

        // Only "zh" and "en" change the locale; any other saved value, or none, keeps the locale
        // already in the configuration.
        if (settings.getString("lang", "").toString().equals("zh")) {
            conf.locale = Locale.TRADITIONAL_CHINESE;
        }

        if (settings.getString("lang", "").toString().equals("en")) {
            conf.locale = Locale.ENGLISH;
        }
        // Holds the saved preference, or when that is empty, the configuration locale's language;
        // for example, with nothing saved on an English device it becomes "en".
        lang = settings.getString("lang", "").toString();
        if (lang == "") {
            lang = conf.locale.getLanguage();
        }
        // This has to run before setContentView, so the layout and R.string.estate_info resolve
        // against the chosen locale.
        res.updateConfiguration(conf, res.getDisplayMetrics());

        // An event is sent on every onCreate, so a recreated activity (after rotation, say)
        // reports again.
        tracker_EstateInfo = GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);
        HitBuilders.EventBuilder evtBd = new HitBuilders.EventBuilder().
                setCategory("One Beacon Hill").
                setAction("Estate Info").
                setLabel("Android").
                setValue(0);

        Map<String, String> hitData = evtBd.build();
        tracker_EstateInfo.send(hitData);

        setContentView(R.layout.mgt_office);
        // /////////// START OF ACTION BAR

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setIcon(R.drawable.back);

        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#825713"));
        getActionBar().setBackgroundDrawable(colorDrawable);

        // OR-ing DISPLAY_SHOW_CUSTOM into the current options keeps the home and up settings made
        // above and lets the custom view show.
        final int ActionBarDisplayOptions = getActionBar().getDisplayOptions();
        getActionBar().setDisplayOptions(ActionBarDisplayOptions | ActionBar.DISPLAY_SHOW_CUSTOM);
        TextView titleTextView = new TextView(getActionBar().getThemedContext());
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setText(R.string.estate_info);
        titleTextView.setTextColor(Color.parseColor("#FFFFFF"));

        // The size is in scaled pixels, so it follows the user's font size setting.
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25f);

        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        titleTextView.setLayoutParams(layoutParams);
        getActionBar().setCustomView(titleTextView);

    }

    @Override
    public void onBackPressed() {
        Intent myIntent = new Intent(EstateInfo.this, LoginActivity.class);
        // When LoginActivity is already in the back stack, CLEAR_TOP finishes the activities above
        // it, this one included; super.onBackPressed is never called, so leaving this screen
        // depends on that.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        EstateInfo.this.startActivity(myIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, not only the home icon, leads back to the login screen; returning true marks
        // the selection as consumed.
        Intent myIntent = new Intent(EstateInfo.this, LoginActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        EstateInfo.this.startActivity(myIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // app icon in action bar clicked
        return true;
    }
}
