/*
 * Declares a suspending collect that takes the collector and the caller's continuation.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public interface Flow {
    Object collect(FlowCollector flowCollector, Continuation continuation);
}
