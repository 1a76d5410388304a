/*
 * Shows a layout as a floating window above other apps while the service is alive, and takes it
 * down when the service is destroyed. onCreate inflates the layout, attaches the touch and click
 * listeners and adds the view through WindowManager. onDestroy removes the view only if it was
 * added. overlayView is non-null only after addView has succeeded, and the other methods rely on
 * that.
 */
package altelix.app.battery.charge.notification.common;

import app.battery.util.ServiceStopClickListener;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import app.battery.listener.ViewTouchListener;

import altelix.app.battery.charge.notification.R;

public class AlwaysTopTouchService extends Service {
    public View overlayView;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;

    public float offsetX;
    public float offsetY;
    public int lastX;
    public int lastY;
    public boolean dragging = false;

    /**
     * Built when the field is initialised, before onCreate runs, with this service and the value
     * 2.
     */
    public final ViewTouchListener touchListener = new ViewTouchListener(this, 2);

    @SuppressLint("InflateParams")
    @Override
    public final void onCreate() {
        super.onCreate();

        // Any failure here stops the service, and a view that was not added is not removed.
        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            overlayView = layoutInflater.inflate(R.layout.dialog_game_mode, null);
            overlayView.setOnTouchListener(touchListener);
            // Each of the two click targets gets its own ServiceStopClickListener built with this
            // service and a different integer, 0 or 1.
            overlayView.findViewById(R.id.linearLayout3).setOnClickListener(new ServiceStopClickListener(this, 0));
            overlayView.findViewById(R.id.linearLayout4).setOnClickListener(new ServiceStopClickListener(this, 1));

            // TYPE_APPLICATION_OVERLAY (TYPE_PHONE before API 26) places the view above other
            // apps. FLAG_NOT_FOCUSABLE leaves key input with the window underneath.
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, android.os.Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

            // With LEFT|TOP gravity, the x and y in layoutParams are offsets from the top-left
            // corner of the screen.
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            windowManager.addView(overlayView, layoutParams);

        } catch (Exception ignored) {
            // Clearing the view here keeps onDestroy from calling removeView on a view that was
            // never added.
            overlayView = null;
            stopSelf();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // 서비스가 완전히 종료될 경우 화면에 추가한 객체를 모두 제거함
        if (overlayView != null) {
            // windowManager is always set when overlayView is non-null, because overlayView stays
            // non-null only once addView has returned.
            windowManager.removeView(overlayView);
            overlayView = null;
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then adds the view again.
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }
}
