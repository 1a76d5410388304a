// Stand-in for androidx.lifecycle LiveData.
package androidx.lifecycle;

public class a0_2 {
    public static Object k;
    public Object a;
    public Object f;

    public void e(Object value) {
    }
}
