// Stand-in for WorkManager Logger (also the Crashlytics no-op native session): logs nothing.
package androidx.work;

public class p_2 {
    public static p_2 i() {
        return new p_2();
    }

    public void e(String tag, String message, Throwable... throwables) {
    }

    public void h(String tag, String message) {
    }
}
