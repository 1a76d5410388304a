package app.battery.listener;

import android.view.MotionEvent;
import android.view.View;

import altelix.app.battery.charge.notification.common.AlwaysTopTouchService;

/**
 * Touch listener. Kind 1 keeps the settings scroll view's touches from its parents; kind 2
 * drags the AlwaysTopTouchService overlay.
 */
public final class ViewTouchListener implements View.OnTouchListener {
    public final Object owner;
    public final int kind;

    public ViewTouchListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        if (kind == 1) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
        AlwaysTopTouchService s = (AlwaysTopTouchService) owner;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Offsets from the finger to the window's corner, and the start point for the slop.
                s.offsetX = s.layoutParams.x - e.getRawX();
                s.offsetY = s.layoutParams.y - e.getRawY();
                s.lastX = (int) e.getRawX();
                s.lastY = (int) e.getRawY();
                s.dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(e.getRawX() - s.lastX) > 10 || Math.abs(e.getRawY() - s.lastY) > 10) {
                    s.dragging = true;
                }
                if (s.dragging) {
                    s.layoutParams.x = (int) (s.offsetX + e.getRawX());
                    s.layoutParams.y = (int) (s.offsetY + e.getRawY());
                    s.windowManager.updateViewLayout(s.overlayView, s.layoutParams);
                }
                return true;
            default:
                return s.dragging;
        }
    }
}
