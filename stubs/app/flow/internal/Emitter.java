// Stand-in for kotlinx-coroutines flow internal with a suspending emit.
package app.flow.internal;

import kotlin.coroutines.Continuation;

public interface Emitter {
    Object emit(Object value, Continuation continuation);
}
