/*
 * A single type that can both be collected and emitted into.
 */
package app.flow.internal;

import kotlinx.coroutines.flow.FlowCollector;

public interface MutableFlow extends Flow, FlowCollector {
}
