// Stand-in for Google Analytics internal zziq: no event name mapping.
package com.google.android.gms.measurement.internal;

public class zziq {
    public static String zza(String name) {
        return null;
    }
}
