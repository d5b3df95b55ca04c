// Stand-in for androidx.browser's Custom Tabs session: it names the browser that tabs open in.
package androidx.browser.customtabs;

import android.content.ComponentName;

public class CustomTabsSession {
    final ComponentName browser;

    CustomTabsSession(ComponentName browser) {
        this.browser = browser;
    }
}
