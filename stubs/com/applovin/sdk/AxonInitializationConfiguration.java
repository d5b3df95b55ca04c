// Stand-in for the Axon SDK's initialisation settings.
package com.applovin.sdk;

public class AxonInitializationConfiguration {
    final String sdkKey;

    private AxonInitializationConfiguration(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public static Builder builder(String sdkKey) {
        return new Builder(sdkKey);
    }

    public static class Builder {
        private final String sdkKey;

        Builder(String sdkKey) {
            this.sdkKey = sdkKey;
        }

        public AxonInitializationConfiguration build() {
            return new AxonInitializationConfiguration(sdkKey);
        }
    }
}
