// Stand-in for Guava ListenableFuture.
package futures;

import java.util.concurrent.Executor;

public interface ListenableResult {
    void addListener(Runnable listener, Executor executor);
}
