// Stand-in for kotlinx-coroutines channel flow internal with a suspending emit.
package app.flow.internal;

import kotlin.coroutines.Continuation;

public interface ChannelEmitter {
    Object emit(Object value, Continuation continuation);
}
