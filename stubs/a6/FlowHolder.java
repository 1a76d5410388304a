// Stand-in for kotlinx-coroutines flow internal: type only.
package a6;

public class FlowHolder {
}
