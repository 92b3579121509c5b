/*
 * Gives EdgeScrollHelper a ListView's scroll checks and a way to scroll it. canScrollUp always
 * answers false. canScrollDown answers for either sign of direction, using the first visible
 * position and the edge children's bounds, and scrolling goes through
 * ListViewScrollUtils.scrollListBy.
 */
package unnamed;

import android.widget.ListView;

/**
 * ListView 的自动滚动辅助类
 */
public class ListViewScrollHelper extends EdgeScrollHelper {
    public final ListView listView;

    public ListViewScrollHelper(ListView listView) {
        super(listView);
        this.listView = listView;
    }

    @Override
    public boolean canScrollUp(int direction) {
        // 此方向始终不可滚动
        return false;
    }

    @Override
    public boolean canScrollDown(int direction) {
        // 获取ListView的总Item数量
        int count = listView.getCount();
        if (count == 0) {
            return false;
        }
        // ListView中可见的Item的个数
        int childCount = listView.getChildCount();
        // 第一个可见Item的位置
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        // 最后一个可见Item之后的位置
        int lastVisiblePosition = firstVisiblePosition + childCount;
        if (direction > 0) {
            // 如果最后一个可见Item之后还有Item，或者最后一个Item的Bottom值大于ListView高度，说明ListView可继续滚动
            if (lastVisiblePosition < count || listView.getChildAt(childCount - 1).getBottom() > listView.getHeight()) {
                return true;
            }
        } else if (direction < 0) {
            // Also true when the first child is partly scrolled off the top.
            if (firstVisiblePosition > 0 || (childCount > 0 && listView.getChildAt(0).getTop() < 0)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void scrollListViewTo(int axis, int amount) {
        ListViewScrollUtils.scrollListBy(listView, amount);
    }
}
