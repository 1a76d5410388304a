// Stand-in for User Messaging Platform internal zzj (consent information): consent is never required, no ad request is allowed.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import callback.ConsentCallback;
import consent.ConsentRequest;
import failure.ConsentErrorListener;

public class zzj {
    /**
     * Calls neither callback; User Messaging Platform reports each update to one of them.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequest params, ConsentCallback onUpdated, ConsentErrorListener onFailure) {
    }

    public boolean canRequestAds() {
        return false;
    }
}
