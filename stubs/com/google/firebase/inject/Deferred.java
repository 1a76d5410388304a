// Stand-in for Firebase components Deferred and its DeferredHandler.
package com.google.firebase.inject;

public interface Deferred {
    void whenAvailable(DeferredHandler handler);

    interface DeferredHandler {
        void handle(Object provider);
    }
}
