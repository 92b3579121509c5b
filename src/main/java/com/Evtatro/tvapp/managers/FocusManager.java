/*
 * Moves D-pad focus within an activity window and through RecyclerView lists and grids. The
 * instance side answers key events, sending DPAD_DOWN focus to the recorder view while its status
 * flag is set, and finds the focused view under the decor view. The static side computes the next
 * adapter position and stores it in a caller-owned RecyclerCurrentFoucusDataHolder. It then
 * registers a one-shot WorkDone on the layout manager, and either focuses the child at once when
 * the target is on screen or scrolls and lets that callback focus it.
 */
package com.Evtatro.tvapp.managers;

import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Evtatro.tvapp.interfaces.IViewShowChooser;
import com.Evtatro.tvapp.remotecontrol.IKeyHandler;
import com.Evtatro.tvapp.views.recycler.MyGridLayoutManager;
import com.Evtatro.tvapp.views.recycler.MyLinearLayoutManager;
import com.Evtatro.tvapp.viewtag.ChannelRecyclerItemTag;
import com.Evtatro.tvapp.viewtag.CountrySelectedTag;
import com.Evtatro.tvapp.viewtag.EPGChannelRecyclerItemTag;
import com.evmero.common.utils.LogUtils;
import com.evmero.common.utils.StatusUtil;

public class FocusManager implements IKeyHandler{
    /**
     * Signed steps: handleRecyclerItemFocus adds its upOrDown to the focus index, so -1 and 1 move
     * one item up or down.
     */
    public static final int KEY_UP = -1;
    public static final int KEY_DOWN = 1;
    public static final int KEY_LEFT = -2;
    public static final int KEY_RIGHT = 2;

    private StatusUtil.StatusHolder mStatusHolder;
    private IViewShowChooser mIViewShowChooser;
    private Window mWindow;
    private View mActivityRootView;

    public FocusManager(Window window, StatusUtil.StatusHolder statusHolder, IViewShowChooser iViewShowChoose) {
        mStatusHolder = statusHolder;
        mIViewShowChooser = iViewShowChoose;
        mWindow = window;
        mActivityRootView = mWindow.getDecorView();
    }

    public void changeFocus() {

    }

    public void requestFocus(View v) {
        // Made focusable first because View.requestFocus returns false for a view that cannot take
        // focus.
        v.setFocusable(true);
        boolean b = v.requestFocus();
        LogUtils.d(LogUtils.TAG, "FocusManager--requestFocus b=" + b);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the two vertical D-pad keys do any work, and every key returns false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                doDpadUpWork();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                doDpadDownWork();
                break;
        }

