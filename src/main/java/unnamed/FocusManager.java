/*
 * Moves focus between RecyclerView rows and grid cells for D-pad navigation, and handles
 * window-level down and up keys. The static helpers take a FocusIndex holding the wanted adapter
 * position and write the chosen target back into it. If the target is off screen they scroll first
 * and request focus afterward through a one-shot finish listener on the custom layout manager;
 * otherwise they focus at once. A child view is found by subtracting the first visible adapter
 * position from the target, because getChildAt counts only attached children. onKeyDown always
 * returns false, so keys stay unconsumed.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Evtatro.tvapp.remotecontrol.IKeyHandler;
import com.Evtatro.tvapp.viewtag.ChannelRecyclerItemTag;
import com.Evtatro.tvapp.viewtag.CountrySelectedTag;
import com.Evtatro.tvapp.viewtag.EPGChannelRecyclerItemTag;
import com.Evtatro.tvapp.views.recycler.MyGridLayoutManager;
import com.Evtatro.tvapp.views.recycler.MyLinearLayoutManager;
import com.evmero.common.utils.LogUtils;
import com.evmero.common.utils.StatusUtil;

/**
 * 焦点管理器
 * 负责列表内的焦点跳转和滚动
 */
public class FocusManager implements IKeyHandler {
    /**
     * handleDownKey checks this holder for bit 65536 through StatusUtil.containStatus.
     */
    public StatusUtil.StatusHolder stateFlags;
    public PlayerCallback focusHost; // 焦点宿主
    public Window window;
    public View decorView;

    public FocusManager(Window window, StatusUtil.StatusHolder flags, PlayerCallback host) {
        this.stateFlags = flags;
        this.focusHost = host;
        this.window = window;
        // Cached so focus lookups search the whole window.
        this.decorView = window.getDecorView();
    }

    public static void requestChildFocus(final RecyclerView recyclerView, final FocusIndex index, Callback onFinish) {
        requestFocusWithCallback(recyclerView, index, onFinish);
    }

    public static void requestFocusAt(RecyclerView recyclerView, int center, int first) {
        requestFocus(recyclerView, center, first);
    }

    /** 返回false表示已越过列表开头且不循环 */
    public static boolean handleRecyclerItemFocus(boolean isLoop, Callback onFinish, final RecyclerView recyclerView, final FocusIndex index, int step, int itemCount) {
        // Forward moves wrap past the end to 0: with index 9, step 1 and 10 items, nextPosition 10
        // becomes 0. A backward move from 0 gives -1, which becomes 9 when looping; otherwise the
        // index resets to 0 and the method returns false without scrolling.
        int nextPosition = index.index + step;
        LogUtils.d(LogUtils.TAG, "FocusManager--handleRecyclerItemFocus childCount=" + itemCount + " nextPosition=" + nextPosition);
        if (nextPosition >= itemCount) {
            nextPosition = 0;
        }
        if (nextPosition < 0) {
            if (isLoop) {
                nextPosition = itemCount - 1;
                index.index = nextPosition;
            } else {
                index.index = 0;
                return false;
            }
        }
        // 设置滚动完成后的回调，请求子视图焦点
        index.index = nextPosition;
        // Needs a MyLinearLayoutManager for setFinishListener; any other manager throws
        // ClassCastException.
        final MyLinearLayoutManager layoutManager = (MyLinearLayoutManager) recyclerView.getLayoutManager();
        
        // The listener is installed before scrolling so that a finished scroll focuses the new
        // child. It then clears itself, so later scrolls do not refocus.
        layoutManager.setFinishListener(new Callback() {
            @Override
            public void run() {
                requestChildFocus(recyclerView, index, onFinish);
                layoutManager.setFinishListener(null);
            }
        });
        boolean scrolled = scrollLinearChannel(recyclerView, index, step, itemCount);
        LogUtils.d(LogUtils.TAG, "FocusManager--handleRecyclerItemFocus b=" + scrolled);
        // When no scroll started, focus is requested directly, and the listener is removed so an
        // unrelated later scroll cannot fire it.
        if (!scrolled) {
            requestFocusWithCallback(recyclerView, index, onFinish);
            layoutManager.setFinishListener(null);
        }
        // Also true after a wrap, because the focus did move.
        return true;
    }

