package androidx.activity.result;

/**
 * Outlined string joins.
 */
public final class d_2 {
    public static String n(String a, String b) {
        return a + b;
    }

    public static String o(String a, String b, String c) {
        return a + b + c;
    }

    public static String w(String a, String b) {
        return a + b;
    }
}
