package app.flow.internal;

import g5.Continuation;

/**
 * A source that delivers values to flowCollector. The call may suspend using continuation.
 */
public interface Flow {
    Object collect(FlowCollector flowCollector, Continuation continuation);
}
