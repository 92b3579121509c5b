/*
 * Reads and writes an ImageView's image tint list and tint mode across API levels. On Lollipop and
 * later it calls the platform ImageView methods. Below that it uses the TintImageView support
 * methods when the view is a TintImageView; otherwise the getters return null and the setters do
 * nothing. On API 21 exactly, each setter also puts the current drawable back on the view once a
 * tint list and a tint mode are both set.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

public abstract class ImageViewCompat {

    // getImageTintList
    public static ColorStateList getImageTintList(ImageView imageView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return imageView.getImageTintList();
        }
        if (imageView instanceof TintImageView)
            return ((TintImageView) imageView).getSupportImageTintList();
        // Before Lollipop, a plain ImageView has no tint to report, so callers must handle null.
        return null;
    }

    // getImageTintMode
    public static PorterDuff.Mode getImageTintMode(ImageView imageView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return imageView.getImageTintMode();
        }
        if (imageView instanceof TintImageView)
            return ((TintImageView) imageView).getSupportImageTintMode();
        return null;
    }

    // setImageTintList
    public static void setImageTintList(ImageView imageView, ColorStateList tintList) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setImageTintList(tintList);
            // This branch runs on API 21 only; later levels just use the platform setter above.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                Drawable drawable = imageView.getDrawable();
                boolean hasTint;
                // Both a tint list and a tint mode must be present; if either is null, the
                // drawable is left untouched.
                if ((imageView.getImageTintList() != null && imageView.getImageTintMode() != null)) {
                    hasTint = true;
                } else {
                    hasTint = false;
                }
                if (drawable != null && hasTint) {
                    // A stateful drawable first gets the view's current drawable state, and is
                    // then set back on the view.
                    if (drawable.isStateful())
                        drawable.setState(imageView.getDrawableState());
                    imageView.setImageDrawable(drawable);
                }
            }
            // Returning here keeps the TintImageView path for pre-Lollipop devices only.
            return;
        }
        if (imageView instanceof TintImageView)
            ((TintImageView) imageView).setSupportImageTintList(tintList);
    }

    // setImageTintMode
    public static void setImageTintMode(ImageView imageView, PorterDuff.Mode tintMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setImageTintMode(tintMode);
            // Same API 21 step as in setImageTintList, run after the mode changes instead of the
            // list.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                Drawable drawable = imageView.getDrawable();
                boolean hasTint;
                if ((imageView.getImageTintList() != null && imageView.getImageTintMode() != null)) {
                    hasTint = true;
                } else {
                    hasTint = false;
                }
                if (drawable != null && hasTint) {
                    if (drawable.isStateful())
                        drawable.setState(imageView.getDrawableState());
                    imageView.setImageDrawable(drawable);
                }
            }
            return;
        }
        if (imageView instanceof TintImageView) {
            ((TintImageView) imageView).setSupportImageTintMode(tintMode);
        }
    }


}
