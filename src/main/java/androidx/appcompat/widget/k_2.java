package androidx.appcompat.widget;

import android.app.Dialog;

/**
 * Merged runnable. Ids 13 and 15 show the given dialog if it is not showing yet.
 */
public final class k_2 implements Runnable {
    public final int id;
    public final Object owner;
    public final Object target;

    public k_2(int id, Object owner, Object target) {
        this.id = id;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void run() {
        // Id 10 belongs to a worker path that no app code starts.
        if (id != 13 && id != 15) {
            throw new UnsupportedOperationException("k_2 id " + id);
        }
        Dialog dialog = (Dialog) target;
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
