/*
 * Adds view-specific drag callbacks on top of DragCallback. Implementers are told when a drag
 * starts, changes, scrolls or is released, along with the views and coordinates involved. Only the
 * accept callback returns a value, a boolean.
 */
package unnamed;

import android.view.View;

public interface ViewDragCallback extends DragCallback
{
    public abstract void onDragStarted(View view, View draggedView, int x, int y);

    public abstract void onDragReleased(View relaseView, int mContentViewX);

    public abstract void onDragScrolled(View dragView, int xvel, int yvel, int[] x, int y);

    public abstract void onDragChanged(View dragView,int newx,int newy, int dx, int dy,
                                       int mContentViewX);

    public abstract boolean onDragAccepted(View acceptedView, View captureView, int x, int y);
}
