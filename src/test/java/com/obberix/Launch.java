package com.obberix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part: launches GameEntry as Android would, optionally with -Dlaunch.uri as the launch
 * intent's data, and prints what Unity received. Run with: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() {
        String uri = System.getProperty("launch.uri", "");
        Intent intent = uri.isEmpty() ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        GameEntry activity = Robolectric.buildActivity(GameEntry.class, intent).create().start().resume().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Unity command line: " + activity.getIntent().getStringExtra("unity"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("Unity") || item.tag.equals("VKQUALITY")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}
