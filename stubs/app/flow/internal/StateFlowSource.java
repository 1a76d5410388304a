// Stand-in for kotlinx-coroutines StateFlow: a flow to collect.
package app.flow.internal;

public interface StateFlowSource extends Flow {
}
