// Stand-in for the Play Store's age signals access request: the stand-in shows no screen, so it keeps nothing.
package com.google.android.play.agesignals;

import android.app.Activity;

public class AgeSignalsAccessRequest {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setActivity(Activity activity) {
            return this;
        }

        public AgeSignalsAccessRequest build() {
            return new AgeSignalsAccessRequest();
        }
    }
}
