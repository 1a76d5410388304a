// Stand-in for the Firebase Crashlytics native session file provider: the missing provider, which provides nothing.
package com.google.firebase.crashlytics.internal;

public class NativeSessionFileProvider {
}
