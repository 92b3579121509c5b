/*
 * Wraps a Resources object so that each drawable it loads is passed to DrawableCache along with
 * its resource id and a weakly held context.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public class CachingResources extends ResourcesWrapper {
    /**
     * Held weakly so that this wrapper does not keep the context alive.
     */
    public final WeakReference contextRef;

    public CachingResources(Context context, Resources resources) {
        super(resources);
        this.contextRef = new WeakReference(context);
    }

    @Override
    public Drawable getDrawable(int resId) {
        Drawable drawable = super.getDrawable(resId);
        Context context = (Context) this.contextRef.get();
        // If no drawable came back, or the context has already been collected, the cache step is
        // skipped and the drawable is still returned.
        if (drawable != null && context != null) {
            DrawableCache.ensureInstance();
            DrawableCache.onDrawableLoaded(context, resId, drawable);
        }
        return drawable;
    }
}
