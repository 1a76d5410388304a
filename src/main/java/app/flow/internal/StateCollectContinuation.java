/*
 * Preserves StateFlowSource.collect across suspensions. The flow, collector, StateHolder slot,
 * Job, last seen state, resume result and step label all live here between steps. Resuming stores
 * the result and re-enters collect with this object as the continuation.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowCollector;

public final class StateCollectContinuation extends ContinuationImpl {
    public StateFlowSource savedFlow;
    public FlowCollector collector;
    public StateHolder slot;
    public Job job;
    public Object savedState;
    public Object result;
    public int label;
    public final StateFlowSource flow;

    public StateCollectContinuation(StateFlowSource stateFlowSource, Continuation continuation) {
        super(continuation);
        this.flow = stateFlowSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Mark the state machine as resumed before re-entering it
        this.label |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}
