/*
 * Keeps the suspended state of ChannelEmitter.emit between suspensions: the saved emitter and
 * value, the resume result and the step label. On resumption it records the result and calls emit
 * again with this continuation.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChannelEmitContinuation extends ContinuationImpl {
    public ChannelEmitter savedEmitter;
    public Object savedValue;
    public Object result;
    public int label;
    public final ChannelEmitter emitter;

    public ChannelEmitContinuation(ChannelEmitter channelEmitter, Continuation continuation) {
        super(continuation);
        this.emitter = channelEmitter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Mark the state machine as resumed before re-entering it
        this.label |= Integer.MIN_VALUE;
        return this.emitter.emit(null, this);
    }
}
