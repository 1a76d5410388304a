/*
 * Turns each measurement event into a Bundle holding its name, timestamp and params, and passes it
 * to the owner's callback with code 3. Events with a null origin, or with a name listed in
 * EventFilter.blockedEvents, are dropped.
 */
package app.measurement.bridge;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public final class EventForwarderListener implements AppMeasurementSdk.OnEventListener {
    public final EventForwarder owner;

    public EventForwarderListener(EventForwarder eventForwarder) {
        this.owner = eventForwarder;
    }

    @Override // com.google.android.gms.measurement.api.AppMeasurementSdk.OnEventListener
    public final void onEvent(String origin, String name, Bundle params, long timestampInMillis) {
        if (origin == null || EventFilter.blockedEvents.contains(name)) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("name", name);
        extras.putLong("timestampInMillis", timestampInMillis);
        extras.putBundle("params", params);
        this.owner.callback.onMessageTriggered(3, extras);
    }
}
