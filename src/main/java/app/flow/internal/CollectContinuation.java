/*
 * Holds the paused state of CollectingFlow.collect, keeping the FlowHolder, the resume result and
 * the step label across a suspension. Resuming stores the result and re-enters collect, passing
 * this object as its continuation.
 */
package app.flow.internal;

import a6.FlowHolder;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import o0.CollectingFlow;

public final class CollectContinuation extends ContinuationImpl {
    public FlowHolder flowHolder;
    public Object result;
    public int label;
    public final CollectingFlow flow;

    public CollectContinuation(CollectingFlow flow, Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Mark the state machine as resumed before re-entering it
        this.label |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}
