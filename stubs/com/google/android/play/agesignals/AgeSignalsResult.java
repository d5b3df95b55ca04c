// Stand-in for the Play Store's age signals result: each field is null when unset.
package com.google.android.play.agesignals;

import java.util.Date;

public class AgeSignalsResult {
    private final Builder values;

    private AgeSignalsResult(Builder values) {
        this.values = values;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Integer ageRangeSource() {
        return values.ageRangeSource;
    }

    public Integer ageLower() {
        return values.ageLower;
    }

    public Integer ageUpper() {
        return values.ageUpper;
    }

    public String installId() {
        return values.installId;
    }

    public Integer significantChangeStatus() {
        return values.significantChangeStatus;
    }

    public Date significantChangeApprovalDate() {
        return values.significantChangeApprovalDate;
    }

    public static class Builder {
        private Integer ageRangeSource;
        private Integer ageLower;
        private Integer ageUpper;
        private String installId;
        private Integer significantChangeStatus;
        private Date significantChangeApprovalDate;

        public Builder setAgeRangeSource(int ageRangeSource) {
            this.ageRangeSource = ageRangeSource;
            return this;
        }

        public Builder setAgeLower(int ageLower) {
            this.ageLower = ageLower;
            return this;
        }

        public Builder setAgeUpper(int ageUpper) {
            this.ageUpper = ageUpper;
            return this;
        }

        public Builder setInstallId(String installId) {
            this.installId = installId;
            return this;
        }

        public Builder setSignificantChangeStatus(int significantChangeStatus) {
            this.significantChangeStatus = significantChangeStatus;
            return this;
        }

        public Builder setSignificantChangeApprovalDate(Date significantChangeApprovalDate) {
            this.significantChangeApprovalDate = significantChangeApprovalDate;
            return this;
        }

        public AgeSignalsResult build() {
            return new AgeSignalsResult(this);
        }
    }
}
