package app.flow.internal;

/**
 * Both a source and a collector, so values can be emitted into it and collected from it.
 */
public interface MutableFlow extends Flow, FlowCollector {
}
