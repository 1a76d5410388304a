// Stands in for AlertDialog.Builder with its params open; create() makes a platform AlertDialog.
package app.battery.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class DialogBuilder {
    public final DialogParams params;

    public DialogBuilder(Context context) {
        params = new DialogParams(context);
    }

    public AlertDialog create() {
        // Passes only the icon, title, message and positive and negative buttons to the platform
        // builder.
        return new AlertDialog.Builder(params.context)
                .setIcon(params.iconId)
                .setTitle(params.title)
                .setMessage(params.message)
                .setPositiveButton(params.positiveButtonText, params.positiveButtonListener)
                .setNegativeButton(params.negativeButtonText, params.negativeButtonListener)
                .create();
    }
}
