/*
 * Relays Drawable.Callback events from a child drawable to the VectorAnimationDrawable kept in
 * target, so that invalidate, schedule and unschedule become the owner's own invalidateSelf,
 * scheduleSelf and unscheduleSelf. The only constructor shown sets mode to 1; any other mode value
 * takes the default branches, which read target as a Drawable.Callback.
 */
package callbacks;

import android.graphics.drawable.Drawable;

import vector.VectorAnimationDrawable;

// Mode 0 ignores invalidation and forwards scheduling to a wrapped callback;
// mode 1 hands everything to the owning drawable.
public final class DrawableCallbackProxy implements Drawable.Callback {
    /**
     * Fixed per instance and switched on by all three callbacks; target's runtime type has to suit
     * it, or the casts throw ClassCastException.
     */
    public final int mode;
    public Object target;

    public DrawableCallbackProxy(VectorAnimationDrawable drawable) {
        this.mode = 1;
        this.target = drawable;
    }

    @Override
    public final void invalidateDrawable(Drawable drawable) {
        switch (this.mode) {
            case 1:
                ((VectorAnimationDrawable) this.target).invalidateSelf();
                return;
            default:
                return;
        }
    }

    @Override
    public final void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
        switch (this.mode) {
            case 1:
                ((VectorAnimationDrawable) this.target).scheduleSelf(runnable, when);
                return;
            default:
                // A null target turns scheduling into a no-op instead of failing.
                Drawable.Callback callback = (Drawable.Callback) this.target;
                if (callback != null) {
                    callback.scheduleDrawable(drawable, runnable, when);
                    return;
                }
                return;
        }
    }

    @Override
    public final void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        switch (this.mode) {
            case 1:
                ((VectorAnimationDrawable) this.target).unscheduleSelf(runnable);
                return;
            default:
                Drawable.Callback callback = (Drawable.Callback) this.target;
                if (callback != null) {
                    callback.unscheduleDrawable(drawable, runnable);
                    return;
                }
                return;
        }
    }
}
