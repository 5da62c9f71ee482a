/*
 * Provides one shared instance through a holder class, built with a null reporter that the
 * constructor ignores.
 */
package com.fz.sdk.analytics;

public class AnalyticsManager {
    public AnalyticsManager(ActivationReporter activationReporter) {
    }

    public static class SingletonHolder {
        public final static AnalyticsManager INSTANCE = new AnalyticsManager(null);
    }
}
