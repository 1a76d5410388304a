/*
 * Keeps one Deferred in a final public field for passing around.
 */
package app.crashlytics.deferred;

import com.google.firebase.inject.Deferred;

public final class DeferredHolder {
   public final Deferred deferred;

   public DeferredHolder(Deferred deferred) {
      this.deferred = deferred;
   }
}
