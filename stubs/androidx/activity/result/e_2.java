// Stand-in for Room SimpleSQLiteQuery.
package androidx.activity.result;

public class e_2 {
    public e_2(String query) {
    }
}
