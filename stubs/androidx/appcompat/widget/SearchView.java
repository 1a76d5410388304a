// Stand-in for appcompat SearchView and its SearchAutoComplete.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.TextView;

public class SearchView {
    /**
     * Extends TextView here, whereas appcompat's SearchAutoComplete is an
     * AppCompatAutoCompleteTextView.
     */
    public static class SearchAutoComplete extends TextView {
        public boolean mHasPendingShowSoftInputRequest;

        public SearchAutoComplete(Context context) {
            super(context);
        }
    }
}
