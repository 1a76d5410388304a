// Stand-in for Google Analytics AppMeasurementSdk and its OnEventListener.
package com.google.android.gms.measurement.api;

import android.os.Bundle;

public class AppMeasurementSdk {
    /**
     * Never delivers an event, unlike Google Analytics, which passes logged events to the
     * listener.
     */
    public void registerOnMeasurementEventListener(OnEventListener listener) {
    }

    public interface OnEventListener {
        void onEvent(String origin, String name, Bundle params, long timestampInMillis);
    }
}
