/*
 * Shows the Play in-app review dialog over Unity's current activity. launchReviewFLow requests a
 * ReviewInfo and only when that succeeds calls _launchReviewFLow, which uses the manager and
 * reviewInfo fields just stored; a failed request is only logged.
 */
package com.branozo.onesdk;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.unity3d.player.UnityPlayer;

/**
 * 游戏内评价弹窗
 */
public class MFReviewManager {
    /**
     * Lazily created singleton: volatile plus the second null check inside the lock keep two
     * threads from creating separate instances.
     */
    private static volatile MFReviewManager INSTANCE = null;
    public  static MFReviewManager getInstance() {
        if (null == INSTANCE) {
            synchronized (MFReviewManager.class) {
                if (null == INSTANCE) {
                    INSTANCE = new MFReviewManager();
                }
            }
        }
        return INSTANCE;
    }

    private static Activity getActivity(){ return UnityPlayer.currentActivity; }

    ReviewManager manager;
    ReviewInfo reviewInfo;
    public void create(){

    }

    public void launchReviewFLow(){
        manager = ReviewManagerFactory.create(getActivity());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
                _launchReviewFLow();
            } else {
                Log.e("MFReviewManager", "e:" + task.getException().getMessage());
            }
        });
    }

    private void _launchReviewFLow(){
        // The completed flow carries no result, so completion doesn't reveal whether a dialog was
        // actually shown.
        Task<Void> flow = manager.launchReviewFlow(getActivity(), reviewInfo);
        flow.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Void unused = task.getResult();
            }
        });
    }
}
