// Stand-in for Material Components BottomSheetBehavior.StateSettlingTracker.
package sheet;

public class SheetSettler {
    public boolean scheduled;
    public Object behavior;
    public int targetState;

    public void settleTo(int state) {
    }
}
