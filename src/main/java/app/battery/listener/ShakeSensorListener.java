/*
 * Integrates one axis of sensor readings into an angle and, once it passes 3 degrees, silences the
 * alarm on the activity that created it. Kind 0 serves BatteryPinkStatusActivity, and kind 1 or
 * any other value serves PinkMainActivity; the two short constructors pick the kind from the
 * activity type. angle and lastTimestamp carry over between events, so one listener instance
 * tracks one running motion. Both branches stop and release the alarm player, restore volume and
 * cancel vibration, differing in how they unregister and what they do afterwards.
 */
package app.battery.listener;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import altelix.app.battery.charge.notification.BatteryPinkStatusActivity;
import altelix.app.battery.charge.notification.PinkMainActivity;

import java.util.Locale;
import java.util.Timer;

public final class ShakeSensorListener implements SensorEventListener {

    /**
     * 0 selects the status-activity branch and every other value the main-activity branch. The
     * field is not final, so the branch used can change between events.
     */
    public int kind;

    public final ActivityRef target;
    /**
     * Running sum of values[0] times the elapsed seconds between events. This class never resets
     * it, so small motions add up.
     */
    public double angle;
    /**
     * Timestamp of the previous event. It starts at 0, which makes the first event only a
     * reference point.
     */
    public double lastTimestamp;

    public ShakeSensorListener(PinkMainActivity pinkMainActivity) {
        this(pinkMainActivity, 1);
    }

    public ShakeSensorListener(BatteryPinkStatusActivity batteryPinkStatusActivity) {
        this(batteryPinkStatusActivity, 0);
    }

    public ShakeSensorListener(ActivityRef target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        double d;
        switch (this.kind) {
            case 0:
                float f = sensorEvent.values[0];
                float f2 = sensorEvent.values[1];
                float f3 = sensorEvent.values[2];
                double d2 = sensorEvent.timestamp;
                // SensorEvent.timestamp is in nanoseconds and the factor, about 1e-9, turns the
                // gap into seconds. It must be computed before lastTimestamp is overwritten.
                double d3 = (d2 - this.lastTimestamp) * 9.999999717180685E-10d;
                this.lastTimestamp = d2;
                // d3 minus d2 times the factor equals minus the previous lastTimestamp times the
                // factor, which is zero only while that timestamp was 0. So the first event just
                // records its time and integration starts with the second.
                if (d3 - (d2 * 9.999999717180685E-10d) != 0.0d) {
                    this.angle += f * d3;
                    try {
                        // The angle is turned into degrees by 180/pi and rounded to one decimal
                        // through format and parse. Locale.US keeps the decimal point a period so
                        // parseDouble accepts it. Example: 0.06 becomes 3.4377, formatted '3.4',
                        // which passes the 3.0 test; 0.05 gives '2.9' and does not.
                        d = Double.parseDouble(String.format(Locale.US, "%.1f", new Object[]{Double.valueOf(this.angle * 57.29577951308232d)}));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        d = 0.0d;
                    }
                    // Only a positive angle triggers; motion in the other direction drives angle
                    // negative and never reaches the threshold.
                    if (d > 3.0d) {
                        BatteryPinkStatusActivity batteryPinkStatusActivity = (BatteryPinkStatusActivity) this.target;
                        batteryPinkStatusActivity.unregisterSensor();
                        // The delayed FinishActivityTask (kind 0, after 3000 ms) is scheduled only
                        // when an alarm player existed; without one, only the vibrator is
                        // cancelled.
                        if (batteryPinkStatusActivity.alarmPlayer != null) {
                            batteryPinkStatusActivity.alarmPlayer.stop();
                            batteryPinkStatusActivity.alarmPlayer.release();
                            batteryPinkStatusActivity.alarmPlayer = null;
                            batteryPinkStatusActivity.restoreVolume();
                            batteryPinkStatusActivity.stopMotionAnimation();
                            new Timer().schedule(new FinishActivityTask(batteryPinkStatusActivity, 0), 3000);
                        }
                        // A null vibrator raises NullPointerException here, which is swallowed.
                        try {
                            if (batteryPinkStatusActivity.vibrator.hasVibrator()) {
                                batteryPinkStatusActivity.vibrator.cancel();
                                return;
                            }
                            return;
                        } catch (Exception unused) {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            default:
                float f4 = sensorEvent.values[0];
                float f5 = sensorEvent.values[1];
                float f6 = sensorEvent.values[2];
                double d4 = sensorEvent.timestamp;
                double d5 = (d4 - this.lastTimestamp) * 9.999999717180685E-10d;
                this.lastTimestamp = d4;
                if (d5 - (d4 * 9.999999717180685E-10d) != 0.0d) {
                    this.angle += f4 * d5;
                    try {
                        d = Double.parseDouble(String.format(Locale.US, "%.1f", new Object[]{Double.valueOf(this.angle * 57.29577951308232d)}));
                    } catch (NumberFormatException e2) {
                        e2.printStackTrace();
                        d = 0.0d;
                    }
                    if (d > 3.0d) {
                        PinkMainActivity pinkMainActivity = (PinkMainActivity) this.target;
                        // This branch unregisters the activity's gyroListener from its
                        // sensorManager when one exists, not this instance by reference.
                        if (pinkMainActivity.sensorManager != null) {
                            pinkMainActivity.sensorManager.unregisterListener(pinkMainActivity.gyroListener);
                        }
                        if (pinkMainActivity.alarmPlayer != null) {
                            pinkMainActivity.alarmPlayer.stop();
                            pinkMainActivity.alarmPlayer.release();
                            pinkMainActivity.alarmPlayer = null;
                            pinkMainActivity.restoreVolume();
                            pinkMainActivity.stopAllFeedback();
                            // setMotionStopped runs only when 'nAlertMode' is 0 or 2, with 0 as
                            // the default, and only if a player was active.
                            if (pinkMainActivity.prefs.getInt("nAlertMode", 0) == 0 || pinkMainActivity.prefs.getInt("nAlertMode", 0) == 2) {
                                pinkMainActivity.setMotionStopped();
                            }
                        }
                        try {
                            if (pinkMainActivity.vibrator.hasVibrator()) {
                                pinkMainActivity.vibrator.cancel();
                                return;
                            }
                            return;
                        } catch (Exception unused2) {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
