/*
 * Bundles many small jobs behind one Runnable: the constructor stores a target and a task number,
 * and run() casts target to the type that task needs and does that job, with 21 branches counting
 * the default. A few branches keep themselves alive by posting this same instance again: list
 * auto-scrolling through postOnAnimation, and media-position polling through the service handler
 * every 800 ms. The rest run once, among them an invalidation check built on getInvalidatedIds,
 * delegation for a constraint-tracking worker, alarm scheduling and banner ad setup. Because both
 * fields are final, one instance always repeats the same job.
 */
package callbacks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.ActionMenuPresenter;
import androidx.appcompat.widget.DropDownListView;
import androidx.lifecycle.LiveData;
import androidx.work.impl.workers.ConstraintTrackingWorker;
import androidx.work.ListenableWorker;
import androidx.work.Logger;

import threads.ThreadMarker;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import workspec.WorkSpecEntry;

import altelix.app.battery.charge.notification.BatteryManageService;
import altelix.app.battery.charge.notification.BootStart;
import altelix.app.battery.charge.notification.ChargePinkLogActivity;
import altelix.app.battery.charge.notification.PluginNotiPinkActivity;
import altelix.app.battery.charge.notification.R;
import altelix.app.battery.charge.notification.SettingActivity;
import altelix.app.battery.charge.notification.common.ServiceAlarmReceiver;
import altelix.app.battery.charge.notification.common.StartupReceiver;

import app.battery.listener.BatteryStatusReceiver;
import app.battery.listener.CancelNotificationTask;
import app.music.ui.MultiModeTask;

import viewsupport.ViewSupport;

import logging.LogHelper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Timer;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;

import invalidation.InvalidationMonitor;
import invalidation.ObserverHolder;

import autoscroll.ListAutoScroller;
import autoscroll.RampScroller;
import constraints.ConstraintsTracker;
import dragging.DragHelper;
import futures.ListenableResult;
import safemap.SafeMapIterator;
import sheet.SheetSettler;
import sqlite.DatabaseWrapper;
import workruntime.WorkRuntime;

// Runs one of several small tasks on the target; taskId picks which one.
public final class SwitchRunnable implements Runnable {
    /**
     * Chooses the branch in run(); 0 to 19 have their own cases and every other value, negative
     * ones included, falls to the default alarm branch.
     */
    public final int taskId;
    /**
     * Read only through casts in run(), so it must be of the type the chosen branch expects,
     * otherwise ClassCastException is thrown.
     */
    public final Object target;

