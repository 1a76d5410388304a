// Stand-in for the analytics-connector event filter: no blocked events.
package app.measurement.bridge;

import collection.ReadOnlySet;

public class EventFilter {
    public static final ReadOnlySet blockedEvents = new ReadOnlySet();
}
