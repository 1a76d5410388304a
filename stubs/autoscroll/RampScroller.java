// Stand-in for androidx.core AutoScrollHelper.ClampedScroller.
package autoscroll;

public class RampScroller {
    public long startTime, stopTime, lastDeltaTime;
    public float stopValue;
    public int rampDownDuration;
    public float velocityY;

    public float valueAt(long currentTime) {
        // Always 0, unlike ClampedScroller, whose ramp value rises toward 1 while scrolling and
        // falls back after stopping.
        return 0;
    }
}
