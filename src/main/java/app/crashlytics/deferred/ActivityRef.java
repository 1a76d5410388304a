package app.crashlytics.deferred;

/**
 * Marker for the delegate DeferredNativeBridge forwards to.
 */
public interface ActivityRef {
}
