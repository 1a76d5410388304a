// Stand-in for Firebase In-App Messaging analytics-connector listener.
package messaging;

import android.os.Bundle;

public interface MessageCallback {
    void onMessageTriggered(int type, Bundle extras);
}
