// Stand-in for kotlinx-coroutines AbstractSharedFlowSlot: base of StateHolder.
package a6;

public class Slot {
}
