// Stand-in for androidx.browser's Custom Tabs client: it binds the browser's Custom Tabs service through
// Context.bindService.
package androidx.browser.customtabs;

import android.content.Context;
import android.content.Intent;

public class CustomTabsClient {
    public static final String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";
    private final String browserPackage;

    CustomTabsClient(String browserPackage) {
        this.browserPackage = browserPackage;
    }

    public static boolean bindCustomTabsService(Context context, String packageName,
                                                CustomTabsServiceConnection connection) {
        connection.packageName = packageName;
        Intent intent = new Intent(ACTION_CUSTOM_TABS_CONNECTION).setPackage(packageName);
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
    }

    public boolean warmup(long flags) {
        return true;
    }

    /** The callback (a CustomTabsCallback in the library) is not used by this stand-in. */
    public CustomTabsSession newSession(Object callback) {
        return new CustomTabsSession(browserPackage);
    }
}
