/*
 * Builds and updates a MaterialButton's background from the shape, inset, stroke, tint and ripple
 * settings held in its fields. updateInternalBackground nests a ripple over an inset two-layer
 * stack, with a surface-colored stroke layer beneath the tinted background, and hands it to the
 * button. The layer getters dig back into that nesting by index. setShapeAppearance and
 * updateTintColors therefore depend on its exact layout and do nothing to layers not yet built.
 */
package app.ui.button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;

import altelix.app.battery.charge.notification.R;

import drawabletint.DrawableTint;

import ripple.RippleColors;

import shape.ShapeDrawableState;
import shape.ShapeModel;
import shape.ShapeModelDrawable;
import shape.ShapeModelHolder;

import theme.ThemeColors;

public final class MaterialButtonHelper {
    public ShapeModel shapeAppearanceModel;
    public int insetTop, insetBottom, insetLeft, insetRight;
    public int strokeWidth;
    public int cornerRadius;
    public ColorStateList backgroundTint, strokeColor, rippleColor;
    public PorterDuff.Mode backgroundTintMode;
    /**
     * When true, the lower layer's stroke takes the theme's colorSurface instead of transparent.
     */
    public boolean usesSurfaceColor = false;
    public ShapeModelDrawable rippleMask;
    public RippleDrawable rippleDrawable;
    public int elevation;
    public boolean checkable;
    /**
     * While false, updatePadding rebuilds the whole background.
     */
    public boolean isInitialized = false;
    public boolean pendingChange = false;
    public boolean visible = true;

    public final MaterialButton button;

    public MaterialButtonHelper(MaterialButton button, ShapeModel shapeAppearanceModel) {
        this.button = button;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    public final ShapeModelHolder getForegroundLayer() {
        // Picks layer 2 when present, else layer 1; the ripple built here has only content and
        // mask, so the mask is returned.
        return (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 1)
                ? (ShapeModelHolder) ((rippleDrawable.getNumberOfLayers() > 2 ? rippleDrawable.getDrawable(2) : rippleDrawable.getDrawable(1)))
                : null;
    }

    // true returns the surface-colored layer, false the tinted background layer
    public final ShapeModelDrawable getBackgroundLayer(boolean surfaceLayer) {
        // Unwraps layer 0, the InsetDrawable, then its LayerDrawable, and takes index 0 or 1;
        // returns null before any background exists.
        return (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 0)
                ? (ShapeModelDrawable) ((LayerDrawable) ((InsetDrawable) rippleDrawable.getDrawable(0)).getDrawable()).getDrawable((!surfaceLayer ? 1 : 0))
                : null;
    }

    public final void setShapeAppearance(ShapeModel shapeAppearanceModel) {
        // Stored first so a later rebuild uses the new model even if no layer exists yet.
        this.shapeAppearanceModel = shapeAppearanceModel;
        if (getBackgroundLayer(false) != null) {

            getBackgroundLayer(false).setShapeAppearanceModel(shapeAppearanceModel);

        }
        if (getBackgroundLayer(true) != null) {

            getBackgroundLayer(true).setShapeAppearanceModel(shapeAppearanceModel);

        }
        if (getForegroundLayer() != null) {

            getForegroundLayer().setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    /**
     * Moves padding by the inset change so content keeps its place: top padding 10 with the top
     * inset going from 6 to 4 becomes 10 + 4 - 6 = 8.
     */
    public final void updatePadding(int overrideInsetTop, int overrideInsetBottom) {

        int ps = button.getPaddingStart();
        int pt = button.getPaddingTop();
        int pe = button.getPaddingEnd();
        int pb = button.getPaddingBottom();
        int oiT = insetTop;
        int oiB = insetBottom;
        insetBottom = overrideInsetBottom;
        insetTop = overrideInsetTop;

        // After initialization the new insets are only stored; the current background keeps its
        // old insets.
        if (!isInitialized) updateInternalBackground();

        button.setPaddingRelative(ps, (pt + overrideInsetTop - oiT), pe, (pb + overrideInsetBottom - oiB));
    }

    public final void updateInternalBackground() {

        ShapeModelDrawable bl = new ShapeModelDrawable(shapeAppearanceModel);
        bl.initFromContext(button.getContext());
        DrawableTint.setTintList(bl, backgroundTint);
        if (backgroundTintMode != null) DrawableTint.setTintMode(bl, backgroundTintMode);

        // The width is written into the shared state directly, so invalidateSelf is needed to
        // redraw.
        bl.state.strokeWidth = strokeWidth;
        bl.invalidateSelf();
        ShapeDrawableState blState = bl.state;
        // Reference comparison: a different ColorStateList object triggers the update even with
        // equal colors.
        if (blState.strokeColor != strokeColor) {
            blState.strokeColor = strokeColor;
            bl.onStateChange(bl.getState());
        }

        ShapeModelDrawable btm = new ShapeModelDrawable(shapeAppearanceModel);
        btm.setTint(Color.TRANSPARENT);

        int c = (usesSurfaceColor) ? ThemeColors.getColor(button, R.attr.colorSurface) : Color.TRANSPARENT;

        btm.state.strokeWidth = strokeWidth;
        btm.invalidateSelf();
        ColorStateList surfaceColor = ColorStateList.valueOf(c);
        ShapeDrawableState btmState = btm.state;
        if (btmState.strokeColor != surfaceColor) {
            btmState.strokeColor = surfaceColor;
            btm.onStateChange(btm.getState());
        }

        // The ripple is clipped to where the mask draws, so giving the mask the same shape model
        // keeps the ripple inside the button shape.
        rippleMask = new ShapeModelDrawable(shapeAppearanceModel);
        DrawableTint.setTint(rippleMask, -1);

        ColorStateList ripple = RippleColors.sanitize(rippleColor);

        // layer 0: surface-colored stroke, layer 1: tinted background
        LayerDrawable layers = new LayerDrawable(new Drawable[]{btm, bl});

        InsetDrawable inset = new InsetDrawable(layers, insetLeft, insetTop, insetRight, insetBottom);

        rippleDrawable = new RippleDrawable(ripple, inset, rippleMask);

        button.setInternalBackground(rippleDrawable);

        // Elevation and drawable state go only to the tinted layer, fetched through the same
        // getter that updateTintColors uses.
        ShapeModelDrawable tintedLayer = getBackgroundLayer(false);

        if (tintedLayer != null) {

            tintedLayer.setElevation(elevation);

            tintedLayer.setState(button.getDrawableState());
        }
    }

    /**
     * Refreshes stroke width and colors on the existing layers without rebuilding; the surface
     * layer is touched only when the tinted layer exists.
     */
    public final void updateTintColors() {

        ShapeModelDrawable bg = getBackgroundLayer(false);
        ShapeModelDrawable btm = getBackgroundLayer(true);

        if (bg != null) {

            bg.state.strokeWidth = strokeWidth;
            bg.invalidateSelf();
            ShapeDrawableState bgState = bg.state;
            if (bgState.strokeColor != strokeColor) {
                bgState.strokeColor = strokeColor;
                bg.onStateChange(bg.getState());
            }

            if (btm != null) {

                int c = (usesSurfaceColor) ? ThemeColors.getColor(button, R.attr.colorSurface) : Color.TRANSPARENT;

                btm.state.strokeWidth = strokeWidth;
                btm.invalidateSelf();
                ColorStateList surfaceColor = ColorStateList.valueOf(c);
                ShapeDrawableState btmState = btm.state;
                if (btmState.strokeColor != surfaceColor) {
                    btmState.strokeColor = surfaceColor;
                    btm.onStateChange(btm.getState());
                }
            }

        }


    }

}
