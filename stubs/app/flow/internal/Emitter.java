// Stand-in for kotlinx-coroutines flow internal with a suspending emit.
package app.flow.internal;

import g5.Continuation;

public interface Emitter {
    Object emit(Object value, Continuation continuation);
}
