// Stand-in for a library thread marker holding a ThreadLocal.
package threads;

public class ThreadMarker {
    public Object marker;
}
