/*
 * Holds a callback and a set of event names, and registers a listener that reports only events
 * whose names are in that set.
 */
package app.measurement.bridge;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.HashSet;

import messaging.MessageCallback;

public final class MeasurementBridge {
    public final MessageCallback callback;
    public final HashSet eventNames;

    public MeasurementBridge(AppMeasurementSdk appMeasurementSdk, MessageCallback messageCallback) {
        MeasurementBridgeListener listener = new MeasurementBridgeListener(this);
        this.callback = messageCallback;
        appMeasurementSdk.registerOnMeasurementEventListener(listener);
        // The set starts empty, and while it is empty the listener reports nothing.
        this.eventNames = new HashSet();
    }
}
