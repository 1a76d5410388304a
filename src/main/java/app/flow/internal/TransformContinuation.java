/*
 * Stores the state of TransformFlow.collect between suspensions: the flow and collector it was
 * working with, the resume result and the step label. On resumption the result is recorded and
 * collect is re-entered with this continuation.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class TransformContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public TransformFlow savedFlow;
    public FlowCollector collector;
    public final TransformFlow flow;

    public TransformContinuation(TransformFlow transformFlow, Continuation continuation) {
        super(continuation);
        this.flow = transformFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Mark the state machine as resumed before re-entering it
        this.label |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}
