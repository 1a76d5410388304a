/*
 * Runs a settings screen for a battery notification and keeps its state in the PNK_PREF
 * SharedPreferences file under the keys sBatteryStatus, bsd, enableNoti and sbi. onCreate picks a
 * version-specific layout and restores two radio groups, a toggle and a color preview from those
 * keys. It then attaches listener objects, each of which receives this activity and a numeric
 * code. The color picker dialog sends every swatch and two extra layouts to
 * ColorPickerClickListener with distinct codes, and static applyColorSizes enlarges one chosen
 * swatch. restartNotiService and onActivityResult start BatteryManageService, and both back paths
 * finish this screen and open SettingActivity.
 */
package altelix.app.battery.charge.notification;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;


import app.battery.listener.ThemedActivity;
import app.battery.listener.ColorPickerClickListener;
import app.battery.listener.NotiToggleClickListener;
import app.battery.listener.RadioSettingListener;

/**
 * Every listener object is constructed with this activity, so they can reach its public fields.
 * onCreate must run before any of them is used, because it assigns prefs, both radio groups, the
 * toggle and currentColorView.
 */
public class NotiPinkActivity extends ThemedActivity {

    /**
     * Opened in onCreate on the PNK_PREF file. Every stored read, the enableNoti check in
     * restartNotiService and applyCurrentColor go through it, so it is null until onCreate has set
     * it.
     */
    public SharedPreferences prefs;
    /**
     * Holds the choices whose checked child position is what sBatteryStatus stores. onCreate
     * restores it before its listener is attached.
     */
    public RadioGroup batteryStatusGroup;
    /**
     * Holds the choices whose checked child position is what bsd stores. Like the other group, it
     * is restored before its listener is attached.
     */
    public RadioGroup bsdGroup;
    /**
     * Mirrors enableNoti. It is looked up and restored on every version, even though its row is
     * hidden from API 26 on.
     */
    public ToggleButton notiToggle;

    /**
     * Set to 0 at creation and again each time the picker dialog opens. As a public field, the
     * listeners handed this activity can read or change it.
     */
    public int selectedIndex = 0;
    /**
     * Preview of the stored sbi color; applyCurrentColor writes its background.
     */
    public ImageView currentColorView;