        return false;
    }

    private void doDpadUpWork() {
    }

    private void doDpadDownWork() {
        // 65536L: status flag for the shown media recorder
        if(StatusUtil.containStatus(mStatusHolder, 65536L)) {
            View recorderView = mIViewShowChooser.getRecorderView();
            requestFocus(recorderView);
        }
    }

    public int findFocus() {
        // Returns the id of the focused view under the decor view, or -1 when nothing is focused;
        // a focused view with no id also yields -1, the value of View.NO_ID.
        View focus = mActivityRootView.findFocus();
        if (focus != null) {
            int id = focus.getId();
            LogUtils.d(LogUtils.TAG, "FocusManager--findFocus focus=" + focus + " id=" + id);
            return id;
        }

        return -1;
    }

    public View findFocusView() {
        return mActivityRootView.findFocus();
    }

    public static boolean handleRecyclerItemFocus(boolean isChannelRecycler,
                                                                   WorkDone workDone,
                                                                   RecyclerView channelRecycler,
                                                                   RecyclerCurrentFoucusDataHolder currentFoucusDataHolder,
                                                                   int upOrDown,
                                                                   int length) {
        // Linear-list step: nextPosition is the stored index plus upOrDown, wrapped or bounded
        // against length, the item count. With length 10, moving down from 9 gives 10, which wraps
        // to 0.
        int nextPosition = currentFoucusDataHolder.mCurrentRecyclerViewFocusIndex + upOrDown;
        LogUtils.d(LogUtils.TAG, "FocusManager--handleRecyclerItemFocus childCount=" + length + " nextPosition=" + nextPosition);
        if (nextPosition >= length) {
            nextPosition = 0;
        }

        // Moving up from 0 wraps to the last item only in the channel list; elsewhere the index is
        // pinned at 0 and false tells the caller that focus did not move within the list.
        if (nextPosition < 0 && isChannelRecycler) {
            nextPosition = length - 1;
            currentFoucusDataHolder.mCurrentRecyclerViewFocusIndex = length - 1;
        } else if (nextPosition < 0) {
            currentFoucusDataHolder.mCurrentRecyclerViewFocusIndex = 0;
            return false;
        }
        currentFoucusDataHolder.mCurrentRecyclerViewFocusIndex = nextPosition;

        // The completion callback is set before scrolling so a scroll started below finds it; it
        // focuses the stored index, then clears itself.
        final MyLinearLayoutManager layoutManager = (MyLinearLayoutManager) channelRecycler.getLayoutManager();
        layoutManager.setScrollCompletedListenerWorkDoner(new WorkDone() {
            @Override
            public void finish() {
                requestFocus(channelRecycler, currentFoucusDataHolder, workDone);
                layoutManager.setScrollCompletedListenerWorkDoner(null);
            }
        });

        boolean scrolled = scrollLinearChannel(channelRecycler, currentFoucusDataHolder, upOrDown, length);

        LogUtils.d(LogUtils.TAG, "FocusManager--handleRecyclerItemFocus b=" + scrolled);
        // No scroll was needed because the target is on screen, so focus now and drop the pending
        // callback.
        if (!scrolled) {
            requestFocus(channelRecycler, currentFoucusDataHolder, workDone);
            layoutManager.setScrollCompletedListenerWorkDoner(null);
        }

        return true;
    }

    /**
     * Focuses the child showing the stored index. The first attached child's tag gives its adapter
     * position as offset; an unrecognised tag leaves offset 0. With the first child at position 20
     * and index 23, child 3 is focused. If that child is not attached, neither focus nor workDone
     * happens.
     */
    private static void requestFocus(RecyclerView channelRecycler, RecyclerCurrentFoucusDataHolder currentFoucusDataHolder, WorkDone workDone) {
        RecyclerView.LayoutManager layoutManager = channelRecycler.getLayoutManager();
        View firstChild = layoutManager.getChildAt(0);
        Object tag = firstChild.getTag();
        int offset = 0;
        if (tag instanceof ChannelRecyclerItemTag) {
            offset = ((ChannelRecyclerItemTag) tag).getPosition();
        } else if (tag instanceof EPGChannelRecyclerItemTag) {
            offset = ((EPGChannelRecyclerItemTag) tag).getPosition();
        } else if (tag instanceof CountrySelectedTag) {
            CountrySelectedTag countrySelectedTag = (CountrySelectedTag) tag;
            offset = countrySelectedTag.index;
        }

        int childIndex = currentFoucusDataHolder.mCurrentRecyclerViewFocusIndex - offset;
        LogUtils.d(LogUtils.TAG, "FocusManager--run offset=" + offset + " i=" + childIndex);
        View child = channelRecycler.getChildAt(childIndex);
        if (child == null) {

            return;
        }
        child.requestFocus();
        if (workDone != null) {
            workDone.finish();
        }
    }

    /**
     * Scrolls one step only when the new index is at or beyond the visible edge, returning true if
     * it scrolled and false when the target is already visible.
     */
    private static boolean scrollLinearChannel(RecyclerView channelRecycler, RecyclerCurrentFoucusDataHolder currentFoucusDataHolder, int upOrDown, int length) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) channelRecycler.getLayoutManager();
        if (upOrDown < 0) {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            LogUtils.d(LogUtils.TAG, "FocusManager--scrollLinearChannel firstVisibleItemPosition=" + firstVisibleItemPosition + " currentIndex=" + currentFoucusDataHolder.mCurrentRecyclerViewFocusIndex);
            // Up: when the target is at or above the first visible item, the item just above the
            // first visible one is put at the top, unless position 0 is already first.
            if (firstVisibleItemPosition == currentFoucusDataHolder.mCurrentRecyclerViewFocusIndex
                    || firstVisibleItemPosition > currentFoucusDataHolder.mCurrentRecyclerViewFocusIndex) {
                --firstVisibleItemPosition;
                if (firstVisibleItemPosition >= 0) {
                    layoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, 0);
                    return true;
                }
            } else if (firstVisibleItemPosition == 0 && currentFoucusDataHolder.mCurrentRecyclerViewFocusIndex == length - 1) {
                layoutManager.scrollToPositionWithOffset(length - 1, 0);
                return true;
            }
        } else {
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            LogUtils.d(LogUtils.TAG, "FocusManager--scrollLinearChannel last=" + lastVisibleItemPosition + " first=" + firstVisibleItemPosition);
            // Down: when the target is at or past the last visible item, shift by one item; with
            // items 5 to 12 visible and target 13, item 6 goes to the top.
            if (lastVisibleItemPosition == currentFoucusDataHolder.mCurrentRecyclerViewFocusIndex
                    || lastVisibleItemPosition < currentFoucusDataHolder.mCurrentRecyclerViewFocusIndex) {
                ++lastVisibleItemPosition;
                if (lastVisibleItemPosition <= length) {
                    layoutManager.scrollToPositionWithOffset(firstVisibleItemPosition + 1, 0);
                } else {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
                return true;
            } else if (lastVisibleItemPosition != 0
                    && currentFoucusDataHolder.mCurrentRecyclerViewFocusIndex == 0) {
                layoutManager.scrollToPositionWithOffset(0, 0);
                return true;
            }
        }

        return false;
    }

    /**
     * One-shot callback: the static helpers hand it to the layout managers as the scroll-completed
     * action, and the list requestFocus also runs a caller's instance after focusing a child.
     */
    public interface WorkDone {
        void finish();
    }

    /**
     * Grid step, where upOrDown is a KeyEvent D-pad code rather than a signed step. Up and down
     * move by spanCount, left and right by one, so left from the first item of a row lands on the
     * last item of the row above; other keys do nothing.
     */
    public static void handleRecyclerItemFocusGridLayout(RecyclerView recyclerView,
                                                         int upOrDown,
                                                         int spanCount,
                                                         int dataLength,
                                                         RecyclerCurrentFoucusDataHolder currentFoucusDataHolder) {
        int preFocusIndex = currentFoucusDataHolder.mCurrentRecyclerViewFocusIndex;
        int nextFocusIndex = preFocusIndex;
        final MyGridLayoutManager layoutManager = (MyGridLayoutManager) recyclerView.getLayoutManager();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        LogUtils.d(LogUtils.TAG, "FocusManager--handleRecyclerItemFocusGridLayout lastVisibleItemPosition=" + lastVisibleItemPosition + " firstVisiblePosition=" + firstVisiblePosition);
        // Row numbers are index / spanCount; countRow is the row of the last item.
        int preRow = preFocusIndex / spanCount;
        int countRow = (dataLength - 1) / spanCount;
        int firstVisibleRow = firstVisiblePosition / spanCount;
        int lastVisibleRow = lastVisibleItemPosition / spanCount;

        switch (upOrDown) {
            case KeyEvent.KEYCODE_DPAD_UP:
                nextFocusIndex -= spanCount;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                nextFocusIndex += spanCount;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                nextFocusIndex -= 1;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                nextFocusIndex += 1;
                break;
            default:
                return;
        }

        LogUtils.d(LogUtils.TAG, "FocusManager--handleRecyclerItemFocusGridLayout intermediate=" + nextFocusIndex + " childCount=" + dataLength);
        // Past the end: on the last row the key is ignored; otherwise focus clamps to the last
        // item. With spanCount 4 and 10 items, down from 6 gives 10 and clamps to 9, while right
        // from 9 is ignored.
        if (nextFocusIndex >= dataLength) {
            if(preRow == countRow)
                return;
            nextFocusIndex = dataLength -1;
        } else if (nextFocusIndex < 0) {
            nextFocusIndex = currentFoucusDataHolder.mCurrentRecyclerViewFocusIndex;
        }

        LogUtils.d(LogUtils.TAG, "FocusManager--handleRecyclerItemFocusGridLayout mCurrentRecyclerViewFocusIndex=" + currentFoucusDataHolder.mCurrentRecyclerViewFocusIndex + " intermediate=" + nextFocusIndex);
        currentFoucusDataHolder.mCurrentRecyclerViewFocusIndex = nextFocusIndex;
        final int position = nextFocusIndex;
        final int nextFocusRow = nextFocusIndex / spanCount;
        // The callback re-reads the first visible position because scrolling has changed it by the
        // time it runs.
        layoutManager.setScrollCompletedListenerWorkDoner(new WorkDone() {
            @Override
            public void finish() {
                requestFocus(recyclerView, position, layoutManager.findFirstVisibleItemPosition());
                layoutManager.setScrollCompletedListenerWorkDoner(null);
            }
        });

        if (nextFocusRow >= firstVisibleRow && nextFocusRow <= lastVisibleRow) {
            requestFocus(recyclerView, nextFocusIndex, firstVisiblePosition);
            return;
        }

        // The target row is off screen, so scroll to it. Focus then follows from the completion callback set above.
        switch (upOrDown) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                scrollGridLayout(recyclerView, position, -1);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                scrollGridLayout(recyclerView, position, 1);
                break;
        }
    }

    /**
     * Maps an adapter position to a child index by subtracting the first visible position; with
     * first visible 8 and position 13, child 5. Does nothing when no such child is attached.
     */
    private static void requestFocus(RecyclerView recyclerView, int position, int firstVisiblePosition) {
        int childIndex = position - firstVisiblePosition;
        LogUtils.d(LogUtils.TAG, "FocusManager--requestFocus i=" + childIndex + " position=" + position + " offset=" + firstVisiblePosition);
        View view = recyclerView.getChildAt(childIndex);
        if (view != null) {
            view.requestFocus();
        }
    }

    private static void scrollGridLayout(RecyclerView recyclerView, int position, int upOrDown) {
        MyGridLayoutManager layoutManager = (MyGridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Holds the focused adapter position between key presses; the caller keeps one per list and
     * the static helpers read and overwrite it.
     */
    public static class RecyclerCurrentFoucusDataHolder {
        public int mCurrentRecyclerViewFocusIndex;
    }
}
