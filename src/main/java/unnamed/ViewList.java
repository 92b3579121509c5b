/*
 * Growable array of ViewNode entries, starting at four slots and doubling when full. clear only
 * zeroes size, so old entries stay referenced until overwritten.
 */
package unnamed;

import java.util.Arrays;

public abstract class ViewList extends ViewNode {

    public ViewNode[] items;
    public int size;

    public ViewList() {
        this.items = new ViewNode[4];
        this.size = 0;
    }

    public void add(ViewNode viewNode) {
        if (size + 1 > items.length) {
            items = Arrays.copyOf(items, items.length * 2);
        }

        items[size] = viewNode;
        size++;
    }

    public void clear() {
        size = 0;
    }

}
