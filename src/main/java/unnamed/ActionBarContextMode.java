/*
 * Runs a contextual action mode whose title, subtitle and custom view live in an
 * ActionBarContextView and whose menu is a MenuBuilder owned by the mode. The constructor
 * registers the mode as the menu's callback, so item clicks go to callback.onActionItemClicked and
 * menu mode changes re-run callback.onPrepareActionMode through invalidate. The finished flag lets
 * finish notify the callback once.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

/**
 * An action mode whose title, subtitle and menu are shown in an ActionBarContextView.
 *
 */
public class ActionBarContextMode extends BaseActionMode
        implements MenuBuilder.Callback {
    /**
     * Held weakly so the mode does not keep a custom view alive; getCustomView then yields null
     * once the view is collected.
     */
    public WeakReference<View> customViewRef;
    public boolean finished;
    public Context context;
    public ActionBarContextView contextView;
    public BaseActionMode.Callback callback;
    public MenuBuilder menu;
    public boolean floating;

    public ActionBarContextMode(Context context, ActionBarContextView contextView,
                                   BaseActionMode.Callback callback, boolean isFloating) {
        this.context = context;

        this.contextView = contextView;

        this.callback = callback;

        // Built with the context view's context, the same one getMenuInflater uses, while the
        // resource-id title and subtitle setters resolve strings with the context field.
        menu = new MenuBuilder(contextView.getContext())
                .setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.setCallback(this);

        floating = isFloating;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        return callback.onActionItemClicked(this, menuItem);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder) {
        invalidate();
        contextView.l();
    }

    @Override
    public void finish() {
        if (finished) {
            return;
        }

        // Set before the callback runs, so a finish call made from inside onDestroyActionMode
        // stops at the guard above.
        finished = true;

        contextView.sendAccessibilityEvent(
                AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        callback.onDestroyActionMode(this);
    }

    @Override
    public View getCustomView() {
        return customViewRef != null ? customViewRef.get() : null;
    }

    @Override
    public Menu getMenu() {
        return menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        return new ContextMenuInflater(contextView.getContext());
    }

    @Override
    public CharSequence getSubtitle() {
        return contextView.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        return contextView.getTitle();
    }

    @Override
    public void invalidate() {
        callback.onPrepareActionMode(this, menu);
    }

    @Override
    public boolean isTitleOptional() {
        // Read back from the view rather than from the flag that setTitleOptional also hands to
        // super.
        return contextView.j();
    }

    @Override
    public void setCustomView(View view) {
        contextView.setCustomView(view);
        // A null view clears the reference instead of wrapping null.
        customViewRef = view != null ? new WeakReference<View>(view) : null;
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        contextView.setSubtitle(subtitle);
    }

    @Override
    public void setSubtitle(int resId) {
        setSubtitle(context.getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        contextView.setTitle(title);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    @Override
    public void setTitleOptional(boolean titleOptional) {
        super.setTitleOptional(titleOptional);
        contextView.setTitleOptional(titleOptional);
    }
}
