/*
 * Shows a battery-level alert that can appear over the lock screen and turn the screen on. It is
 * driven by the "action" and "ratio" intent extras. For "start", it animates one of five bars
 * according to the percentage, shows the number, vibrates briefly and posts a SwitchRunnable.
 * Above API 28 it also cancels the app's notifications and schedules a CancelNotificationTask on a
 * Timer. Request 2019 either opens the Do Not Disturb access settings or, once access is granted,
 * silences the ringer. onDestroy cancels the timer and any running vibration.
 */
package altelix.app.battery.charge.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;

import callbacks.SwitchRunnable;

import app.battery.listener.CancelNotificationTask;
import app.battery.listener.ThemedActivity;

public class PluginNotiPinkActivity extends ThemedActivity {
    public RelativeLayout batteryLayout;
    public Button firstBar, secondBar, thirdBar, fourthBar, fifthBar;
    public Vibrator vibrator;
    public Timer timer;

    public SharedPreferences prefs;


    /**
     * Fades in the whole layout, then picks a bar by percentage band: 80 and up is the fifth bar,
     * 60–79 the fourth, 40–59 the third, 20–39 the second and below 20 the first. Bars above the
     * chosen one lose their background. For example, 45 clears the fifth and fourth bars and
     * animates the third. At exactly 100 it returns after the fade, so the bars stay as laid out.
     * Negative values fall into the first-bar case.
     */
    public final void updateBars(int percent){

        try{
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            batteryLayout.setAnimation(animation);
        }catch(Exception e){
            // NA
        }
        if(percent == 100){
            return ;
        }

        else if(percent >= 80){
            animateBar(fifthBar);
        }else if(percent >= 60){
            fifthBar.setBackground(null);
            animateBar(fourthBar);
        }else if(percent >= 40){
            fifthBar.setBackground(null);
            fourthBar.setBackground(null);
            animateBar(thirdBar);
        }else if(percent >= 20){
            fifthBar.setBackground(null);
            fourthBar.setBackground(null);
            thirdBar.setBackground(null);
            animateBar(secondBar);
        }else if(percent < 20){
            fifthBar.setBackground(null);
            fourthBar.setBackground(null);
            thirdBar.setBackground(null);
            secondBar.setBackground(null);
            animateBar(firstBar);
        }
    }

    public final void animateBar(Button bar){
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bar_fade);
        bar.setAnimation(animation);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti_pink_plugin);


        // The same value is passed as both flags and mask, so exactly these three lock-screen
        // flags are switched on.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);


        // On API levels above 28, every notification this app has posted is cancelled as soon as
        // the alert opens.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }

        TextView ratioText = findViewById(R.id.ratioTxt);
        vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        batteryLayout = findViewById(R.id.relLayout1);
        firstBar = findViewById(R.id.bar1);
        secondBar = findViewById(R.id.bar2);
        thirdBar = findViewById(R.id.bar3);
        fourthBar = findViewById(R.id.bar4);
        fifthBar = findViewById(R.id.bar5);

        prefs = getSharedPreferences("PNK_PREF", MODE_PRIVATE);
        try {
        Intent intent = getIntent();

        if(intent == null){
            finish();
        }else{


            String action = intent.getStringExtra("action");
            // A missing "ratio" extra gives 0, which lands in the first-bar case and shows "0%".
            int percent = intent.getIntExtra("ratio", 0);

            // A null action, or any action other than "start", leaves the screen shown without
            // bars, text, vibration or the scheduled tasks.
            if(action != null) {
                if (action.equals("start")) {
                    updateBars(percent);
                    ratioText.setText(percent + "%");
                    // Get instance of Vibrator from current Context
                    Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

                    if( vib != null) {
                        // A single 100 ms pulse.
                        vib.vibrate(100);
                    }

                    // The Handler is created on the thread running onCreate, so the SwitchRunnable
                    // runs on that thread 500 ms later.
                    new Handler().postDelayed(new SwitchRunnable(this, 18), 500);

                    // Above API 28 a second task runs 7 seconds later, on the Timer's own thread
                    // rather than the UI thread. onDestroy cancels the timer.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        timer = new Timer();
                        timer.schedule(new CancelNotificationTask(this, 0), 7000);
                    }

                }

            }
        }
        }catch(Exception e){
            // NA
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // If Do Not Disturb policy access is not granted, this opens the system screen for
        // granting it. If access is granted, the ringer is set to silent, because that call needs
        // the access on newer releases. Errors are only printed.
        switch(requestCode){
            case 2019:
                NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                try {

                    if(notificationManager != null && !notificationManager.isNotificationPolicyAccessGranted()){
                        Intent settingsIntent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                        startActivity(settingsIntent);
                    }else if(notificationManager != null && notificationManager.isNotificationPolicyAccessGranted()) {
                        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                        if (audioManager != null) {
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                break ;
        }
    }

    @Override
    public final void onBackPressed() {
        try {
            finish();
        } catch(SecurityException e){
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void onCloseBtnClicked(View view) {
        try {
            finish();
        } catch(SecurityException e){
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The timer is cancelled, then any vibration still running is stopped. Failures are ignored
     * so that super.onDestroy is always reached.
     */
    @Override
    public final void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
		try {
    		if(vibrator.hasVibrator()) {
				vibrator.cancel();
			}
		}catch(Exception e){
		}
        super.onDestroy();
    }
}
