/*
 * Wraps a Context so that its resources, assets and theme come from a replacement Resources object
 * built over the base context's resources. A static list of weak references, guarded by
 * WRAPPER_LOCK, lets wrap hand back an existing wrapper for the same base context. If
 * TintResources.isEnabled() is true at construction, the wrapper owns a theme copied from the base
 * context; otherwise theme calls fall through to the base.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CompatContextWrapper extends ContextWrapper{
    public static final Object WRAPPER_LOCK=new Object();
    /**
     * Created lazily inside wrap under WRAPPER_LOCK. Entries can be cleared by garbage collection
     * and are pruned at the start of each wrap call that reaches the lock.
     */
    public static ArrayList<WeakReference<CompatContextWrapper>> wrappers;
    public final Resources.Theme theme;
    public final Resources resources;

    public static Context wrap(Context context){
        if(!shouldWrap(context)){
            return context;
        }
        synchronized (WRAPPER_LOCK){
            if(wrappers!=null){
                // Walks from the end so that removing index c does not shift the entries still to
                // be visited.
                int c=wrappers.size()-1;
                while (c>=0){
                    WeakReference<CompatContextWrapper> wr=wrappers.get(c);
                    if(wr==null||wr.get()==null){
                        wrappers.remove(c);
                    }
                    c--;
                }
                int n=wrappers.size()-1;
                while (n>=0){
                    WeakReference<CompatContextWrapper> wr=wrappers.get(n);
                    CompatContextWrapper wrapper=wr!=null?wr.get():null;
                    // Compares by identity (==), so a different Context instance gets its own
                    // wrapper even if it is equal.
                    if(wrapper!=null&&wrapper.getBaseContext()==context){
                        return wrapper;
                    }
                    n--;
                }
            }else {
                wrappers=new ArrayList();
            }
            CompatContextWrapper wrapper=new CompatContextWrapper(context);
            wrappers.add(new WeakReference(wrapper));
            return wrapper;
        }
    }

    public static boolean shouldWrap(Context context){
        // Skips contexts that are already wrapped or already expose one of the replacement
        // resource types, so wrapping twice returns the input. Below Lollipop, wrapping happens
        // regardless of TintResources.isEnabled().
        if(!(context instanceof CompatContextWrapper)
                &&!(context.getResources() instanceof CachingResources)
                &&!(context.getResources() instanceof TintResources)
                &&(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP||TintResources.isEnabled())){
            return true;
        }
        return false;
    }

    public CompatContextWrapper(Context context) {
        super(context);
        if(TintResources.isEnabled()){
            this.resources=new TintResources(this,context.getResources());
            // The theme is created from the replacement resources and then copies the base theme's
            // attributes through setTo.
            this.theme=resources.newTheme();
            this.theme.setTo(context.getTheme());
        }else {
            this.resources=new CachingResources(this,context.getResources());
            this.theme=null;
        }
    }

    @Override
    public Resources getResources() {
        return this.resources;
    }

    @Override
    public AssetManager getAssets() {
        return this.resources.getAssets();
    }

    @Override
    public Resources.Theme getTheme() {
        return this.theme==null?super.getTheme():this.theme;
    }

    @Override
    public void setTheme(int resid) {
        if(this.theme==null){
            super.setTheme(resid);
        }else {
            // With force set to true, the style overrides attributes already set in the owned
            // theme rather than replacing the theme.
            this.theme.applyStyle(resid,true);
        }
    }
}
