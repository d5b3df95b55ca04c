// Stand-in for the Play Store's fake age signals manager: it answers each request with the result set last.
package com.google.android.play.agesignals.testing;

import com.google.android.gms.tasks.Task;
import com.google.android.play.agesignals.AgeSignalsAccessRequest;
import com.google.android.play.agesignals.AgeSignalsAccessResult;
import com.google.android.play.agesignals.AgeSignalsRequest;
import com.google.android.play.agesignals.AgeSignalsResult;

public class FakeAgeSignalsManager {
    private AgeSignalsAccessResult nextAccessResult;
    private AgeSignalsResult nextResult;

    public void setNextAgeSignalsAccessResult(AgeSignalsAccessResult result) {
        nextAccessResult = result;
    }

    public void setNextAgeSignalsResult(AgeSignalsResult result) {
        nextResult = result;
    }

    public Task<AgeSignalsAccessResult> requestAgeSignalsAccess(AgeSignalsAccessRequest request) {
        return Task.success(nextAccessResult);
    }

    public Task<AgeSignalsResult> checkAgeSignals(AgeSignalsRequest request) {
        return Task.success(nextResult);
    }
}
