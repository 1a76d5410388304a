/*
 * Answers native crash-session queries by forwarding them to a delegate held in an
 * AtomicReference, and falls back to defaults while that reference is null. The constructor
 * registers a ConsentCallback, built with this bridge, on the Deferred. Opening a session takes
 * another route: the delegate is not consulted, and an OpenSessionHandler is queued on the
 * Deferred instead.
 */
package app.crashlytics.deferred;

import android.util.Log;

import com.google.firebase.crashlytics.internal.NativeSessionFileProvider;

import callback.ConsentCallback;

import com.google.firebase.inject.Deferred;

import handler.OpenSessionHandler;

import java.util.concurrent.atomic.AtomicReference;

import session.SessionData;

public final class DeferredNativeBridge implements ActivityRef {
   /**
    * Shared by all instances and returned by lookupSession whenever no delegate is set.
    */
   public static final NativeSessionFileProvider noOpSession = new NativeSessionFileProvider();
   public final Deferred deferred;
   /**
    * Starts null. Until it is set, isNativeAvailable and hasNativeSession answer false.
    */
   public final AtomicReference delegate = new AtomicReference(null);

   public DeferredNativeBridge(Deferred deferred) {
      this.deferred = deferred;
      deferred.whenAvailable(new ConsentCallback(this, 10));
   }

   public NativeSessionFileProvider lookupSession(String sessionId) {
      ActivityRef current = (ActivityRef)this.delegate.get();
      return current == null ? noOpSession : ((DeferredNativeBridge)current).lookupSession(sessionId);
   }

   public boolean isNativeAvailable() {
      ActivityRef current = (ActivityRef)this.delegate.get();
      return current != null && ((DeferredNativeBridge)current).isNativeAvailable();
   }

   public boolean hasNativeSession(String sessionId) {
      ActivityRef current = (ActivityRef)this.delegate.get();
      return current != null && ((DeferredNativeBridge)current).hasNativeSession(sessionId);
   }

   public void openNativeSession(String sessionId, String generator, long startedAt, SessionData sessionData) {
      String message = "Deferring native open session: " + sessionId;
      // Level 2 is Log.VERBOSE, so this message appears only when verbose logging is enabled for
      // the tag.
      if (Log.isLoggable("FirebaseCrashlytics", 2)) {
         Log.v("FirebaseCrashlytics", message, null);
      }

      // The session arguments are captured now and handed over once the Deferred is available.
      OpenSessionHandler handler = new OpenSessionHandler(sessionId, generator, startedAt, sessionData);
      this.deferred.whenAvailable(handler);
   }
}