    /** 网格布局的焦点处理 */
    public static void handleGridItemFocus(final RecyclerView recyclerView, int keyCode, int count, int itemCount, FocusIndex index) {
        int currentIndex = index.index;
        final MyGridLayoutManager layoutManager = (MyGridLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        LogUtils.d(LogUtils.TAG, "FocusManager--handleRecyclerItemFocusGridLayout lastVisibleItemPosition=" + lastVisibleItemPosition + " firstVisiblePosition=" + firstVisibleItemPosition);
        // count is cells per row. With count 4 and 10 items, index 6 is in row 1 and the last row
        // is 9 / 4 = 2.
        int currentRow = currentIndex / count; // 当前行
        int lastRow = itemCount - 1;
        lastRow = lastRow / count; // 最后一行
        int firstVisibleRow = firstVisibleItemPosition / count; // 可见第一个位置的行
        int lastVisibleRow = lastVisibleItemPosition / count; // 可见最后一个位置的行
        int intermediate;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                intermediate = currentIndex - count;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                intermediate = currentIndex + count;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                intermediate = currentIndex - 1;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                intermediate = currentIndex + 1;
                break;
            default:
                return;
        }
        LogUtils.d(LogUtils.TAG, "FocusManager--handleRecyclerItemFocusGridLayout intermediate=" + intermediate + " childCount=" + itemCount);
        // With count 4 and 10 items, DOWN from 7 gives 11, which is clamped to 9 because row 1 is
        // not the last row. DOWN or RIGHT from 9 (last row) returns with no change. UP from 2
        // gives -2, so the target stays 2 and that cell is refocused.
        if (intermediate >= itemCount) {
            if (currentRow == lastRow) {
                return;
            } else {
                intermediate = itemCount - 1;
            }
        } else if (intermediate < 0) {
            intermediate = index.index;
        }
        LogUtils.d(LogUtils.TAG, "FocusManager--handleRecyclerItemFocusGridLayout mCurrentRecyclerViewFocusIndex=" + index.index +
                " intermediate=" + intermediate);
        // Saved before any scroll so the finish listener and callers see the new target.
        index.index = intermediate; // 保存希望获得焦点的位置
        final int target = intermediate;
        intermediate = intermediate / count; // 希望获得焦点的行
        
        // The first visible position is read when the scroll ends, since scrolling changes it.
        layoutManager.setFinishListener(new Callback() {
            @Override
            public void run() {
                requestFocusAt(recyclerView, target, layoutManager.findFirstVisibleItemPosition());
                layoutManager.setFinishListener(null);
            }
        });

        // UP or LEFT scrolls backward and DOWN or RIGHT scrolls forward onto a row outside the
        // visible range.
        if (intermediate < firstVisibleRow || intermediate > lastVisibleRow) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                scrollGridToPosition(recyclerView, target, -1);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                scrollGridToPosition(recyclerView, target, 1);
            }
        } else {
            // 如果在当前可见行中，无需滚动，直接请求焦点
            requestFocus(recyclerView, target, firstVisibleItemPosition);
        }
    }

    /**
     * Example: target 12 with first visible 8 focuses child 4. If that child is not attached,
     * getChildAt returns null and nothing happens.
     */
    public static void requestFocus(RecyclerView recyclerView, int center, int firstVisible) {
        int childIndex = center - firstVisible;
        LogUtils.d(LogUtils.TAG, "FocusManager--requestFocus i=" + childIndex + " position=" + center + " offset=" + firstVisible);
        View child = recyclerView.getChildAt(childIndex);
        // 检查子视图是否存在，避免空指针异常
        if (child != null) {
            child.requestFocus();
        }
    }

    public static void requestFocusWithCallback(final RecyclerView recyclerView, final FocusIndex index, final Callback onFinish) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int offset = 0;
        // 根据标签类型获取偏移量
        Object tag = layoutManager.getChildAt(0).getTag();
        if (tag instanceof ChannelRecyclerItemTag) {
            offset = ((ChannelRecyclerItemTag) tag).getPosition();
        } else if (tag instanceof EPGChannelRecyclerItemTag) {
            offset = ((EPGChannelRecyclerItemTag) tag).getPosition();
        } else if (tag instanceof CountrySelectedTag) {
            offset = ((CountrySelectedTag) tag).index;
        }
        int childIndex = index.index - offset;
        LogUtils.d(LogUtils.TAG, "FocusManager--run offset=" + offset + " i=" + childIndex);
        View child = recyclerView.getChildAt(childIndex);
        if (child != null) {
            child.requestFocus();
            // onFinish runs only when the target child was found.
            if (onFinish != null) {
                onFinish.run();
            }
        }
    }

    /**
     * Puts the target position at the top edge (offset 0) of the grid.
     */
    public static void scrollGridToPosition(final RecyclerView recyclerView, int position, int offset) {
        MyGridLayoutManager layoutManager = (MyGridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Returns true only when it started a scroll, so the caller knows whether to wait for the
     * finish listener or focus at once.
     */
    public static boolean scrollLinearChannel(final RecyclerView recyclerView, final FocusIndex index, int step, int itemCount) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (step < 0) { // 向前移动，必要时滚动到上一个位置
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            LogUtils.d(LogUtils.TAG, "FocusManager--scrollLinearChannel firstVisibleItemPosition=" + firstVisiblePosition +
                    " currentIndex=" + index.index);
            // Target at or above the first visible row: scroll back one row, e.g. first 5 and
            // index 4 puts 4 at the top. Nothing scrolls when first is already 0. The else branch
            // handles a backward wrap from 0 to the last item by jumping to the end.
            if (firstVisiblePosition == index.index || firstVisiblePosition > index.index) {
                int pos = firstVisiblePosition - 1;
                if (pos >= 0) {
                    layoutManager.scrollToPositionWithOffset(pos, 0);
                    return true;
                }
            } else if (firstVisiblePosition == 0 && index.index == itemCount - 1) {
                layoutManager.scrollToPositionWithOffset(itemCount - 1, 0);
                return true;
            }
        } else { // 向后移动，必要时向下滚动一项或回到开头
            int last = layoutManager.findLastVisibleItemPosition();
            int first = layoutManager.findFirstVisibleItemPosition();
            LogUtils.d(LogUtils.TAG, "FocusManager--scrollLinearChannel last=" + last + " first=" + first);
            // Target at or past the last visible row: shift down one row, e.g. 10 items, first 4,
            // last 8, index 9 puts 5 at the top. The else branch handles a forward wrap to 0 by
            // returning to the start.
            if (last == index.index || last < index.index) {
                if (last + 1 <= itemCount) {
                    layoutManager.scrollToPositionWithOffset(first + 1, 0);
                } else {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
                return true;
            } else if (last != 0 && index.index == 0) {
                layoutManager.scrollToPositionWithOffset(0, 0);
                return true;
            }
        }
        return false;
    }

    public final void handleDownKey() {
        // Focus moves to the host's recorder icon only while bit 65536 is set in the shared flags.
        if (StatusUtil.containStatus(stateFlags, 65536L)) {
            requestViewFocus(focusHost.getRecorderIcon());
        }
    }

    public final void handleUpKey() {
        // Up键处理，当前为空
    }

    /**
     * Returns View.NO_ID when nothing in the window has focus.
     */
    public int findFocusedId() {
        View focus = decorView.findFocus();
        if (focus != null) {
            int id = focus.getId();
            LogUtils.d(LogUtils.TAG, "FocusManager--findFocus focus=" + focus + " id=" + id);
            return id;
        }
        return View.NO_ID;
    }

    public View getFocusedView() {
        return decorView.findFocus();
    }

    public void requestViewFocus(View view) {
        // Making the view focusable first lets requestFocus succeed on views that are not
        // focusable by default.
        view.setFocusable(true);
        boolean focused = view.requestFocus();
        LogUtils.d(LogUtils.TAG, "FocusManager--requestFocus b=" + focused);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                handleDownKey();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                handleUpKey();
                break;

            default:
                break;
        }
        // Always false, so the key event keeps propagating to other handlers.
        return false;
    }

    public interface Callback {
        public void run();
    }

    /**
     * A mutable holder, so the static helpers can write the chosen position back to the caller.
     */
    public static class FocusIndex {
        public int index;
    }

}
