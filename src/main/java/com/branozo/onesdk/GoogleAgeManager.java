/*
 * Fetches Google Play age signals for a Unity caller in two stages and reports them through one
 * IUnityAgeData callback. getAgeSignal stores the callback and a test index, then getAgeAccess
 * requests access from either the live manager or a fake one. The access success listener calls
 * getAgeData only when the status is 1, and the data listeners turn the result into
 * onAgeData(code, lowerAge, extra). ageCallback and testIndex are instance fields read by every
 * listener, so each new getAgeSignal call replaces what earlier pending requests will report to.
 * Fake mode needs initFakeResult to run before getAgeSignal is called with a positive index.
 */
package com.branozo.onesdk;

import android.util.Log;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.agesignals.AgeSignalsAccessRequest;
import com.google.android.play.agesignals.AgeSignalsAccessResult;
import com.google.android.play.agesignals.AgeSignalsManager;
import com.google.android.play.agesignals.AgeSignalsManagerFactory;
import com.google.android.play.agesignals.AgeSignalsRequest;
import com.google.android.play.agesignals.AgeSignalsResult;
import com.google.android.play.agesignals.testing.FakeAgeSignalsManager;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAgeManager {
    /**
     * Created on the first getInstance call and then kept, so the constructor's check of the
     * current Unity activity runs only once per process.
     */
    private static GoogleAgeManager _instance;

    private final String TAG = "AgeManager";

    /**
     * Every listener reports to this field, so it holds whichever callback the latest getAgeSignal
     * call passed in.
     */
    private IUnityAgeData ageCallback;
    private AgeSignalsManager ageSignalsManager;
    private AgeSignalsAccessRequest accessRequest;

    /**
     * Zero or negative selects the live manager; a positive value selects prebuilt fake results in
     * both stages.
     */
    private int testIndex = 0;


    /**
     * If no Unity activity exists at this point, both fields stay null for the life of the
     * singleton and every live request reports "AgeSignalsManager is null.".
     */
    private GoogleAgeManager() {

        if (UnityPlayer.currentActivity != null) {
            ageSignalsManager = AgeSignalsManagerFactory.create(UnityPlayer.currentActivity);
            accessRequest = AgeSignalsAccessRequest.builder()
                    .setActivity(UnityPlayer.currentActivity)
                    .build();
        }
    }

    public static GoogleAgeManager getInstance(){
        if (_instance == null){
            _instance = new GoogleAgeManager();
        }
        return _instance;
    }


    private final boolean IS_TEST_MODE = false;

    private FakeAgeSignalsManager fakeAgeSignalsManager;
    private List<AgeSignalsAccessResult> fakeAccessResults;
    private List<AgeSignalsResult> fakeResults;

    /**
     * Fills the fake manager and two lookup lists; getAgeAccess indexes fakeAccessResults and
     * getAgeData indexes fakeResults, so the list order decides what each test index produces.
     */
    public void initFakeResult() {
        fakeAgeSignalsManager = new FakeAgeSignalsManager();

        fakeAccessResults = new ArrayList<>();
        fakeAccessResults.add(AgeSignalsAccessResult.builder().setAgeSignalsStatus(0).build());
        fakeAccessResults.add(AgeSignalsAccessResult.builder().setAgeSignalsStatus(1).build());
        fakeAccessResults.add(AgeSignalsAccessResult.builder().setAgeSignalsStatus(2).build());
        fakeAccessResults.add(AgeSignalsAccessResult.builder().setAgeSignalsStatus(3).build());

        fakeResults = new ArrayList<>();
        // Nine entries, so getAgeData picks fakeResults.get(testIndex % 9); for example, testIndex
        // 9 wraps to index 0, the first entry here.
        fakeResults.add(AgeSignalsResult.builder().setAgeRangeSource(1).setAgeLower(18).setInstallId("fake_install_id-18_tier_a").build());
        fakeResults.add(AgeSignalsResult.builder().setAgeRangeSource(3).setAgeLower(18).setInstallId("fake_install_id-18_tier_c").build());
        fakeResults.add(AgeSignalsResult.builder().setAgeRangeSource(4).setAgeLower(18).setInstallId("fake_install_id-18_tier_d").build());

        // 24 * 60 * 60 * 1000 is 86,400,000 ms, so the approval date lies one day after the moment
        // this list is built; the product fits in int.
        fakeResults.add(AgeSignalsResult.builder().setAgeRangeSource(2).setAgeLower(13).setAgeUpper(15).setInstallId("fake_install_id-13_15_tier_b_approved").setSignificantChangeStatus(1)
                .setSignificantChangeApprovalDate(new Date(new Date().getTime() + 24 * 60 * 60 * 1000)).build());
        fakeResults.add(AgeSignalsResult.builder().setAgeRangeSource(2).setAgeLower(13).setAgeUpper(15).setInstallId("fake_install_id-13_15_tier_b_pending").setSignificantChangeStatus(2).build());
        fakeResults.add(AgeSignalsResult.builder().setAgeRangeSource(2).setAgeLower(13).setAgeUpper(15).setInstallId("fake_install_id-13_15_tier_b_declined").setSignificantChangeStatus(3).build());

        fakeResults.add(AgeSignalsResult.builder().setAgeRangeSource(2).setAgeLower(0).setAgeUpper(12).setInstallId("fake_install_id-0_12_tier_b_approved").setSignificantChangeStatus(1)
                .setSignificantChangeApprovalDate(new Date(new Date().getTime() + 24 * 60 * 60 * 1000)).build());
        fakeResults.add(AgeSignalsResult.builder().setAgeRangeSource(2).setAgeLower(0).setAgeUpper(12).setInstallId("fake_install_id-0_12_tier_b_pending").setSignificantChangeStatus(2).build());
        fakeResults.add(AgeSignalsResult.builder().setAgeRangeSource(2).setAgeLower(0).setAgeUpper(12).setInstallId("fake_install_id-0_12_tier_b_declined").setSignificantChangeStatus(3).build());
    }


    public void getAgeSignal(IUnityAgeData callback, int testIndex) {
        ageCallback = callback;
        this.testIndex = testIndex;
        getAgeAccess();
    }

    private void getAgeAccess() {
        // Worked cases with four access results and nine data results: testIndex 3 takes index 1,
        // which is status 1, and moves on to data; testIndex 10 takes 10 % 4 = 2 and ends with
        // code 2; testIndex 12 takes index 0 and ends with code 0.
        if (testIndex <= 0) {
            getLiveAgeAccess();
        } else if (fakeResults == null) {
            // initFakeResult has not run, so getFakeAgeAccess reports the missing fake manager.
            getFakeAgeAccess(null);
        } else if (testIndex <= fakeResults.size()) {
            getFakeAgeAccess(fakeAccessResults.get(1));
        } else {
            getFakeAgeAccess(fakeAccessResults.get(testIndex % fakeAccessResults.size()));
        }
    }

    private void getLiveAgeAccess(){
        if (ageSignalsManager == null){
            if (ageCallback != null){
                ageCallback.onAgeData(-1, -1, "AgeSignalsManager is null.");
            }
            return;
        }
        // The complete listener runs after any outcome but only logs; success, failure and cancel
        // each send their own callback.
        ageSignalsManager.requestAgeSignalsAccess(accessRequest)
                .addOnSuccessListener(onSuccessAccessListener)
                .addOnFailureListener(onFailureAccessListener)
                .addOnCanceledListener(onCanceledAccessListener)
                .addOnCompleteListener(onCompleteAccessListener);
    }

    private void getFakeAgeAccess(AgeSignalsAccessResult result){
        if (fakeAgeSignalsManager == null){
            if (ageCallback != null){
                ageCallback.onAgeData(-1, -1, "FakeAgeSignalsManager is null.");
            }
            return;
        }
        // Queues the result that the fake manager hands back on the next access request.
        fakeAgeSignalsManager.setNextAgeSignalsAccessResult(result);
        fakeAgeSignalsManager.requestAgeSignalsAccess(accessRequest)
                .addOnSuccessListener(onSuccessAccessListener)
                .addOnFailureListener(onFailureAccessListener)
                .addOnCanceledListener(onCanceledAccessListener)
                .addOnCompleteListener(onCompleteAccessListener);
    }

    /**
     * Reached from the access success listener, and it uses the same testIndex, so both stages
     * stay live or fake together; with a positive index it expects fakeResults to have been built
     * by initFakeResult.
     */
    public void getAgeData() {

        if (testIndex <= 0) {
            getLiveAgeData();
        } else {
            getFakeAgeData(fakeResults.get(testIndex % fakeResults.size()));
        }
    }

    private void getLiveAgeData() {
        if (ageSignalsManager == null) {
            if (ageCallback != null)
                ageCallback.onAgeData(-1, -1, "init error.");
            return;
        }

        ageSignalsManager.checkAgeSignals(AgeSignalsRequest.builder().build())
                .addOnSuccessListener(onSuccessListener)
                .addOnFailureListener(onFailureListener)
                .addOnCanceledListener(onCanceledListener)
                .addOnCompleteListener(onCompleteListener);
    }

    private void getFakeAgeData(AgeSignalsResult result) {
        if (fakeAgeSignalsManager == null){
            if (ageCallback != null){
                ageCallback.onAgeData(-1, -1, "FakeAgeSignalsManager is null 2.");
            }
            return;
        }
        fakeAgeSignalsManager.setNextAgeSignalsResult(result);
        fakeAgeSignalsManager.checkAgeSignals(AgeSignalsRequest.builder().build())
                .addOnSuccessListener(onSuccessListener)
                .addOnFailureListener(onFailureListener)
                .addOnCompleteListener(onCompleteListener)
                .addOnCanceledListener(onCanceledListener);
    }



    // onAgeData(int code, int lowerBound, String extra)
    // code: 1 on success, -1 on failure, otherwise the access status that was not shared
    private OnSuccessListener<AgeSignalsResult> onSuccessListener = result -> {
        // putOpt skips null values, so fields the result leaves unset are absent from the JSON
        // rather than stored as null.
        JSONObject extra = new JSONObject();
        int lowerAge = -1;
        try {
            extra.putOpt("ageLower", result.ageLower());
            extra.putOpt("ageUpper", result.ageUpper());
            extra.putOpt("installId", result.installId());
            extra.putOpt("ageRangeSource", result.ageRangeSource());
            extra.putOpt("ageRangeSourceName", getRangeSourceName(result.ageRangeSource()));
            extra.putOpt("significantChangeStatus", result.significantChangeStatus());
            extra.putOpt("significantChangeApprovalDate", result.significantChangeApprovalDate());
            // -2 means data arrived without a lower age, which keeps it apart from the -1 used for
            // failures.
            lowerAge = result.ageLower() != null ? result.ageLower() : -2;

            if (ageCallback != null) {
                ageCallback.onAgeData(1, lowerAge, extra.toString());
            }
        } catch (JSONException e) {
            if (ageCallback != null) {
                // Code stays 1 even here; lowerAge is still -1 if a putOpt call threw before it
                // was set.
                ageCallback.onAgeData(1, lowerAge, e.getMessage());
            }
        }
    };

    private OnFailureListener onFailureListener = e -> {
        Log.w(TAG, "checkAgeSignals failed");
        if (ageCallback != null) {
            // The failure message from the task is passed through as the extra text.
            ageCallback.onAgeData(-1, -1, e.getMessage());
        }

    };

    private OnCompleteListener<AgeSignalsResult> onCompleteListener = task -> {
        Log.w(TAG, "checkAgeSignals complete.");
    };

    private OnCanceledListener onCanceledListener = () -> {
        Log.w(TAG, "checkAgeSignals onCanceled.");
        // Cancellation reports code -1 with "canceled" as the extra text.
        ageCallback.onAgeData(-1, -1, "canceled");
    };

    /**
     * Maps a range source number to a label for the JSON, for example 2 to TIER_B; a value outside
     * 1 to 4 becomes UNSPECIFIED and null becomes IS_NULL.
     */
    private String getRangeSourceName(Integer source) {
        if (source == null) {
            return "IS_NULL";
        }
        String sourceName = "";
        switch (source) {
            case 1:
                sourceName = "TIER_A";
                break;
            case 2:
                sourceName = "TIER_B";
                break;
            case 3:
                sourceName = "TIER_C";
                break;
            case 4:
                sourceName = "TIER_D";
                break;
            default:
                sourceName = "UNSPECIFIED";
                break;
        }
        return sourceName;
    }

    private final OnSuccessListener<AgeSignalsAccessResult> onSuccessAccessListener = result -> {
        JSONObject extra = new JSONObject();
        // Kept as Integer so a missing status can be told apart from a numeric one.
        Integer status = result.ageSignalsStatus();
        try {
            extra.putOpt("status", result.ageSignalsStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "requestAgeSignalsAccess onSuccessAccessListener:" + extra.toString());
        // status 1 means the age signals are shared
        if (status == null || status != 1) {
            if (ageCallback != null) {
                // Any status other than 1 is sent as the code itself, so status 2 gives code 2
                // with the message ending in "2"; a null status becomes code -1 and the message
                // ends in "null". Code 1 therefore only comes from the data stage.
                ageCallback.onAgeData(status == null ? -1 : status, -1, "AgeSignalsAccessResult status is not SHARED. " + status);
            }
        } else {
            getAgeData();
        }
    };

    private final OnFailureListener onFailureAccessListener = e -> {
        Log.w(TAG, "requestAgeSignalsAccess failed");
        if (ageCallback != null) {
            // Unlike the data stage, this does not include the exception's message.
            ageCallback.onAgeData(-1, -1, "AgeSignalsAccessResult Failure. ");
        }
    };

    private final OnCompleteListener<AgeSignalsAccessResult> onCompleteAccessListener = task -> {
        // Logging only; the outcome was already reported by the success, failure or cancel
        // listener.
        Log.i(TAG, "requestAgeSignalsAccess complete");
    };

    private final OnCanceledListener onCanceledAccessListener = () -> {
        Log.w(TAG, "requestAgeSignalsAccess cancel");
        if (ageCallback != null) {
            ageCallback.onAgeData(-1, -1, "AgeSignalsAccessResult Canceled. ");
        }
    };


}
