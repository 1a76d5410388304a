// Stand-in for a Firebase Crashlytics deferred open-native-session handler: does nothing.
package handler;

import com.google.firebase.inject.Deferred;

import session.SessionData;

public class OpenSessionHandler implements Deferred.DeferredHandler {
    public OpenSessionHandler(String sessionId, String generator, long startedAt, SessionData sessionData) {
    }

    @Override
    public void handle(Object provider) {
    }
}
