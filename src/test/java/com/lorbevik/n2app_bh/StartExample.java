/*
 * Looks up the activity in this package that answers MAIN with CATEGORY_LAUNCHER and builds it
 * with an intent set up the way the launcher sends it. It then walks the view tree from the
 * window's decor view. print recurses depth-first through view groups and prints each TextView,
 * using the hint in brackets when the text is empty.
 */
package com.lorbevik.n2app_bh;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start example, kept out of the default test run: with the web service stand-in
 * running, it launches the manifest's MAIN/LAUNCHER activity as Android's launcher would and
 * prints the texts that the screen shows.
 */
public class StartExample extends AppTest {

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // get(0) takes the first match; with no launcher entry the list is empty and this call
        // throws.
        ResolveInfo main = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(main.activityInfo.packageName, main.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Class.forName loads the resolved name, so the same code starts whichever activity the
        // manifest marks as launcher.
        Activity screen = Robolectric.buildActivity(Class.forName(main.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();

        System.out.println("== " + main.activityInfo.name + ": " + screen.getActionBar().getTitle());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with all its children, so text inside a hidden
        // group is never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint, so an empty login field prints its hint in
            // brackets, and a field with no hint prints [null].
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            System.out.println(view.getClass().getSimpleName() + ": " + shown);
        }
    }
}