    /**
     * Order matters here. Views and prefs are bound first, the saved choices are applied next, and
     * listeners are attached last, so the restored states do not reach the listeners as user
     * changes.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pink_noti_setting);

        selectedIndex = 0;
        // Must be assigned before the applyCurrentColor call below, which writes this view's
        // background.
        currentColorView = findViewById(R.id.currentColor);

        // MODE_PRIVATE keeps the file to this app. prefs must be set before the reads below and
        // before applyCurrentColor and restartNotiService use it.
        prefs = getSharedPreferences("PNK_PREF", MODE_PRIVATE);

        // 오레오 버전에 따른 설정창 변경
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Below API 26 the toggle row and the bottom section are shown and the settings-button
            // row is hidden.
            findViewById(R.id.btmlayout).setVisibility(View.VISIBLE);
            findViewById(R.id.togleLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.setting_layout).setVisibility(View.GONE);
        } else { // 오레오 이상
            // From API 26 on, the toggle row is hidden and only the settings button is offered.
            // Its listener is wired in this branch alone, so on older versions setting_btn gets no
            // click handler from this code.
            findViewById(R.id.btmlayout).setVisibility(View.GONE);
            findViewById(R.id.togleLayout).setVisibility(View.GONE);
            findViewById(R.id.setting_layout).setVisibility(View.VISIBLE);
            // Code 0 tells NotiToggleClickListener that the click came from the settings button;
            // the toggle further down uses code 1 with the same class.
            findViewById(R.id.setting_btn).setOnClickListener(new NotiToggleClickListener(this, 0));
        }

        // Looked up on every version, so the toggle is restored from enableNoti even when its row
        // is hidden.
        notiToggle = findViewById(R.id.top_toggle);
        batteryStatusGroup = findViewById(R.id.radioGroup);
        bsdGroup = findViewById(R.id.radioGroup2);

        // 기본 상태에 따른 설정
        int status_pos = prefs.getInt("sBatteryStatus", 0);
        ((RadioButton) batteryStatusGroup.getChildAt(status_pos)).setChecked(true);
        // Like sBatteryStatus, which defaults to 0 (the first button), bsd stores a child
        // position; it defaults to 1, the second button. A stored position must be below the
        // group's child count and must name a RadioButton. Otherwise getChildAt returns null or
        // the cast fails, and onCreate throws.
        int bsd_pos = prefs.getInt("bsd", 1);
        ((RadioButton) bsdGroup.getChildAt(bsd_pos)).setChecked(true);
        // A missing enableNoti reads as false, so on a first run the toggle shows off.
        boolean isOn = prefs.getBoolean("enableNoti", false);
        notiToggle.setChecked(isOn);

        // 현재 화면에 적용되어있는 색 적용
        applyCurrentColor();

        // Listeners are attached only after the restore above. If they were set first, each
        // setChecked call would reach RadioSettingListener as a change. The second argument, 0
        // here and 1 for bsdGroup, tells the shared listener class which group fired.
        batteryStatusGroup.setOnCheckedChangeListener(new RadioSettingListener(this, 0));
        bsdGroup.setOnCheckedChangeListener(new RadioSettingListener(this, 1));
        // Code 1 marks the in-screen toggle, as opposed to code 0 for the settings button on API
        // 26 and later.
        notiToggle.setOnClickListener(new NotiToggleClickListener(this, 1));
    }

    /**
     * Resizes the swatches in a picker dialog so that swatch number selected, counted from 1, is
     * 50dp square and the other eighteen are 40dp. A selected value outside 1..19 changes nothing.
     * The activity is used only for display metrics, and d must hold a layout that contains all
     * nineteen color ids.
     */
    public static void applyColorSizes(NotiPinkActivity activity, Dialog d, int selected) {
        // applyDimension converts dp to pixels using the display density, and the int cast
        // truncates. At density 2.0, dp40 is 80 and dp50 is 100; at 1.5 they are 60 and 75. At
        // 1.33 they are 53 and 66, truncated from 53.2 and 66.5.
        int dp40 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, activity.getResources().getDisplayMetrics());
        int dp50 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, activity.getResources().getDisplayMetrics());

        // Every id must exist in d's content view. A missing one makes findViewById return null,
        // and the later getLayoutParams call on it throws.
        View color1 = d.findViewById(R.id.color1);
        View color2 = d.findViewById(R.id.color2);
        View color3 = d.findViewById(R.id.color3);
        View color4 = d.findViewById(R.id.color4);
        View color5 = d.findViewById(R.id.color5);
        View color6 = d.findViewById(R.id.color6);
        View color7 = d.findViewById(R.id.color7);
        View color8 = d.findViewById(R.id.color8);
        View color9 = d.findViewById(R.id.color9);
        View color10 = d.findViewById(R.id.color10);
        View color11 = d.findViewById(R.id.color11);
        View color12 = d.findViewById(R.id.color12);
        View color13 = d.findViewById(R.id.color13);
        View color14 = d.findViewById(R.id.color14);
        View color15 = d.findViewById(R.id.color15);
        View color16 = d.findViewById(R.id.color16);
        View color17 = d.findViewById(R.id.color17);
        View color18 = d.findViewById(R.id.color18);
        View color19 = d.findViewById(R.id.color19);

        // Case k sets swatches below k to 40dp and swatch k to 50dp, and calls requestLayout on
        // each except the last one it sizes. For k up to 9 that last one is color10, sized 40dp.
        // The checks after the switch then issue that pending layout request and reset swatches
        // k+1 to 19 to 40dp.
        switch(selected) {
            // Selected 1: color1 becomes 50dp and color2 to color10 become 40dp. color10 is left
            // for the first check after the switch to lay out.
            case 1:
                color1.getLayoutParams().width = dp50;
                color1.getLayoutParams().height = dp50;
                color1.requestLayout();
                color2.getLayoutParams().width = dp40;
                color2.getLayoutParams().height = dp40;
                color2.requestLayout();
                color3.getLayoutParams().width = dp40;
                color3.getLayoutParams().height = dp40;
                color3.requestLayout();
                color4.getLayoutParams().width = dp40;
                color4.getLayoutParams().height = dp40;
                color4.requestLayout();
                color5.getLayoutParams().width = dp40;
                color5.getLayoutParams().height = dp40;
                color5.requestLayout();
                color6.getLayoutParams().width = dp40;
                color6.getLayoutParams().height = dp40;
                color6.requestLayout();
                color7.getLayoutParams().width = dp40;
                color7.getLayoutParams().height = dp40;
                color7.requestLayout();
                color8.getLayoutParams().width = dp40;
                color8.getLayoutParams().height = dp40;
                color8.requestLayout();
                color9.getLayoutParams().width = dp40;
                color9.getLayoutParams().height = dp40;
                color9.requestLayout();
                // Sized without requestLayout; the selected <= 10 check after the switch issues
                // the request for it.
                color10.getLayoutParams().width = dp40;
                color10.getLayoutParams().height = dp40;
                break;
            // Same shape as case 1, with the large size moved to color2. Cases 2 to 9 differ only
            // in which swatch gets dp50.
            case 2:
                color1.getLayoutParams().width = dp40;
                color1.getLayoutParams().height = dp40;
                color1.requestLayout();
                color2.getLayoutParams().width = dp50;
                color2.getLayoutParams().height = dp50;
                color2.requestLayout();
                color3.getLayoutParams().width = dp40;
                color3.getLayoutParams().height = dp40;
                color3.requestLayout();
                color4.getLayoutParams().width = dp40;
                color4.getLayoutParams().height = dp40;
                color4.requestLayout();
                color5.getLayoutParams().width = dp40;
                color5.getLayoutParams().height = dp40;
                color5.requestLayout();
                color6.getLayoutParams().width = dp40;
                color6.getLayoutParams().height = dp40;
                color6.requestLayout();
                color7.getLayoutParams().width = dp40;
                color7.getLayoutParams().height = dp40;
                color7.requestLayout();
                color8.getLayoutParams().width = dp40;
                color8.getLayoutParams().height = dp40;
                color8.requestLayout();
                color9.getLayoutParams().width = dp40;
                color9.getLayoutParams().height = dp40;
                color9.requestLayout();
                color10.getLayoutParams().width = dp40;
                color10.getLayoutParams().height = dp40;
                break;
            case 3:
                color1.getLayoutParams().width = dp40;
                color1.getLayoutParams().height = dp40;
                color1.requestLayout();
                color2.getLayoutParams().width = dp40;
                color2.getLayoutParams().height = dp40;
                color2.requestLayout();
                color3.getLayoutParams().width = dp50;
                color3.getLayoutParams().height = dp50;
                color3.requestLayout();
                color4.getLayoutParams().width = dp40;
                color4.getLayoutParams().height = dp40;
                color4.requestLayout();
                color5.getLayoutParams().width = dp40;
                color5.getLayoutParams().height = dp40;
                color5.requestLayout();
                color6.getLayoutParams().width = dp40;
                color6.getLayoutParams().height = dp40;
                color6.requestLayout();
                color7.getLayoutParams().width = dp40;
                color7.getLayoutParams().height = dp40;
                color7.requestLayout();
                color8.getLayoutParams().width = dp40;
                color8.getLayoutParams().height = dp40;
                color8.requestLayout();
                color9.getLayoutParams().width = dp40;
                color9.getLayoutParams().height = dp40;
                color9.requestLayout();
                color10.getLayoutParams().width = dp40;
                color10.getLayoutParams().height = dp40;
                break;
            case 4:
                color1.getLayoutParams().width = dp40;
                color1.getLayoutParams().height = dp40;
                color1.requestLayout();
                color2.getLayoutParams().width = dp40;
                color2.getLayoutParams().height = dp40;
                color2.requestLayout();
                color3.getLayoutParams().width = dp40;
                color3.getLayoutParams().height = dp40;
                color3.requestLayout();
                color4.getLayoutParams().width = dp50;
                color4.getLayoutParams().height = dp50;
                color4.requestLayout();
                color5.getLayoutParams().width = dp40;
                color5.getLayoutParams().height = dp40;
                color5.requestLayout();
                color6.getLayoutParams().width = dp40;
                color6.getLayoutParams().height = dp40;
                color6.requestLayout();
                color7.getLayoutParams().width = dp40;
                color7.getLayoutParams().height = dp40;
                color7.requestLayout();
                color8.getLayoutParams().width = dp40;
                color8.getLayoutParams().height = dp40;
                color8.requestLayout();
                color9.getLayoutParams().width = dp40;
                color9.getLayoutParams().height = dp40;
                color9.requestLayout();
                color10.getLayoutParams().width = dp40;
                color10.getLayoutParams().height = dp40;
                break;
            case 5:
                color1.getLayoutParams().width = dp40;
                color1.getLayoutParams().height = dp40;
                color1.requestLayout();
                color2.getLayoutParams().width = dp40;
                color2.getLayoutParams().height = dp40;
                color2.requestLayout();
                color3.getLayoutParams().width = dp40;
                color3.getLayoutParams().height = dp40;
                color3.requestLayout();
                color4.getLayoutParams().width = dp40;
                color4.getLayoutParams().height = dp40;
                color4.requestLayout();
                color5.getLayoutParams().width = dp50;
                color5.getLayoutParams().height = dp50;
                color5.requestLayout();
                color6.getLayoutParams().width = dp40;
                color6.getLayoutParams().height = dp40;
                color6.requestLayout();
                color7.getLayoutParams().width = dp40;
                color7.getLayoutParams().height = dp40;
                color7.requestLayout();
                color8.getLayoutParams().width = dp40;
                color8.getLayoutParams().height = dp40;
                color8.requestLayout();
                color9.getLayoutParams().width = dp40;
                color9.getLayoutParams().height = dp40;
                color9.requestLayout();
                color10.getLayoutParams().width = dp40;
                color10.getLayoutParams().height = dp40;
                break;
            case 6:
                color1.getLayoutParams().width = dp40;
                color1.getLayoutParams().height = dp40;
                color1.requestLayout();
                color2.getLayoutParams().width = dp40;
                color2.getLayoutParams().height = dp40;
                color2.requestLayout();
                color3.getLayoutParams().width = dp40;
                color3.getLayoutParams().height = dp40;
                color3.requestLayout();
                color4.getLayoutParams().width = dp40;
                color4.getLayoutParams().height = dp40;
                color4.requestLayout();
                color5.getLayoutParams().width = dp40;
                color5.getLayoutParams().height = dp40;
                color5.requestLayout();
                color6.getLayoutParams().width = dp50;
                color6.getLayoutParams().height = dp50;
                color6.requestLayout();
                color7.getLayoutParams().width = dp40;
                color7.getLayoutParams().height = dp40;
                color7.requestLayout();
                color8.getLayoutParams().width = dp40;
                color8.getLayoutParams().height = dp40;
                color8.requestLayout();
                color9.getLayoutParams().width = dp40;
                color9.getLayoutParams().height = dp40;
                color9.requestLayout();
                color10.getLayoutParams().width = dp40;
                color10.getLayoutParams().height = dp40;
                break;
            case 7:
                color1.getLayoutParams().width = dp40;
                color1.getLayoutParams().height = dp40;
                color1.requestLayout();
                color2.getLayoutParams().width = dp40;
                color2.getLayoutParams().height = dp40;
                color2.requestLayout();
                color3.getLayoutParams().width = dp40;
                color3.getLayoutParams().height = dp40;
                color3.requestLayout();
                color4.getLayoutParams().width = dp40;
                color4.getLayoutParams().height = dp40;
                color4.requestLayout();
                color5.getLayoutParams().width = dp40;
                color5.getLayoutParams().height = dp40;
                color5.requestLayout();
                color6.getLayoutParams().width = dp40;
                color6.getLayoutParams().height = dp40;
                color6.requestLayout();
                color7.getLayoutParams().width = dp50;
                color7.getLayoutParams().height = dp50;
                color7.requestLayout();
                color8.getLayoutParams().width = dp40;
                color8.getLayoutParams().height = dp40;
                color8.requestLayout();
                color9.getLayoutParams().width = dp40;
                color9.getLayoutParams().height = dp40;
                color9.requestLayout();
                color10.getLayoutParams().width = dp40;
                color10.getLayoutParams().height = dp40;
                break;
            case 8:
                color1.getLayoutParams().width = dp40;
                color1.getLayoutParams().height = dp40;
                color1.requestLayout();
                color2.getLayoutParams().width = dp40;
                color2.getLayoutParams().height = dp40;
                color2.requestLayout();
                color3.getLayoutParams().width = dp40;
                color3.getLayoutParams().height = dp40;
                color3.requestLayout();
                color4.getLayoutParams().width = dp40;
                color4.getLayoutParams().height = dp40;
                color4.requestLayout();
                color5.getLayoutParams().width = dp40;
                color5.getLayoutParams().height = dp40;
                color5.requestLayout();
                color6.getLayoutParams().width = dp40;
                color6.getLayoutParams().height = dp40;
                color6.requestLayout();
                color7.getLayoutParams().width = dp40;
                color7.getLayoutParams().height = dp40;
                color7.requestLayout();
                color8.getLayoutParams().width = dp50;
                color8.getLayoutParams().height = dp50;
                color8.requestLayout();
                color9.getLayoutParams().width = dp40;
                color9.getLayoutParams().height = dp40;
                color9.requestLayout();
                color10.getLayoutParams().width = dp40;
                color10.getLayoutParams().height = dp40;
                break;
            case 9:
                color1.getLayoutParams().width = dp40;
                color1.getLayoutParams().height = dp40;
                color1.requestLayout();
                color2.getLayoutParams().width = dp40;
                color2.getLayoutParams().height = dp40;
                color2.requestLayout();
                color3.getLayoutParams().width = dp40;
                color3.getLayoutParams().height = dp40;
                color3.requestLayout();
                color4.getLayoutParams().width = dp40;
                color4.getLayoutParams().height = dp40;
                color4.requestLayout();
                color5.getLayoutParams().width = dp40;
                color5.getLayoutParams().height = dp40;
                color5.requestLayout();
                color6.getLayoutParams().width = dp40;
                color6.getLayoutParams().height = dp40;
                color6.requestLayout();
                color7.getLayoutParams().width = dp40;
                color7.getLayoutParams().height = dp40;
                color7.requestLayout();
                color8.getLayoutParams().width = dp40;
                color8.getLayoutParams().height = dp40;
                color8.requestLayout();
                color9.getLayoutParams().width = dp50;
                color9.getLayoutParams().height = dp50;
                color9.requestLayout();
                color10.getLayoutParams().width = dp40;
                color10.getLayoutParams().height = dp40;
                break;
            // Selected 10 is the first case where the enlarged swatch is also the last one sized.
            // color10 gets 50dp here, and its requestLayout comes from the first check after the
            // switch.
            case 10:
                color1.getLayoutParams().width = dp40;
                color1.getLayoutParams().height = dp40;
                color1.requestLayout();
                color2.getLayoutParams().width = dp40;
                color2.getLayoutParams().height = dp40;
                color2.requestLayout();
                color3.getLayoutParams().width = dp40;
                color3.getLayoutParams().height = dp40;
                color3.requestLayout();
                color4.getLayoutParams().width = dp40;
                color4.getLayoutParams().height = dp40;
                color4.requestLayout();
                color5.getLayoutParams().width = dp40;
                color5.getLayoutParams().height = dp40;
                color5.requestLayout();
                color6.getLayoutParams().width = dp40;
                color6.getLayoutParams().height = dp40;
                color6.requestLayout();
                color7.getLayoutParams().width = dp40;
                color7.getLayoutParams().height = dp40;
                color7.requestLayout();
                color8.getLayoutParams().width = dp40;
                color8.getLayoutParams().height = dp40;
                color8.requestLayout();
                color9.getLayoutParams().width = dp40;
                color9.getLayoutParams().height = dp40;
                color9.requestLayout();
                color10.getLayoutParams().width = dp50;
                color10.getLayoutParams().height = dp50;
                break;
            // From 11 on, each case sizes swatches up to the selected one and leaves that one for
            // the matching check below. For example, 11 lays out color1 to color10 here and
            // color11 in the selected <= 11 check.
            case 11:
                color1.getLayoutParams().width = dp40;
                color1.getLayoutParams().height = dp40;
                color1.requestLayout();
                color2.getLayoutParams().width = dp40;
                color2.getLayoutParams().height = dp40;
                color2.requestLayout();
                color3.getLayoutParams().width = dp40;
                color3.getLayoutParams().height = dp40;
                color3.requestLayout();
                color4.getLayoutParams().width = dp40;
                color4.getLayoutParams().height = dp40;
                color4.requestLayout();
                color5.getLayoutParams().width = dp40;
                color5.getLayoutParams().height = dp40;
                color5.requestLayout();
                color6.getLayoutParams().width = dp40;
                color6.getLayoutParams().height = dp40;
                color6.requestLayout();
                color7.getLayoutParams().width = dp40;
                color7.getLayoutParams().height = dp40;
                color7.requestLayout();
                color8.getLayoutParams().width = dp40;
                color8.getLayoutParams().height = dp40;
                color8.requestLayout();
                color9.getLayoutParams().width = dp40;
                color9.getLayoutParams().height = dp40;
                color9.requestLayout();
                color10.getLayoutParams().width = dp40;
                color10.getLayoutParams().height = dp40;
                color10.requestLayout();
                color11.getLayoutParams().width = dp50;
                color11.getLayoutParams().height = dp50;
                break;
            case 12:
                color1.getLayoutParams().width = dp40;
                color1.getLayoutParams().height = dp40;
                color1.requestLayout();
                color2.getLayoutParams().width = dp40;
                color2.getLayoutParams().height = dp40;
                color2.requestLayout();
                color3.getLayoutParams().width = dp40;
                color3.getLayoutParams().height = dp40;
                color3.requestLayout();
                color4.getLayoutParams().width = dp40;
                color4.getLayoutParams().height = dp40;
                color4.requestLayout();
                color5.getLayoutParams().width = dp40;
                color5.getLayoutParams().height = dp40;
                color5.requestLayout();
                color6.getLayoutParams().width = dp40;
                color6.getLayoutParams().height = dp40;
                color6.requestLayout();
                color7.getLayoutParams().width = dp40;
                color7.getLayoutParams().height = dp40;
                color7.requestLayout();
                color8.getLayoutParams().width = dp40;
                color8.getLayoutParams().height = dp40;
                color8.requestLayout();
                color9.getLayoutParams().width = dp40;
                color9.getLayoutParams().height = dp40;
                color9.requestLayout();
                color10.getLayoutParams().width = dp40;
                color10.getLayoutParams().height = dp40;
                color10.requestLayout();
                color11.getLayoutParams().width = dp40;
                color11.getLayoutParams().height = dp40;
                color11.requestLayout();
                color12.getLayoutParams().width = dp50;
                color12.getLayoutParams().height = dp50;
                break;
            case 13:
                color1.getLayoutParams().width = dp40;
                color1.getLayoutParams().height = dp40;
                color1.requestLayout();
                color2.getLayoutParams().width = dp40;
                color2.getLayoutParams().height = dp40;
                color2.requestLayout();
                color3.getLayoutParams().width = dp40;
                color3.getLayoutParams().height = dp40;
                color3.requestLayout();
                color4.getLayoutParams().width = dp40;
                color4.getLayoutParams().height = dp40;
                color4.requestLayout();
                color5.getLayoutParams().width = dp40;
                color5.getLayoutParams().height = dp40;
                color5.requestLayout();
                color6.getLayoutParams().width = dp40;
                color6.getLayoutParams().height = dp40;
                color6.requestLayout();
                color7.getLayoutParams().width = dp40;
                color7.getLayoutParams().height = dp40;
                color7.requestLayout();
                color8.getLayoutParams().width = dp40;
                color8.getLayoutParams().height = dp40;
                color8.requestLayout();
                color9.getLayoutParams().width = dp40;
                color9.getLayoutParams().height = dp40;
                color9.requestLayout();
                color10.getLayoutParams().width = dp40;
                color10.getLayoutParams().height = dp40;
                color10.requestLayout();
                color11.getLayoutParams().width = dp40;
                color11.getLayoutParams().height = dp40;
                color11.requestLayout();
                color12.getLayoutParams().width = dp40;
                color12.getLayoutParams().height = dp40;
                color12.requestLayout();
                color13.getLayoutParams().width = dp50;
                color13.getLayoutParams().height = dp50;
                break;
            // The run grows by one swatch per case; the case for selected n always touches color1
            // through color n and nothing above.
            case 14:
                color1.getLayoutParams().width = dp40;
                color1.getLayoutParams().height = dp40;
                color1.requestLayout();
                color2.getLayoutParams().width = dp40;
                color2.getLayoutParams().height = dp40;
                color2.requestLayout();
                color3.getLayoutParams().width = dp40;
                color3.getLayoutParams().height = dp40;
                color3.requestLayout();
                color4.getLayoutParams().width = dp40;
                color4.getLayoutParams().height = dp40;
                color4.requestLayout();
                color5.getLayoutParams().width = dp40;
                color5.getLayoutParams().height = dp40;
                color5.requestLayout();
                color6.getLayoutParams().width = dp40;
                color6.getLayoutParams().height = dp40;
                color6.requestLayout();
                color7.getLayoutParams().width = dp40;
                color7.getLayoutParams().height = dp40;
                color7.requestLayout();
                color8.getLayoutParams().width = dp40;
                color8.getLayoutParams().height = dp40;
                color8.requestLayout();
                color9.getLayoutParams().width = dp40;
                color9.getLayoutParams().height = dp40;
                color9.requestLayout();
                color10.getLayoutParams().width = dp40;
                color10.getLayoutParams().height = dp40;
                color10.requestLayout();
                color11.getLayoutParams().width = dp40;
                color11.getLayoutParams().height = dp40;
                color11.requestLayout();
                color12.getLayoutParams().width = dp40;
                color12.getLayoutParams().height = dp40;
                color12.requestLayout();
                color13.getLayoutParams().width = dp40;
                color13.getLayoutParams().height = dp40;
                color13.requestLayout();
                color14.getLayoutParams().width = dp50;
                color14.getLayoutParams().height = dp50;
                break;
            case 15:
                color1.getLayoutParams().width = dp40;
                color1.getLayoutParams().height = dp40;
                color1.requestLayout();
                color2.getLayoutParams().width = dp40;
                color2.getLayoutParams().height = dp40;
                color2.requestLayout();
                color3.getLayoutParams().width = dp40;
                color3.getLayoutParams().height = dp40;
                color3.requestLayout();
                color4.getLayoutParams().width = dp40;
                color4.getLayoutParams().height = dp40;
                color4.requestLayout();
                color5.getLayoutParams().width = dp40;
                color5.getLayoutParams().height = dp40;
                color5.requestLayout();
                color6.getLayoutParams().width = dp40;
                color6.getLayoutParams().height = dp40;
                color6.requestLayout();
                color7.getLayoutParams().width = dp40;
                color7.getLayoutParams().height = dp40;
                color7.requestLayout();
                color8.getLayoutParams().width = dp40;
                color8.getLayoutParams().height = dp40;
                color8.requestLayout();
                color9.getLayoutParams().width = dp40;
                color9.getLayoutParams().height = dp40;
                color9.requestLayout();
                color10.getLayoutParams().width = dp40;
                color10.getLayoutParams().height = dp40;
                color10.requestLayout();
                color11.getLayoutParams().width = dp40;
                color11.getLayoutParams().height = dp40;
                color11.requestLayout();
                color12.getLayoutParams().width = dp40;
                color12.getLayoutParams().height = dp40;
                color12.requestLayout();
                color13.getLayoutParams().width = dp40;
                color13.getLayoutParams().height = dp40;
                color13.requestLayout();
                color14.getLayoutParams().width = dp40;
                color14.getLayoutParams().height = dp40;
                color14.requestLayout();
                color15.getLayoutParams().width = dp50;
                color15.getLayoutParams().height = dp50;
                break;
            case 16:
                color1.getLayoutParams().width = dp40;
                color1.getLayoutParams().height = dp40;
                color1.requestLayout();
                color2.getLayoutParams().width = dp40;
                color2.getLayoutParams().height = dp40;
                color2.requestLayout();
                color3.getLayoutParams().width = dp40;
                color3.getLayoutParams().height = dp40;
                color3.requestLayout();
                color4.getLayoutParams().width = dp40;
                color4.getLayoutParams().height = dp40;
                color4.requestLayout();
                color5.getLayoutParams().width = dp40;
                color5.getLayoutParams().height = dp40;
                color5.requestLayout();
                color6.getLayoutParams().width = dp40;
                color6.getLayoutParams().height = dp40;
                color6.requestLayout();
                color7.getLayoutParams().width = dp40;
                color7.getLayoutParams().height = dp40;
                color7.requestLayout();
                color8.getLayoutParams().width = dp40;
                color8.getLayoutParams().height = dp40;
                color8.requestLayout();
                color9.getLayoutParams().width = dp40;
                color9.getLayoutParams().height = dp40;
                color9.requestLayout();
                color10.getLayoutParams().width = dp40;
                color10.getLayoutParams().height = dp40;
                color10.requestLayout();
                color11.getLayoutParams().width = dp40;
                color11.getLayoutParams().height = dp40;
                color11.requestLayout();
                color12.getLayoutParams().width = dp40;
                color12.getLayoutParams().height = dp40;
                color12.requestLayout();
                color13.getLayoutParams().width = dp40;
                color13.getLayoutParams().height = dp40;
                color13.requestLayout();
                color14.getLayoutParams().width = dp40;
                color14.getLayoutParams().height = dp40;
                color14.requestLayout();
                color15.getLayoutParams().width = dp40;
                color15.getLayoutParams().height = dp40;
                color15.requestLayout();
                color16.getLayoutParams().width = dp50;
                color16.getLayoutParams().height = dp50;
                break;
            case 17:
                color1.getLayoutParams().width = dp40;
                color1.getLayoutParams().height = dp40;
                color1.requestLayout();
                color2.getLayoutParams().width = dp40;
                color2.getLayoutParams().height = dp40;
                color2.requestLayout();
                color3.getLayoutParams().width = dp40;
                color3.getLayoutParams().height = dp40;
                color3.requestLayout();
                color4.getLayoutParams().width = dp40;
                color4.getLayoutParams().height = dp40;
                color4.requestLayout();
                color5.getLayoutParams().width = dp40;
                color5.getLayoutParams().height = dp40;
                color5.requestLayout();
                color6.getLayoutParams().width = dp40;
                color6.getLayoutParams().height = dp40;
                color6.requestLayout();
                color7.getLayoutParams().width = dp40;
                color7.getLayoutParams().height = dp40;
                color7.requestLayout();
                color8.getLayoutParams().width = dp40;
                color8.getLayoutParams().height = dp40;
                color8.requestLayout();
                color9.getLayoutParams().width = dp40;
                color9.getLayoutParams().height = dp40;
                color9.requestLayout();
                color10.getLayoutParams().width = dp40;
                color10.getLayoutParams().height = dp40;
                color10.requestLayout();
                color11.getLayoutParams().width = dp40;
                color11.getLayoutParams().height = dp40;
                color11.requestLayout();
                color12.getLayoutParams().width = dp40;
                color12.getLayoutParams().height = dp40;
                color12.requestLayout();
                color13.getLayoutParams().width = dp40;
                color13.getLayoutParams().height = dp40;
                color13.requestLayout();
                color14.getLayoutParams().width = dp40;
                color14.getLayoutParams().height = dp40;
                color14.requestLayout();
                color15.getLayoutParams().width = dp40;
                color15.getLayoutParams().height = dp40;
                color15.requestLayout();
                color16.getLayoutParams().width = dp40;
                color16.getLayoutParams().height = dp40;
                color16.requestLayout();
                color17.getLayoutParams().width = dp50;
                color17.getLayoutParams().height = dp50;
                break;
            case 18:
                color1.getLayoutParams().width = dp40;
                color1.getLayoutParams().height = dp40;
                color1.requestLayout();
                color2.getLayoutParams().width = dp40;
                color2.getLayoutParams().height = dp40;
                color2.requestLayout();
                color3.getLayoutParams().width = dp40;
                color3.getLayoutParams().height = dp40;
                color3.requestLayout();
                color4.getLayoutParams().width = dp40;
                color4.getLayoutParams().height = dp40;
                color4.requestLayout();
                color5.getLayoutParams().width = dp40;
                color5.getLayoutParams().height = dp40;
                color5.requestLayout();
                color6.getLayoutParams().width = dp40;
                color6.getLayoutParams().height = dp40;
                color6.requestLayout();
                color7.getLayoutParams().width = dp40;
                color7.getLayoutParams().height = dp40;
                color7.requestLayout();
                color8.getLayoutParams().width = dp40;
                color8.getLayoutParams().height = dp40;
                color8.requestLayout();
                color9.getLayoutParams().width = dp40;
                color9.getLayoutParams().height = dp40;
                color9.requestLayout();
                color10.getLayoutParams().width = dp40;
                color10.getLayoutParams().height = dp40;
                color10.requestLayout();
                color11.getLayoutParams().width = dp40;
                color11.getLayoutParams().height = dp40;
                color11.requestLayout();
                color12.getLayoutParams().width = dp40;
                color12.getLayoutParams().height = dp40;
                color12.requestLayout();
                color13.getLayoutParams().width = dp40;
                color13.getLayoutParams().height = dp40;
                color13.requestLayout();
                color14.getLayoutParams().width = dp40;
                color14.getLayoutParams().height = dp40;
                color14.requestLayout();
                color15.getLayoutParams().width = dp40;
                color15.getLayoutParams().height = dp40;
                color15.requestLayout();
                color16.getLayoutParams().width = dp40;
                color16.getLayoutParams().height = dp40;
                color16.requestLayout();
                color17.getLayoutParams().width = dp40;
                color17.getLayoutParams().height = dp40;
                color17.requestLayout();
                color18.getLayoutParams().width = dp50;
                color18.getLayoutParams().height = dp50;
                break;
            // Selected 19 completes all nineteen swatches here and returns. The code after the
            // switch always ends by setting color19 to 40dp, so falling through would undo this
            // enlargement.
            case 19:
                color1.getLayoutParams().width = dp40;
                color1.getLayoutParams().height = dp40;
                color1.requestLayout();
                color2.getLayoutParams().width = dp40;
                color2.getLayoutParams().height = dp40;
                color2.requestLayout();
                color3.getLayoutParams().width = dp40;
                color3.getLayoutParams().height = dp40;
                color3.requestLayout();
                color4.getLayoutParams().width = dp40;
                color4.getLayoutParams().height = dp40;
                color4.requestLayout();
                color5.getLayoutParams().width = dp40;
                color5.getLayoutParams().height = dp40;
                color5.requestLayout();
                color6.getLayoutParams().width = dp40;
                color6.getLayoutParams().height = dp40;
                color6.requestLayout();
                color7.getLayoutParams().width = dp40;
                color7.getLayoutParams().height = dp40;
                color7.requestLayout();
                color8.getLayoutParams().width = dp40;
                color8.getLayoutParams().height = dp40;
                color8.requestLayout();
                color9.getLayoutParams().width = dp40;
                color9.getLayoutParams().height = dp40;
                color9.requestLayout();
                color10.getLayoutParams().width = dp40;
                color10.getLayoutParams().height = dp40;
                color10.requestLayout();
                color11.getLayoutParams().width = dp40;
                color11.getLayoutParams().height = dp40;
                color11.requestLayout();
                color12.getLayoutParams().width = dp40;
                color12.getLayoutParams().height = dp40;
                color12.requestLayout();
                color13.getLayoutParams().width = dp40;
                color13.getLayoutParams().height = dp40;
                color13.requestLayout();
                color14.getLayoutParams().width = dp40;
                color14.getLayoutParams().height = dp40;
                color14.requestLayout();
                color15.getLayoutParams().width = dp40;
                color15.getLayoutParams().height = dp40;
                color15.requestLayout();
                color16.getLayoutParams().width = dp40;
                color16.getLayoutParams().height = dp40;
                color16.requestLayout();
                color17.getLayoutParams().width = dp40;
                color17.getLayoutParams().height = dp40;
                color17.requestLayout();
                color18.getLayoutParams().width = dp40;
                color18.getLayoutParams().height = dp40;
                color18.requestLayout();
                color19.getLayoutParams().width = dp50;
                color19.getLayoutParams().height = dp50;
                color19.requestLayout();
                return;
            // Zero, negative values and anything above 19 return at once. Swatch sizes from an
            // earlier call, or from the layout file, stay as they are.
            default:
                return;
        }

        // Lay out the selected swatch and reset every swatch after it to the normal size
        if (selected <= 10) {
            // Each check lays out the swatch sized last and shrinks the next one. For example,
            // with selected 3 the case sized color1 to color10 and laid out 1 to 9; this check
            // lays out color10 and sizes color11. The checks that follow continue one swatch at a
            // time up to color18.
            color10.requestLayout();
            color11.getLayoutParams().width = dp40;
            color11.getLayoutParams().height = dp40;
        }
        // For selected 11 this is the first check that runs, so it issues the layout request for
        // the enlarged color11 itself.
        if (selected <= 11) {
            color11.requestLayout();
            color12.getLayoutParams().width = dp40;
            color12.getLayoutParams().height = dp40;
        }
        // A check runs for every selected value up to its bound. None of them resets the selected
        // swatch, because the swatch a check shrinks is always numbered above selected.
        if (selected <= 12) {
            color12.requestLayout();
            color13.getLayoutParams().width = dp40;
            color13.getLayoutParams().height = dp40;
        }
        if (selected <= 13) {
            color13.requestLayout();
            color14.getLayoutParams().width = dp40;
            color14.getLayoutParams().height = dp40;
        }
        if (selected <= 14) {
            color14.requestLayout();
            color15.getLayoutParams().width = dp40;
            color15.getLayoutParams().height = dp40;
        }
        if (selected <= 15) {
            color15.requestLayout();
            color16.getLayoutParams().width = dp40;
            color16.getLayoutParams().height = dp40;
        }
        if (selected <= 16) {
            color16.requestLayout();
            color17.getLayoutParams().width = dp40;
            color17.getLayoutParams().height = dp40;
        }
        if (selected <= 17) {
            color17.requestLayout();
            color18.getLayoutParams().width = dp40;
            color18.getLayoutParams().height = dp40;
        }
        // Reached for every selected value from 1 to 18. It lays out color18, whether that swatch
        // was just enlarged (selected 18) or shrunk by the last check, then resets color19 to
        // 40dp.
        color18.requestLayout();
        color19.getLayoutParams().width = dp40;
        color19.getLayoutParams().height = dp40;
        color19.requestLayout();
    }

    /**
     * Builds and shows a fresh picker dialog on each call; the View argument is not read. Each
     * swatch and two extra layouts get a ColorPickerClickListener that holds this activity, the
     * dialog and a code.
     */
    public void callColorPickerDialog(View view) {
        // A new Dialog is made per call, so listeners from an earlier opening stay bound to that
        // earlier dialog.
        Dialog d = new Dialog(this);
        // requestWindowFeature must come before setContentView, because the platform rejects
        // feature requests once content has been added.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.color_picker);
        // With a transparent window background, only what color_picker itself draws is visible
        // instead of the default dialog frame.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Sets the enter and exit animation style through this dialog's window attributes, before
        // the dialog is shown.
        d.getWindow().getAttributes().windowAnimations = R.style.dialogAnimation3;

        LinearLayout bannerLayout = d.findViewById(R.id.bannerLayout);
        // All nineteen ids must exist in color_picker, because each view gets a listener below and
        // a null lookup would throw.
        View color1 = d.findViewById(R.id.color1);
        View color2 = d.findViewById(R.id.color2);
        View color3 = d.findViewById(R.id.color3);
        View color4 = d.findViewById(R.id.color4);
        View color5 = d.findViewById(R.id.color5);
        View color6 = d.findViewById(R.id.color6);
        View color7 = d.findViewById(R.id.color7);
        View color8 = d.findViewById(R.id.color8);
        View color9 = d.findViewById(R.id.color9);
        View color10 = d.findViewById(R.id.color10);
        View color11 = d.findViewById(R.id.color11);
        View color12 = d.findViewById(R.id.color12);
        View color13 = d.findViewById(R.id.color13);
        View color14 = d.findViewById(R.id.color14);
        View color15 = d.findViewById(R.id.color15);
        View color16 = d.findViewById(R.id.color16);
        View color17 = d.findViewById(R.id.color17);
        View color18 = d.findViewById(R.id.color18);
        View color19 = d.findViewById(R.id.color19);

        // Reset on each opening so that a value left from a previous dialog does not carry into
        // this one.
        selectedIndex = 0;

        // Codes are distinct across this class: color1 to color4 send 18 to 21, color5 to color19
        // send 0 to 14, the two layouts send 15 and 16, and the confirm button in
        // showConfirmDialog sends 17. A new code must avoid all of 0 to 21.
        color1.setOnClickListener(new ColorPickerClickListener(this, d, 18));
        color2.setOnClickListener(new ColorPickerClickListener(this, d, 19));
        color3.setOnClickListener(new ColorPickerClickListener(this, d, 20));
        color4.setOnClickListener(new ColorPickerClickListener(this, d, 21));
        // color5 starts the run at code 0, so color n sends n minus 5; for example, color12 sends
        // 7.
        color5.setOnClickListener(new ColorPickerClickListener(this, d, 0));
        color6.setOnClickListener(new ColorPickerClickListener(this, d, 1));
        color7.setOnClickListener(new ColorPickerClickListener(this, d, 2));
        color8.setOnClickListener(new ColorPickerClickListener(this, d, 3));
        color9.setOnClickListener(new ColorPickerClickListener(this, d, 4));
        color10.setOnClickListener(new ColorPickerClickListener(this, d, 5));
        color11.setOnClickListener(new ColorPickerClickListener(this, d, 6));
        color12.setOnClickListener(new ColorPickerClickListener(this, d, 7));
        color13.setOnClickListener(new ColorPickerClickListener(this, d, 8));
        color14.setOnClickListener(new ColorPickerClickListener(this, d, 9));
        color15.setOnClickListener(new ColorPickerClickListener(this, d, 10));
        color16.setOnClickListener(new ColorPickerClickListener(this, d, 11));
        color17.setOnClickListener(new ColorPickerClickListener(this, d, 12));
        color18.setOnClickListener(new ColorPickerClickListener(this, d, 13));
        color19.setOnClickListener(new ColorPickerClickListener(this, d, 14));
        // These two layouts share the listener class with the swatches and are told apart only by
        // codes 15 and 16.
        d.findViewById(R.id.linearLayout3).setOnClickListener(new ColorPickerClickListener(this, d, 15));
        d.findViewById(R.id.linearLayout4).setOnClickListener(new ColorPickerClickListener(this, d, 16));
        // Showing a dialog for an activity that is finishing can fail with a bad window token. In
        // that case the dialog is built but never shown.
        if(!isFinishing()) d.show();
    }

    /**
     * Sets the preview background from the stored sbi value, using the same 1..19 swatch numbering
     * as applyColorSizes. currentColorView and prefs must already be assigned, as onCreate ensures
     * before its call.
     */
    public final void applyCurrentColor() {
        try {
            // A missing sbi reads as 1. A stored value outside 1..19 matches no case and leaves
            // the preview background as it was.
            switch (prefs.getInt("sbi", 1)) {
                case 1:
                    currentColorView.setBackgroundResource(R.drawable.color_xml_1);
                    break;
                case 2:
                    currentColorView.setBackgroundResource(R.drawable.color_xml_2);
                    break;
                case 3:
                    currentColorView.setBackgroundResource(R.drawable.color_xml_3);
                    break;
                case 4:
                    currentColorView.setBackgroundResource(R.drawable.color_xml_4);
                    break;
                case 5:
                    currentColorView.setBackgroundResource(R.drawable.color_xml_5);
                    break;
                case 6:
                    currentColorView.setBackgroundResource(R.drawable.color_xml_6);
                    break;
                case 7:
                    currentColorView.setBackgroundResource(R.drawable.color_xml_7);
                    break;
                case 8:
                    currentColorView.setBackgroundResource(R.drawable.color_xml_8);
                    break;
                case 9:
                    currentColorView.setBackgroundResource(R.drawable.color_xml_9);
                    break;
                case 10:
                    currentColorView.setBackgroundResource(R.drawable.color_xml_10);
                    break;
                case 11:
                    currentColorView.setBackgroundResource(R.drawable.color_xml_11);
                    break;
                case 12:
                    currentColorView.setBackgroundResource(R.drawable.color_xml_12);
                    break;
                case 13:
                    currentColorView.setBackgroundResource(R.drawable.color_xml_13);
                    break;
                case 14:
                    currentColorView.setBackgroundResource(R.drawable.color_xml_14);
                    break;
                case 15:
                    currentColorView.setBackgroundResource(R.drawable.color_xml_15);
                    break;
                case 16:
                    currentColorView.setBackgroundResource(R.drawable.color_xml_16);
                    break;
                case 17:
                    currentColorView.setBackgroundResource(R.drawable.color_xml_17);
                    break;
                case 18:
                    currentColorView.setBackgroundResource(R.drawable.color_xml_18);
                    break;
                case 19:
                    currentColorView.setBackgroundResource(R.drawable.color_xml_19);
                    break;
            }
        } catch (Exception e) {
            // Reached on any exception in the switch, for example the ClassCastException getInt
            // throws when sbi was stored as another type. The preview then shows color_xml_1, the
            // same drawable the default value 1 selects.
            currentColorView.setBackgroundResource(R.drawable.color_xml_1);
        }
    }

    /**
     * Shows a titleless confirm dialog with the cont_45 text, whose button sends code 17 to
     * ColorPickerClickListener. Every failure inside is swallowed, so a caller gets no sign of
     * whether the dialog appeared.
     */
    public final void showConfirmDialog() {
        // The confirm dialog is only considered when notifications are disabled. When they are
        // enabled, this method does nothing.
        if (!getSystemService(NotificationManager.class).areNotificationsEnabled()) {
            // The empty catch means any exception while building or showing the dialog ends the
            // method silently.
            try {
                // Skips building the dialog at all while the activity is finishing, since it could
                // not be shown.
                if(!isFinishing()) {
                    Dialog confirmDialog = new Dialog(this);
                    confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    confirmDialog.setContentView(R.layout.dialog_confirm);
                    // Dialog.getWindow can return null, so the background is set only when a
                    // window exists.
                    if (confirmDialog.getWindow() != null) {
                        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    ((TextView) confirmDialog.findViewById(R.id.txtContent)).setText(getResources().getString(R.string.cont_45));
                    // The button must exist in dialog_confirm. A null here throws at the next
                    // line, the catch swallows it, and no dialog is shown.
                    Button btnConfirm = confirmDialog.findViewById(R.id.buttonConfirm);
                    // Code 17 sits between the picker's layout codes 15 and 16 and its swatch
                    // codes 18 to 21. The shared listener class can tell this button apart only by
                    // that code.
                    btnConfirm.setOnClickListener(new ColorPickerClickListener(this, confirmDialog, 17));
                    // Rechecked just before showing. The dialog was created above, so isShowing
                    // stays false until show runs.
                    if (!this.isFinishing() && !confirmDialog.isShowing()) {
                        confirmDialog.show();
                    }
                }
            } catch (Exception e){}
        }
    }

    /**
     * Does exactly what onBackPressed does: it finishes this screen and opens SettingActivity. The
     * View argument is not read.
     */
    public void onBtnBackClicked(View view) {
        // finish comes first, but the activity is still a valid context, so the startActivity that
        // follows works. As a result, this screen leaves the back stack instead of staying under
        // SettingActivity.
        finish();
        startActivity(new Intent(this, SettingActivity.class));
    }

    /**
     * Stops and then starts BatteryManageService when enableNoti is true or the device runs API 26
     * or later; otherwise it does nothing.
     */
    public final void restartNotiService() {
        // Either condition is enough. For example, API 25 with enableNoti false does nothing, API
        // 25 with it true restarts, and API 26 restarts whatever enableNoti holds.
        if(prefs.getBoolean("enableNoti", false)|| Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, BatteryManageService.class);
            // stopService on a service that is not running does nothing, so the start that follows
            // runs in either case.
            stopService(intent);
            // On Oreo and above startForegroundService gets a new intent for
            // BatteryManageService. Below Oreo the intent used for the stop is passed to
            // startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Under the platform's rules, a service started this way must promptly call
                // startForeground, or the system stops the app.
                startForegroundService(new Intent(this, BatteryManageService.class));
            } else {
                startService(intent);
            }
        }
    }

    /**
     * Replaces the default back behavior. Instead of only leaving, it finishes and opens
     * SettingActivity, the same path as onBtnBackClicked.
     */
    @Override
    public final void onBackPressed() {
        finish();
        startActivity(new Intent(this, SettingActivity.class));
    }

    /**
     * Decides from the live notification setting whether to record enableNoti and start the
     * service, or to fall back to the confirm dialog.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first for every request, so the base class still sees each result.
        super.onActivityResult(requestCode, resultCode, data);
        // Only results delivered with request code 1111 are acted on; any other request returns
        // here with nothing done.
        if(requestCode==1111) {
            int apiVersion = Build.VERSION.SDK_INT;
            // The NOTIFICATION_SERVICE lookup returns Object, hence the cast; showConfirmDialog
            // uses the class-based lookup instead.
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The result code is never read; only the notification setting from
            // NotificationManager decides the outcome. When notifications are enabled,
            // "enableNoti" is saved as true before the service starts. When they are disabled,
            // showConfirmDialog runs, and it shows nothing while they are enabled.
            if (notificationManager.areNotificationsEnabled()) {
                // 알림 켬
                putBooleanPref("enableNoti", true);
                // From API 26 on, the service is started as a foreground service; below that, a
                // plain startService is used. Both branches build a new Intent.
                if(apiVersion>=Build.VERSION_CODES.O) {
                    startForegroundService(new Intent(this, BatteryManageService.class));
                } else {
                    startService(new Intent(this, BatteryManageService.class));
                }
            } else {
                // 알림 끔
                showConfirmDialog();
            }
        }
    }

    /**
     * Declared final and only calls super, so no subclass can add behavior on resume.
     */
    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Declared final and only calls super; subclasses cannot hook destruction.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Declared final and only calls super; subclasses cannot hook pausing.
     */
    @Override
    public final void onPause() {
        super.onPause();
    }

}
