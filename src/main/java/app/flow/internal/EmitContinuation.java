/*
 * Carries Emitter.emit across a suspension. savedEmitter and result are kept here, and sink serves
 * as the step counter whose sign bit is set. Resuming calls emit again with this continuation.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public Emitter savedEmitter;
    public Object result;
    public int sink;
    public final Emitter emitter;

    public EmitContinuation(Emitter emitter, Continuation continuation) {
        super(continuation);
        this.emitter = emitter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Mark the state machine as resumed before re-entering it
        this.sink |= Integer.MIN_VALUE;
        return this.emitter.emit(null, this);
    }
}