    public SwitchRunnable(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    /**
     * Collects the first column of every modification-log row flagged invalidated = 1 into a set,
     * closing the cursor in finally even if reading fails. The cleanup statement runs only when at
     * least one id was found, so a check that finds nothing writes nothing and returns an empty
     * set. Branch 7 calls this inside a transaction when write-ahead logging is on, so the read
     * and the cleanup land together.
     */
    public final HashSet getInvalidatedIds() {
        HashSet hashSet = new HashSet();
        Cursor cursor = ((InvalidationMonitor) target).database.query(new SimpleSQLiteQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"));
        try {
            while (cursor.moveToNext()) {
                // Only the first column is read, and repeated ids collapse into one set entry.
                hashSet.add(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }
        if (!hashSet.isEmpty()) {
            ((InvalidationMonitor) target).cleanupStatement.executeUpdate();
        }
        return hashSet;
    }

    @Override
    public final void run() {
        // Starts at 1 on every run; only branch 4 lowers it to 0, so branch 18 always hands 1 to
        // CancelNotificationTask.
        int i = 1;
        switch (taskId) {
            case 0:
                SwitchingDrawable drawable = (SwitchingDrawable) target;
                // invalidateSelf comes after animate(true), so the redraw it requests sees
                // whatever that call changed.
                drawable.animate(true);
                drawable.invalidateSelf();
                break;
            case 1:
                DropDownListView widget = (DropDownListView) target;
                widget.mResolveHoverRunnable = null;
                widget.drawableStateChanged();
                break;
            case 2:
                SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) target;
                // The soft keyboard is shown only if a request was left pending; clearing the flag
                // afterwards makes a second run of this task do nothing.
                if (searchAutoComplete.mHasPendingShowSoftInputRequest) {
                    ((InputMethodManager) searchAutoComplete.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchAutoComplete, 0);
                    searchAutoComplete.mHasPendingShowSoftInputRequest = false;
                }
                break;
            case 3:
                ActionMenuView menuView = ((Toolbar) target).mMenuView;
                // Either the menu view or its presenter may be null; the overflow menu is then
                // simply not opened.
                if (menuView != null) {
                    ActionMenuPresenter menuPresenter = menuView.mPresenter;
                    if (menuPresenter != null) {
                        menuPresenter.showOverflowMenu();
                    }
                }
                break;
            case 4:
                ListAutoScroller autoScroller = (ListAutoScroller) target;
                // When animating is false the whole branch is skipped and nothing is reposted,
                // which ends the scroll loop.
                if (autoScroller.animating) {
                    if (autoScroller.needsReset) {
                        autoScroller.needsReset = false;
                        RampScroller resetScroller = autoScroller.scroller;
                        // startTime and lastDeltaTime come from one clock read, so the first
                        // measured delta starts at the reset; stopTime -1 keeps the end test below
                        // from passing until a positive stop time is set.
                        long resetTime = resetScroller.startTime = AnimationUtils.currentAnimationTimeMillis();
                        resetScroller.stopTime = -1L;
                        resetScroller.lastDeltaTime = resetTime;
                        resetScroller.stopValue = 0.5f;
                    }
                    RampScroller rampScroller = autoScroller.scroller;
                    // i drops to 0 once the ramp-down has run out
                    if (rampScroller.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > rampScroller.stopTime + rampScroller.rampDownDuration) {
                        i = 0;
                    }
                    // Scrolling continues only while the ramp is live and shouldAnimate agrees;
                    // otherwise animating is cleared below.
                    if (i != 0 && autoScroller.shouldAnimate()) {
                        if (autoScroller.needsCancel) {
                            autoScroller.needsCancel = false;
                            long uptime = SystemClock.uptimeMillis();
                            // A single ACTION_CANCEL at (0, 0) is delivered to the target view the
                            // first time scrolling proceeds after needsCancel was set, then the
                            // event goes back to the pool via recycle.
                            MotionEvent cancelEvent = MotionEvent.obtain(uptime, uptime, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            autoScroller.targetView.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        // A lastDeltaTime of 0 means there is no start point to measure the step
                        // from.
                        if (rampScroller.lastDeltaTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        float value = rampScroller.valueAt(currentAnimationTimeMillis);
                        long elapsed = currentAnimationTimeMillis - rampScroller.lastDeltaTime;
                        rampScroller.lastDeltaTime = currentAnimationTimeMillis;
                        // The factor 4v - 4v² maps the ramp value to 0 at v = 0 or 1 and to 1 at v
                        // = 0.5; e.g. v 0.5, 16 ms elapsed and velocityY 0.5 give (int)(16 * 1 *
                        // 0.5) = 8, and the cast truncates any fraction toward zero.
                        autoScroller.listView.scrollListBy((int) (elapsed * (value * 4.0f + -4.0f * value * value) * rampScroller.velocityY));
                        View scrollView = autoScroller.targetView;
                        WeakHashMap animators = ViewSupport.viewMap;
                        // Reposting this same instance on the next animation frame repeats the
                        // step until the checks above fail.
                        scrollView.postOnAnimation(this);
                        break;
                    }
                    autoScroller.animating = false;
                    break;
                }
                break;
            case 5:
                ((DragHelper) target).setDragState(0);
                break;
            case 6:
                Object pendingValue;
                // The pending value is read and reset to NOT_SET under one lock, so it is handed on
                // only once. The call to setValue runs outside the lock.
                synchronized (((LiveData) target).mDataLock) {
                    pendingValue = ((LiveData) target).mPendingData;
                    ((LiveData) target).mPendingData = LiveData.NOT_SET;
                }
                ((LiveData) target).setValue(pendingValue);
                break;
            case 7:
                HashSet invalidated = null;
                // The close lock's read side is held for the whole check so the database is not
                // closed mid-query; the finally releases it even on the early returns.
                Lock readLock = ((InvalidationMonitor) target).database.closeLock.readLock();
                try {
                    readLock.lock();
                    // compareAndSet clears the pending flag as it reads it, so one refresh request
                    // yields at most one pass; an uninitialized tracker returns at once.
                    if (!(((InvalidationMonitor) target).ensureInitialized() && ((InvalidationMonitor) target).pendingRefresh.compareAndSet(true, false))) {
                        return;
                    }
                    // If the writable database is inside a transaction the check is skipped;
                    // pendingRefresh was already cleared above.
                    if (((DatabaseWrapper) ((InvalidationMonitor) target).database.openHelper.getWritableDatabase()).sqliteDatabase.inTransaction()) {
                        return;
                    }
                    Object monitor = target;
                    // With write-ahead logging the read and the cleanup run in one transaction,
                    // committed only if getInvalidatedIds returns normally.
                    if (((InvalidationMonitor) monitor).database.writeAheadLogging) {
                        DatabaseWrapper db = (DatabaseWrapper) ((InvalidationMonitor) monitor).database.openHelper.getWritableDatabase();
                        db.beginTransaction();
                        try {
                            invalidated = getInvalidatedIds();
                            db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                        }
                    } else {
                        invalidated = getInvalidatedIds();
                    }
                } catch (IllegalStateException | SQLiteException e) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
                } finally {
                    readLock.unlock();
                }
                // Observers are looked at only when some table id came back, and only while
                // holding the observers lock.
                if (invalidated != null && !invalidated.isEmpty()) {
                    synchronized (((InvalidationMonitor) target).observers) {
                        SafeMapIterator it = (SafeMapIterator) ((InvalidationMonitor) target).observers.iterator();
                        if (it.hasNext()) {
                            ((ObserverHolder) ((Map.Entry) it.next()).getValue()).getClass();
                            // any registered observer ends in a NullPointerException
                            throw null;
                        }
                    }
                }
                break;
            case 8:
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) target;
                String str = null;
                // The delegate class name is taken from input data; a missing or non-String value
                // leaves str null.
                Object argument = constraintTrackingWorker.getInputData().mValues.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                if (argument instanceof String) {
                    str = (String) argument;
                }
                // A null or empty name is logged as an error and ends at the Failure result after
                // the if.
                if (TextUtils.isEmpty(str)) {
                    Logger.get().error(ConstraintTrackingWorker.TAG, "No worker to delegate to.");
                } else {
                    // The factory builds the named worker with this worker's own parameters; a
                    // null result is logged and also ends in Failure.
                    constraintTrackingWorker.mDelegate = constraintTrackingWorker.getWorkerFactory().createWorkerWithDefaultFallback(constraintTrackingWorker.getApplicationContext(), str, constraintTrackingWorker.mWorkerParameters);
                    if (constraintTrackingWorker.mDelegate == null) {
                        Logger.get().debug(ConstraintTrackingWorker.TAG, "No worker to delegate to.");
                    } else {
                        WorkSpecEntry workSpec = WorkRuntime.getInstance(constraintTrackingWorker.getApplicationContext()).workDatabase.specDao().getSpec(constraintTrackingWorker.getId().toString());
                        // The spec is looked up by this worker's id; if none is stored the result
                        // is Failure right away.
                        if (workSpec == null) {
                            ListenableWorker.Result.Failure missingSpecFailure = new ListenableWorker.Result.Failure();
                            constraintTrackingWorker.mFuture.set(missingSpecFailure);
                            return;
                        }
                        ConstraintsTracker constraintsTracker = new ConstraintsTracker(constraintTrackingWorker.getApplicationContext(), constraintTrackingWorker.getTaskExecutor(), constraintTrackingWorker);
                        // The tracker is given just this one spec, so areAllConstraintsMet below
                        // judges only this worker's constraints.
                        constraintsTracker.replace(Collections.singletonList(workSpec));
                        if (constraintsTracker.areAllConstraintsMet(constraintTrackingWorker.getId().toString())) {
                            Logger.get().debug(ConstraintTrackingWorker.TAG, String.format("Constraints met for delegate %s", str));
                            try {
                                ListenableResult startWork = constraintTrackingWorker.mDelegate.startWork();
                                // The delegate's future is watched by DelegateListener on the
                                // background executor; this branch sets no result itself.
                                startWork.addListener(new ConstraintTrackingWorker.DelegateListener(constraintTrackingWorker, startWork), constraintTrackingWorker.getBackgroundExecutor());
                                return;
                            } catch (Throwable throwable) {
                                Logger.get().debug(ConstraintTrackingWorker.TAG, String.format("Delegated worker %s threw exception in startWork.", str), throwable);
                                Object workerLock = constraintTrackingWorker.mLock;
                                // mAreConstraintsUnmet is read under mLock: when it is set, a failed
                                // start becomes a retry instead of a failure.
                                synchronized (workerLock) {
                                    if (!constraintTrackingWorker.mAreConstraintsUnmet) {
                                        ListenableWorker.Result.Failure failure = new ListenableWorker.Result.Failure();
                                        constraintTrackingWorker.mFuture.set(failure);
                                    } else {
                                        Logger.get().debug(ConstraintTrackingWorker.TAG, "Constraints were unmet, Retrying.");
                                        ListenableWorker.Result.Retry retry = new ListenableWorker.Result.Retry();
                                        constraintTrackingWorker.mFuture.set(retry);
                                    }
                                }
                                // break skips the Failure below because the lock block has already
                                // set a result.
                                break;
                            }
                        } else {
                            // Unmet constraints ask for a retry rather than starting the delegate.
                            Logger.get().debug(ConstraintTrackingWorker.TAG, String.format("Constraints not met for delegate %s. Requesting retry.", str));
                            ListenableWorker.Result.Retry notMetRetry = new ListenableWorker.Result.Retry();
                            constraintTrackingWorker.mFuture.set(notMetRetry);
                            return;
                        }
                    }
                }
                // Reached from both no-delegate paths above: an empty class name or a factory that
                // returned null.
                ListenableWorker.Result.Failure noWorkerFailure = new ListenableWorker.Result.Failure();
                constraintTrackingWorker.mFuture.set(noWorkerFailure);
                return;
            case 9:
                try {
                    ((Runnable) target).run();
                    break;
                } catch (Exception e) {
                    LogHelper.log("Executor", "Background execution failure.", e);
                    break;
                }
            case 10:
                SheetSettler settler = (SheetSettler) target;
                // scheduled is reset before settling is checked; dragHelper may be null, in which
                // case only the state test below runs.
                settler.scheduled = false;
                DragHelper dragHelper = ((BottomSheetBehavior) settler.behavior).viewDragHelper;
                // Reposts while the helper is still moving. Otherwise, if the state is 2
                // (settling), setStateInternal is applied with the target state.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settler.settleTo(settler.targetState);
                    break;
                } else if (((BottomSheetBehavior) settler.behavior).state == 2) {
                    ((BottomSheetBehavior) settler.behavior).setStateInternal(settler.targetState);
                    break;
                }
                break;
            case 11:
                View view = ((TextInputLayout) target).endLayout.endIconView;
                // jumpDrawablesToCurrentState makes the view's state drawables skip any transition
                // started by the synthetic click.
                view.performClick();
                view.jumpDrawablesToCurrentState();
                break;
            case 12:
                ((ThreadLocal) ((ThreadMarker) target).marker).set(Boolean.TRUE);
                break;
            case 13:
                BatteryManageService batteryManageService = (BatteryManageService) target;
                MediaPlayer mediaPlayer = batteryManageService.mediaPlayer;
                if (mediaPlayer != null) {
                    // The position is sampled only while playing, but polling goes on every 800 ms
                    // for as long as mediaPlayer is non-null.
                    if (mediaPlayer.isPlaying()) {
                        batteryManageService.notifyProgress = batteryManageService.mediaPlayer.getCurrentPosition();
                    }
                    batteryManageService.handler.postDelayed(this, 800);
                    break;
                }
                break;
            case 14:
                BatteryStatusReceiver batteryStatusReceiver = (BatteryStatusReceiver) target;
                // The task gets three string arguments: the service's battery ratio, the literal
                // "CHARGE" and the last message.
                new MultiModeTask(batteryStatusReceiver.service.appContext, "NONPLUG").execute(new String[]{String.valueOf(batteryStatusReceiver.service.batteryRatio), "CHARGE", batteryStatusReceiver.service.lastMessage});
                break;
            case 15:
                // nothing to do for this task
                break;
            case 16:
                Context context = ((BootStart) target).context;
                try {
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    Intent intent = new Intent(context, ServiceAlarmReceiver.class);
                    // From API 31 a PendingIntent must declare its mutability, hence
                    // FLAG_IMMUTABLE there; request code 2010 with FLAG_UPDATE_CURRENT reuses one
                    // matching PendingIntent, so a new alarm replaces an earlier one set with it.
                    PendingIntent broadcast = Build.VERSION.SDK_INT >= 31 ? PendingIntent.getBroadcast(context, 2010, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getBroadcast(context, 2010, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    long currentTimeMillis = System.currentTimeMillis();
                    // An exact alarm 30 minutes ahead is set when allowed. On API 31+ without
                    // exact-alarm permission, it fires somewhere in the coming hour instead.
                    if (Build.VERSION.SDK_INT < 31 || alarmManager.canScheduleExactAlarms()) {
                        // Example: with now at T ms, the broadcast is due at T + 1,800,000 ms and
                        // may fire while the device is idle.
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, currentTimeMillis + AlarmManager.INTERVAL_HALF_HOUR, broadcast);
                        break;
                    } else {
                        alarmManager.setWindow(AlarmManager.RTC_WAKEUP, currentTimeMillis, AlarmManager.INTERVAL_HOUR, broadcast);
                        break;
                    }
                } catch (Exception unused) {
                    break;
                }
            case 17:
                ChargePinkLogActivity chargePinkLogActivity = (ChargePinkLogActivity) target;
                // A fresh AdView replaces whatever the container held before, so rerunning this
                // branch does not stack banners.
                chargePinkLogActivity.adView = new AdView(chargePinkLogActivity.getApplicationContext());
                chargePinkLogActivity.adView.setAdUnitId(chargePinkLogActivity.getString(R.string.banner_ad_unit_id));
                chargePinkLogActivity.adContainer.removeAllViews();
                chargePinkLogActivity.adContainer.addView(chargePinkLogActivity.adView);
                Display defaultDisplay = chargePinkLogActivity.getWindowManager().getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(displayMetrics);
                float density = displayMetrics.density;
                float width = chargePinkLogActivity.adContainer.getWidth();
                // A container width of 0, as before layout, falls back to the screen width in
                // pixels.
                if (width == 0.0f) {
                    width = displayMetrics.widthPixels;
                }
                // Pixel width is turned into dp for the adaptive banner; e.g. 1080 px at density
                // 2.75 gives (int) 392.7 = 392 dp.
                chargePinkLogActivity.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(chargePinkLogActivity.getApplicationContext(), (int) (width / density)));
                chargePinkLogActivity.adView.loadAd(new AdRequest.Builder().build());
                break;
            case 18:
                PluginNotiPinkActivity pluginNotiPinkActivity = (PluginNotiPinkActivity) target;
                // Sound is played unless the stored flag "nSndCnn" is true; the delayed task below
                // is scheduled either way.
                if (!pluginNotiPinkActivity.prefs.getBoolean("nSndCnn", false)) {
                    try {
                        Uri actualDefaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(pluginNotiPinkActivity.getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION);
                        if (actualDefaultRingtoneUri != null) {
                            Ringtone ringtone = RingtoneManager.getRingtone(pluginNotiPinkActivity.getApplicationContext(), actualDefaultRingtoneUri);
                            // A null ringtone for the notification URI falls back to the default
                            // ringtone URI; if that is null too, play() throws and the catch
                            // vibrates instead.
                            if (ringtone == null) {
                                ringtone = RingtoneManager.getRingtone(pluginNotiPinkActivity.getApplicationContext(), Settings.System.DEFAULT_RINGTONE_URI);
                            }
                            ringtone.play();
                        }
                    } catch (Exception unused3) {
                        // Any failure in the sound path becomes a 110 ms vibration when a vibrator
                        // service exists.
                        Vibrator vibrator = (Vibrator) pluginNotiPinkActivity.getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            vibrator.vibrate(110L);
                        }
                    }
                }
                // After 2000 ms CancelNotificationTask runs on the new Timer's own background
                // thread, not the UI thread.
                new Timer().schedule(new CancelNotificationTask(pluginNotiPinkActivity, i), 2000);
                break;
            case 19:
                SettingActivity settingActivity = (SettingActivity) target;
                settingActivity.adView = new AdView(settingActivity.getApplicationContext());
                settingActivity.adView.setAdUnitId(settingActivity.getString(R.string.banner_ad_unit_id));
                settingActivity.adContainer.removeAllViews();
                settingActivity.adContainer.addView(settingActivity.adView);
                Display defaultDisplay2 = settingActivity.getWindowManager().getDefaultDisplay();
                DisplayMetrics displayMetrics2 = new DisplayMetrics();
                defaultDisplay2.getMetrics(displayMetrics2);
                float density2 = displayMetrics2.density;
                // Same width fallback and px-to-dp conversion as branch 17, but the size is
                // computed with the activity as context.
                float width2 = settingActivity.adContainer.getWidth();
                if (width2 == 0.0f) {
                    width2 = displayMetrics2.widthPixels;
                }
                settingActivity.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(settingActivity, (int) (width2 / density2)));
                settingActivity.adView.loadAd(new AdRequest.Builder().build());
                break;
            default:
                // Default branch repeats branch 16 for the StartupReceiver's context: same request
                // code, flags and timing, with failures swallowed.
                Context context2 = ((StartupReceiver) target).appContext;
                try {
                    AlarmManager alarmManager2 = (AlarmManager) context2.getSystemService(Context.ALARM_SERVICE);
                    Intent intent2 = new Intent(context2, ServiceAlarmReceiver.class);
                    PendingIntent broadcast2 = Build.VERSION.SDK_INT >= 31 ? PendingIntent.getBroadcast(context2, 2010, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getBroadcast(context2, 2010, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
                    long currentTimeMillis2 = System.currentTimeMillis();
                    if (Build.VERSION.SDK_INT < 31 || alarmManager2.canScheduleExactAlarms()) {
                        alarmManager2.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, currentTimeMillis2 + AlarmManager.INTERVAL_HALF_HOUR, broadcast2);
                    } else {
                        alarmManager2.setWindow(AlarmManager.RTC_WAKEUP, currentTimeMillis2, AlarmManager.INTERVAL_HOUR, broadcast2);
                    }
                } catch (Exception unused2) {
                }
                break;
        }
    }
}
