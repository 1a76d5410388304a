/*
 * Serves two uses chosen by kind. For 1 it returns false so the view still handles the touch; for
 * any other kind owner must be an AlwaysTopTouchService and the listener moves its overlay window.
 * The drag keeps its state in the service's fields across events, so ACTION_DOWN must come before
 * the moves.
 */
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
        AlwaysTopTouchService service = (AlwaysTopTouchService) owner;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Offsets from the finger to the window's corner, and the start point for the slop.
                service.offsetX = service.layoutParams.x - e.getRawX();
                service.offsetY = service.layoutParams.y - e.getRawY();
                service.lastX = (int) e.getRawX();
                service.lastY = (int) e.getRawY();
                service.dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move becomes a drag only past 10 pixels from the DOWN point on either axis;
                // DOWN at (100,100) then MOVE to (105,112) starts dragging since 12 > 10. lastX
                // and lastY are not updated, so the slop is always measured from DOWN.
                if (Math.abs(e.getRawX() - service.lastX) > 10 || Math.abs(e.getRawY() - service.lastY) > 10) {
                    service.dragging = true;
                }
                if (service.dragging) {
                    service.layoutParams.x = (int) (service.offsetX + e.getRawX());
                    service.layoutParams.y = (int) (service.offsetY + e.getRawY());
                    service.windowManager.updateViewLayout(service.overlayView, service.layoutParams);
                }
                return true;
            default:
                // UP and other actions consume the event only after a drag, so a plain tap returns
                // false and can reach a click handler.
                return service.dragging;
        }
    }
}
