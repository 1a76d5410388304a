// Stand-in for kotlinx-coroutines transforming flow: a flow to collect.
package app.flow.internal;

public interface TransformFlow extends Flow {
}
