package app.battery.listener;

/**
 * Marker for the activities the shared listeners and receivers are given; each use casts it back.
 */
public interface ActivityRef {
}
