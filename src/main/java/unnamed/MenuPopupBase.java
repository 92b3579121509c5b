/*
 * Shared base for popup menus that list a MenuBuilder's items. It serves as the list's item-click
 * listener and hands each click to the menu behind the adapter. Static helpers decide whether icon
 * spacing is needed and measure the widest item. Subclasses supply anchor, offsets, gravity and
 * content through the abstract setters. The presenter callbacks for init and action views do
 * nothing, and the two action-view ones always return false.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;

public abstract class MenuPopupBase implements ShowableMenu, MenuPresenter, AdapterView.OnItemClickListener {
    /**
     * Plain rectangle stored by setBounds and returned unchanged by getBounds; it stays null until
     * set.
     */
    public Rect bounds;

    /**
     * Returns true at the first visible item with an icon. Hidden items with icons don't count,
     * and an empty menu gives false.
     */
    public static boolean shouldPreserveIconSpacing(MenuBuilder menuBuilder) {
        int size = menuBuilder.size();

        for(int i = 0; i < size; ++i) {
            MenuItem item = menuBuilder.getItem(i);
            if (item.isVisible() && item.getIcon() != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * Measures every adapter view with unspecified specs and keeps the largest width. As soon as
     * one item reaches maxAllowedWidth it returns that cap without measuring the rest. Example:
     * widths 120 then 300 with a cap of 250 return 250 at the second item, while 120 then 200
     * return 200. An empty adapter gives 0.
     */
    public static int measureIndividualMenuWidth(ListAdapter adapter, ViewGroup parent, Context context, int maxAllowedWidth) {
        // Each item reports its natural, unconstrained width.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int count = adapter.getCount();
        int maxWidth = 0;
        View itemView = null;
        int itemType = 0;

        for(int i = 0; i < count; ++i) {
            int positionType = adapter.getItemViewType(i);
            // A view is reused only between items of the same view type. A type change drops it,
            // so getView inflates a fresh view instead of receiving one of the wrong kind.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            // getView is given a parent for layout params. If the caller passed none, one
            // FrameLayout is created here and reused for all later items.
            if (parent == null) {
                parent = new FrameLayout(context);
            }

            itemView = adapter.getView(i, itemView, parent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            int itemWidth = itemView.getMeasuredWidth();
            if (itemWidth >= maxAllowedWidth) {
                return maxAllowedWidth;
            }

            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }

        return maxWidth;
    }

    /**
     * Unwraps the HeaderViewListAdapter a list uses when it has header or footer views. Either way
     * the result is cast, so the adapter must be, or wrap, a MenuAdapter.
     */
    public static MenuAdapter toMenuAdapter(ListAdapter adapter) {
        return adapter instanceof HeaderViewListAdapter ? (MenuAdapter)((HeaderViewListAdapter)adapter).getWrappedAdapter() : (MenuAdapter)adapter;
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menuBuilder) {
    }

    @Override
    public boolean expandItemActionView(MenuBuilder menuBuilder, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menuBuilder, MenuItemImpl item) {
        return false;
    }

    /** Chooses between the flags 0 and 4 passed when an item is clicked. */
    public boolean useDefaultPerformFlags() {
        return true;
    }

    public Rect getBounds() {
        return this.bounds;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The item comes from the list's own adapter, which may be header-wrapped, while the menu
        // comes from the unwrapped MenuAdapter.
        ListAdapter adapter = (ListAdapter)parent.getAdapter();
        toMenuAdapter(adapter).getAdapterMenu().performItemAction((MenuItem)adapter.getItem(position), this, this.useDefaultPerformFlags() ? 0 : 4);
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public abstract void setAnchorView(View anchor);

    public abstract void setCenterAligned(boolean centerAligned);

    public abstract void setDropDownGravity(int gravity);

    public abstract void setForceShowIcon(boolean forceShow);

    public abstract void setHorizontalOffset(int offset);

    public abstract void setMenu(MenuBuilder menu);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);

    public abstract void setVerticalOffset(int offset);
}
