/*
 * An iterable map-like structure that records every iterator it creates in a WeakHashMap, so
 * iterators no longer referenced elsewhere drop out of the record without explicit removal. size
 * starts at 0 and no method here changes it. equals, hashCode and toString all work through
 * iterator(), which yields an AscendingIterator whose hasNext is always false. Hence, for
 * instances of this class, two with equal size compare equal, hashCode is 0 and toString returns
 * "[]".
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

// Holds no entries: every iterator it hands out is empty.
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {

    /**
     * Keys are held weakly; the Boolean value stored here is always false.
     */
    public WeakHashMap<Iterator<Map.Entry<K, V>>, Boolean> iterators = new WeakHashMap<>();
    public int size = 0;

    public static class AscendingIterator<K, V> extends BaseIterator<K, V> {
        public AscendingIterator(BaseEntry<K, V> start, BaseEntry<K, V> end) {
            super(start, end);
        }
    }

    public Map.Entry<K, V> eldest() {
        return null;
    }

    /**
     * Like iterator(), but returns a TrackedIterator, which is also recorded.
     */
    public TrackedIterator newTrackedIterator() {

        TrackedIterator iterator = new TrackedIterator();
        iterators.put(iterator, false);
        return iterator;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap<?, ?> map = (SafeIterableMap<?, ?>) obj;
        // A size mismatch ends the comparison before any iteration.
        if (size() != map.size()) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator<?> iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            // A null entry matches only a null entry; otherwise Map.Entry.equals decides.
            if ((next1 == null && next2 != null) || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        // Both iterators must run out together, so a sequence that is a prefix of the other is not
        // equal.
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    @Override
    public int hashCode() {
        int h = 0;
        Iterator<Map.Entry<K, V>> i = iterator();
        while (i.hasNext()) {
            // Sum of entry hashes, so the result does not depend on iteration order.
            h += i.next().hashCode();
        }
        return h;
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        AscendingIterator<K, V> iterator = new AscendingIterator<K, V>(null, null);
        iterators.put(iterator, false);
        return iterator;
    }

    public static abstract class BaseEntry<K, V> implements Map.Entry<K, V> {

    }

    public abstract static class BaseIterator<K, V> implements Iterator<Map.Entry<K, V>> {

        public BaseIterator(BaseEntry<K, V> start, BaseEntry<K, V> end) {
        }

        @Override
        public Map.Entry<K, V> next() {
            BaseEntry<K, V> currentNode = currentNode();
            return null;
        }

        public final BaseEntry<K, V> currentNode() {
            return null;
        }

        @Override
        public boolean hasNext() {
            return false;
        }
    }

    public class TrackedIterator implements Iterator<Map.Entry<K, V>> {

        public boolean mBeforeStart = true;

        @Override
        public boolean hasNext() {
            return false;
        }

        @Override
        public Map.Entry<K, V> next() {
            // The flag turns false on the first next call and stays false.
            if (mBeforeStart) {
                mBeforeStart = false;
            }
            return null;
        }
    }

    public int size() {
        return size;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }
}
