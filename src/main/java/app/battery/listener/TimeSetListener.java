/*
 * Takes the time chosen in a TimePickerDialog, writes it as zero-padded HH:mm into the start or
 * end label of SettingActivity, and then saves the silent-mode settings.
 */
package app.battery.listener;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import altelix.app.battery.charge.notification.SettingActivity;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final SettingActivity activity;
    /**
     * Only the exact string "S" targets the start label; any other value targets the end label.
     */
    public final String pickerType;
    public TimeSetListener(SettingActivity activity, String pickerType) {
        this.activity = activity;
        this.pickerType = pickerType;
    }
    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The picker gives an hour from 0 to 23 and a minute from 0 to 59; single digits get a
        // leading zero, so 7 and 5 become "07:05". Saving runs after the label is set, on every
        // pick.
        String hourStr = Integer.toString(hourOfDay);
        String minuteStr = Integer.toString(minute);
        // 한 자리수 시간인 경우
        if (hourOfDay < 10)
            hourStr = "0" + hourStr;
        // 한 자리수 분인 경우
        if (minute < 10)
            minuteStr = "0" + minuteStr;
        // 시작 시간과 종료 시간을 다른 TextView에 표시
        if (pickerType.equals("S"))
            this.activity.startTimeText.setText(hourStr + ":" + minuteStr);
        else
            this.activity.endTimeText.setText(hourStr + ":" + minuteStr);
        // 설정값 저장
        this.activity.saveSilentModeSettings();
    }
}
