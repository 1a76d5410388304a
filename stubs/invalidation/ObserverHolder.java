// Stand-in for Room InvalidationTracker.ObserverWrapper: type only.
package invalidation;

public class ObserverHolder {
}
