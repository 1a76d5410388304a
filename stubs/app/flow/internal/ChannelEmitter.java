// Stand-in for kotlinx-coroutines channel flow internal with a suspending emit.
package app.flow.internal;

import g5.Continuation;

public interface ChannelEmitter {
    Object emit(Object value, Continuation continuation);
}
