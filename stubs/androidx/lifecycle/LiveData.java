// Stand-in for androidx.lifecycle LiveData.
package androidx.lifecycle;

public class LiveData {
    public static Object NOT_SET;
    public Object mDataLock;
    public Object mPendingData;

    /**
     * Stores nothing and notifies nobody, unlike LiveData, which keeps the value and dispatches it
     * to active observers.
     */
    public void setValue(Object value) {
    }
}
