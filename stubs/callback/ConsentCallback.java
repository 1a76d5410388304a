// Stand-in for a merged library callback: consent-info-updated listener (id 15) and Crashlytics deferred handler (id 10); both do nothing.
package callback;

import com.google.firebase.inject.Deferred;

public class ConsentCallback implements Deferred.DeferredHandler {
    public ConsentCallback(Object target, int id) {
    }

    @Override
    public void handle(Object provider) {
    }
}
