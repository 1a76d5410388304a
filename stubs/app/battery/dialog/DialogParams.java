// Stands in for AlertDialog's AlertParams: the values a DialogBuilder shows.
package app.battery.dialog;

import android.content.Context;
import android.content.DialogInterface;

public class DialogParams {
    public final Context context;
    public int iconId;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveButtonText;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public DialogInterface.OnClickListener negativeButtonListener;

    /**
     * Stores only context; AlertParams also sets cancelable and gets an inflater.
     */
    public DialogParams(Context context) {
        this.context = context;
    }
}
