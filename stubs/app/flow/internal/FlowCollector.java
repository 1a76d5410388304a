// Stand-in for kotlinx-coroutines FlowCollector: type only.
package app.flow.internal;

public interface FlowCollector {
}
