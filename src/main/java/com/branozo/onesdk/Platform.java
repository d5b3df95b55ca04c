/*
 * Static helpers that Unity calls for device and app facts: SIM codes, locale, MAC address,
 * advertising id, storage and memory sizes, notch detection, notification state, vibration and
 * Play services availability. Most of them read Unity's current activity on each call and catch
 * exceptions, answering with an empty string, false, 0 or -1 instead of throwing. The advertising
 * id and FCM token sit in static fields read back by getters, and the review and tracking calls
 * forward to MFReviewManager and TrackClient.
 */
package com.branozo.onesdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowInsets;

import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.branozo.onesdk.utils.ScreenAdaptationUtil;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class Platform {
    private static String TAG = "Platform";
    /**
     * Public and never assigned in this class; getFcmToken returns empty until other code sets it.
     */
    public static String FCM_TOKEN = "";
    /**
     * Written by the StartGoogleAdidRetrive background task; reads before it finishes see the
     * empty string.
     */
    protected static String _googleAdid = "";
    private static Activity getActivity(){ return UnityPlayer.currentActivity; }
    /**
     * Returns the network code, everything after the third character, e.g. "12345" gives "45".
     * Empty unless the string has more than three characters.
     */
    public static String getMNC(){
        String s = getSimOperator();
        if(s.length() > 3){
            return s.substring(3);
        }
        return "";
    }

    /**
     * Returns the country code, the first three characters of the SIM operator string, e.g.
     * "12345" gives "123". Empty when the string is shorter than three characters or no SIM is ready.
     */
    public static String getMCC(){
        String s = getSimOperator();
        if(s.length() > 2){
            return s.substring(0, 3);
        }
        return "";
    }

    public static String getGoogleAdid(){
        return _googleAdid;
    }

    public static String getFcmToken(){return FCM_TOKEN;}

    /**
     * Tries eth1, then wlan0, writes each address byte as two uppercase hex digits plus a colon,
     * drops the last colon and lowercases, so bytes 0x0A, 0x1B give 0a:1b. A missing interface
     * returns empty, and a null address array or any other exception ends in the catch and also
     * yields empty.
     */
    public static String getMA(){
        // 获得本机MAC地址
        String macAddress = "";
        StringBuffer buf = new StringBuffer();
        NetworkInterface networkInterface = null;
        try {
            //ethernet
            networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                //wlan
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface == null) {
                return "";
            }
            byte[] addr = networkInterface.getHardwareAddress();
            for (byte b : addr) {
                buf.append(String.format("%02X:", b));
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            macAddress = buf.toString();
        } catch (Exception e) {
            macAddress = "";
        }
        if (!TextUtils.isEmpty(macAddress)) {
            macAddress = macAddress.toLowerCase(Locale.US);
        }
        return macAddress;
    }

    public static String getLocale(){
        return Locale.getDefault().toString();
    }

    public static String getCountry(){
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage(){
        return Locale.getDefault().getLanguage();
    }

    /**
     * Runs the lookup on an AsyncTask worker so the blocking AdvertisingIdClient call stays off
     * the calling thread. If the lookup throws, adInfo stays null and the resulting
     * NullPointerException is caught, leaving _googleAdid at its previous value.
     */
    public static void StartGoogleAdidRetrive(final Activity activity) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(final Void ... params) {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    _googleAdid = adInfo.getId();
                }
                catch(NullPointerException e) {
                    e.printStackTrace();
                }
                return _googleAdid;
            }

            @Override
            protected void onPostExecute(String adid) {
                Log.d(TAG, "get google advertiseid " + adid);
            }
        }.execute();
    }


    public static String getOSVersion(){
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns the operator string only when the SIM is ready; a null activity or any exception
     * also gives empty.
     */
    public static String getSimOperator(){
        String simOperator ="";
        try {
            Activity activity = getActivity();
            TelephonyManager telManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null && telManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                simOperator = telManager.getSimOperator();
            }
        }
        catch(Exception e){
        }
        return simOperator;
    }

    /**
     * Looks up name in the application's manifest meta-data first and, only if nothing is found
     * there and context is an Activity, in that activity's own meta-data. Values of any type come
     * back through toString; the result is null when neither has the name or a lookup throws.
     */
    public static String getMetaValue(Context context, String name){
        String result = null;
        try{
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
            if(appInfo != null && appInfo.metaData !=null){
                Object ret = appInfo.metaData.get(name);
                if(ret != null){
                    result = ret.toString();
                }
            }
            if(result == null && context instanceof Activity){
                Activity act = (Activity)context;
                ActivityInfo ai = packageManager.getActivityInfo(act.getComponentName(), PackageManager.GET_META_DATA);
                if(ai != null && ai.metaData != null)
                {
                    Object ret = ai.metaData.get(name);
                    if(ret != null){
                        result = ret.toString();
                    }
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Asks the vendor checks in a fixed order and stops at the first true. Failing those, the
     * OnePlus brand counts as notched, and finally so does a top safe inset above 0 in the root
     * window insets; any exception gives false.
     */
    public static boolean hasNotch(){
        try {
            Activity activity = getActivity();

            if (ScreenAdaptationUtil.isHuaweiSupport())
                return true;
            else if (ScreenAdaptationUtil.isOppoSupport(activity))
                return true;
            else if (ScreenAdaptationUtil.isVivoSupport())
                return true;
            else if (ScreenAdaptationUtil.isLenovoSupport(activity))
                return true;
            else if (ScreenAdaptationUtil.hasNotchXiaoMi(activity))
                return true;
            else{
                String brand = Build.BRAND;
                if("OnePlus".equals(brand))
                    return true;
                WindowInsets wi = activity.getWindow().getDecorView().getRootWindowInsets();
                int inset = ScreenAdaptationUtil.getSafeInset(wi, "top");
                if(inset > 0)
                    return true;
            }
        }
        catch(Exception e){
        }
        return false;
    }

    /**
     * Opens the system details page for this app's package; failures, including a null activity,
     * are ignored.
     */
    public static void openAppSettings(){
        try {
            Activity activity = getActivity();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        }catch (Exception e){

        }
    }

    /**
     * Installed means the package manager found the name; NameNotFoundException or any other error
     * gives false.
     */
    public static boolean isAppInstalled(String packageName){
        try {
            Activity activity = getActivity();
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        }catch (Exception e){
        }
        return false;
    }

    /**
     * Returns this process's total PSS in bytes: the reading is in kilobytes, so 51200 KB gives
     * 52428800. Multiplying by 1024L keeps the product in long arithmetic, and errors or negative
     * readings give 0.
     */
    public static long getMemoryUsed(){
        try{
            Context context = getActivity().getApplicationContext();
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

            int pid = android.os.Process.myPid();
            Debug.MemoryInfo[] memInfoArr = am.getProcessMemoryInfo(new int[]{pid});
            if(memInfoArr.length > 0){
                int totalPss = memInfoArr[0].getTotalPss();//KB
                if(totalPss >= 0) {
                    return totalPss * 1024L;
                }
            }
        }
        catch (Exception e){

            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Bytes on the data partition that this process may still use; 0 if the query throws.
     */
    public static long getRemainingDiskSpaceInBytes(){
        try {
            File file= Environment.getDataDirectory();
            return file.getUsableSpace();
        }
        catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Total size of the data partition, not just this app's share; 0 on error.
     */
    public static long getTotalDiskSpaceInBytes(){
        try {
            File file= Environment.getDataDirectory();
            return file.getTotalSpace();
        }
        catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void launchReviewFLow(){
        MFReviewManager.getInstance().launchReviewFLow();
    }

    /**
     * Below API 26 (O) this returns 0, because StorageStatsManager doesn't exist there. Only the
     * first storage volume is queried, and a null volume UUID means default internal storage. If
     * queryStatsForUid throws IOException, storageStats stays null and getDataBytes throws, which
     * the outer catch turns into 0.
     */
    public static long getAppDataSize(){
        try {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                return 0;
            }
            Context context = getActivity();
            String packageName = context.getPackageName();
            StorageStatsManager storageStatsManager = (StorageStatsManager)context.getSystemService(Context.STORAGE_STATS_SERVICE);
            StorageManager sm = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
            List<StorageVolume> storageVolumes = sm.getStorageVolumes();
            Iterator<StorageVolume> iterator = storageVolumes.iterator();
            StorageVolume storageVolume;
            if(iterator.hasNext()){
                storageVolume = iterator.next();
                String uuidStr = storageVolume.getUuid();
                UUID uuid = uuidStr == null ? StorageManager.UUID_DEFAULT:UUID.fromString(uuidStr);
                int uid = getUid(context, packageName);
                StorageStats storageStats = null;
                try {
                    storageStats = storageStatsManager.queryStatsForUid(uuid, uid);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return storageStats.getDataBytes();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the package's Linux uid, or -1 when the package isn't found.
     */
    public static int getUid(Context context, String packagename) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packagename, PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                return applicationInfo.uid;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Whether this app may post notifications; false also when the check throws.
     */
    public static boolean isNotificationsEnabled() {
        try {
            Activity activity = getActivity();
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(activity);
            return notificationManagerCompat.areNotificationsEnabled();
        }
        catch (Exception e){

        }
        return false;
    }

    public static int getSDKLevel(){
        return Build.VERSION.SDK_INT;
    }

    /**
     * True from API 29 (Q), the same level at which vibrate plays predefined effects; below it
     * vibrate does nothing.
     */
    public static boolean isVibration(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Kind 1 maps to tick, 2 to click and 3 to heavy click, and any other kind falls back to tick.
     * A device without a vibrator, or any exception, returns quietly.
     */
    public static void vibrate(int kind){
        try {
            Activity activity = getActivity();
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if(!vibrator.hasVibrator()){
                return;
            }

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){

                VibrationEffect effect;
                int effectId = VibrationEffect.EFFECT_TICK;
                switch (kind){
                    case 1:
                        effectId = VibrationEffect.EFFECT_TICK;
                        break;
                    case 2:
                        effectId = VibrationEffect.EFFECT_CLICK;
                        break;
                    case 3:
                        effectId = VibrationEffect.EFFECT_HEAVY_CLICK;
                        break;
                    default:
                        break;
                }
                effect = VibrationEffect.createPredefined(effectId);
                vibrator.vibrate(effect);
            }
        }
        catch (Exception e){

        }
    }

    //check is Gms available
    public static boolean isGmsAvailable() {
        // Only ConnectionResult.SUCCESS counts; every other state, such as missing or out-of-date
        // Play services, gives false. Both outcomes are logged at error level.
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int result = apiAvailability.isGooglePlayServicesAvailable(getActivity());
        if (result == ConnectionResult.SUCCESS) {
            Log.e(TAG, "gms is available.");
            return true;
        }else{
            Log.e(TAG,"gms is not available.");
            return false;
        }
    }

    /**
     * Each tracking call resolves its client anew through TrackClient.getInstance with the current
     * activity.
     */
    public static void initTrack(){
        TrackClient.getInstance(getActivity()).init();
    }

    public static void processIntentTrack(Intent intent){
        TrackClient.getInstance(getActivity()).processIntent(intent);
    }

    public static void trackEvent(String eventName, String appData){
        TrackClient.getInstance(getActivity()).trackEvent(eventName, appData);
    }
}
