/*
 * Base for RecyclerView item decorations that keeps two spacing values and an optional background
 * fill. The abstract overrides make each concrete subclass compute its own offsets and painting.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A color of 0 leaves backgroundDrawable null. Any other value becomes a ColorDrawable, and
 * subclasses supply the offsets and drawing.
 */
public abstract class SpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacingHorizontal;
    public int spacingVertical;
    /**
     * It stays null when the color is 0, so drawing code must check it first.
     */
    public Drawable backgroundDrawable;

    public SpacingDecoration(int spacingHorizontal, int spacingVertical, int color) {
        this.spacingHorizontal = spacingHorizontal;
        this.spacingVertical = spacingVertical;
        if (color != 0) {
            this.backgroundDrawable = new ColorDrawable(color);
        }

    }

    /**
     * Declared abstract so a subclass cannot fall back to the framework's default of zero offsets.
     */
    public abstract void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state);

    public abstract void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state);
}
