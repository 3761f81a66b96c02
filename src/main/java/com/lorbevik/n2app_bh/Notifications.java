/*
 * Displays the text of a push message passed in the "PushMsg" extra, in the language stored under
 * "lang", and offers a button on to HomeActivity. The button sends "LoadPush" set to "Y", which
 * makes HomeActivity load the push message list, and then finishes this screen.
 */
package com.lorbevik.n2app_bh;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows a pushed GCM message ("PushMsg") and leads on to the home page's push messages.
 */
public class Notifications extends Activity {

    public static final String PREFS_NAME = "login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        // Same language step as on the login screen, done before setContentView so that the layout
        // text follows it.
        if (settings.getString("lang", "").equals("zh")) { conf.locale = Locale.TRADITIONAL_CHINESE; }
        if (settings.getString("lang", "").equals("en")) { conf.locale = Locale.ENGLISH; }
        res.updateConfiguration(conf, res.getDisplayMetrics());

        setContentView(R.layout.notifications);
        ((TextView) findViewById(R.id.txt_push_msg)).setText(getIntent().getStringExtra("PushMsg"));
        findViewById(R.id.btn_push_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Notifications.this, HomeActivity.class);
                intent.putExtra("LoadPush", "Y");
                // CLEAR_TOP clears any screens above an existing HomeActivity in the task instead
                // of stacking another on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }
}
