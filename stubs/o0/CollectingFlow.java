// Stand-in for kotlinx-coroutines flow internal with a suspending collect.
package o0;

import kotlin.coroutines.Continuation;

public interface CollectingFlow {
    Object collect(Object collector, Continuation continuation);
}
