// Stand-in for androidx.browser's Custom Tabs session: it names the browser that tabs open in.
package androidx.browser.customtabs;

public class CustomTabsSession {
    final String browserPackage;

    CustomTabsSession(String browserPackage) {
        this.browserPackage = browserPackage;
    }
}
