/*
 * Reports a measurement event to the owner's callback with code 2 when its name is in the owner's
 * eventNames set. The name travels in a Bundle under "events"; origin, params and timestamp are
 * not passed on.
 */
package app.measurement.bridge;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.android.gms.measurement.internal.zziq;

import collection.ReadOnlySet;

public final class MeasurementBridgeListener implements AppMeasurementSdk.OnEventListener {
    public final MeasurementBridge owner;

    public MeasurementBridgeListener(MeasurementBridge measurementBridge) {
        this.owner = measurementBridge;
    }

    @Override // com.google.android.gms.measurement.api.AppMeasurementSdk.OnEventListener
    public final void onEvent(String origin, String name, Bundle params, long timestampInMillis) {
        MeasurementBridge measurementBridge = this.owner;
        if (measurementBridge.eventNames.contains(name)) {
            Bundle extras = new Bundle();
            // Reading the field makes sure EventFilter is initialized
            ReadOnlySet blockedEvents = EventFilter.blockedEvents;
            // A non-null result from zziq.zza replaces the name that is sent, while the membership
            // test above used the original name.
            String mappedName = zziq.zza(name);
            if (mappedName != null) {
                name = mappedName;
            }
            extras.putString("events", name);
            measurementBridge.callback.onMessageTriggered(2, extras);
        }
    }
}
