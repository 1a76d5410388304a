/*
 * Registers a listener with the measurement SDK at construction; that listener forwards each event
 * through the MessageCallback stored here.
 */
package app.measurement.bridge;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import messaging.MessageCallback;

public final class EventForwarder {
    public final MessageCallback callback;

    public EventForwarder(AppMeasurementSdk appMeasurementSdk, MessageCallback messageCallback) {
        // The listener only keeps this reference; it reads callback when an event arrives, not at
        // registration.
        EventForwarderListener eventListener = new EventForwarderListener(this);
        this.callback = messageCallback;
        appMeasurementSdk.registerOnMeasurementEventListener(eventListener);
    }
}
