// Stand-in for Firebase Crashlytics native session data: type only.
package session;

public class SessionData {
}
