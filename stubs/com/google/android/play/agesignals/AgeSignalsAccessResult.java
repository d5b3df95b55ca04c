// Stand-in for the Play Store's age signals access result.
package com.google.android.play.agesignals;

public class AgeSignalsAccessResult {
    private final Integer ageSignalsStatus;

    private AgeSignalsAccessResult(Integer ageSignalsStatus) {
        this.ageSignalsStatus = ageSignalsStatus;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Integer ageSignalsStatus() {
        return ageSignalsStatus;
    }

    public static class Builder {
        private Integer ageSignalsStatus;

        public Builder setAgeSignalsStatus(int ageSignalsStatus) {
            this.ageSignalsStatus = ageSignalsStatus;
            return this;
        }

        public AgeSignalsAccessResult build() {
            return new AgeSignalsAccessResult(ageSignalsStatus);
        }
    }
}
