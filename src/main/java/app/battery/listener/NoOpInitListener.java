package app.battery.listener;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Passed to mobile ads initialization when nothing has to happen on completion. The status is not
 * read.
 */
public final class NoOpInitListener implements OnInitializationCompleteListener {
    public NoOpInitListener(int i) {
    }

    /**
     * This method is for satisfy mobile ads initialize property
     *
     * @param initializationStatus initialization status
     */
    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
    }

}
