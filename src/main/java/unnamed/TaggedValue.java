/*
 * Pairs a CacheKey with a value in two final fields, set once.
 */
package unnamed;

public final class TaggedValue {
    public final CacheKey key;
    public final Object value;

    public TaggedValue(CacheKey key, Object value) {
        this.key = key;
        this.value = value;
    }
}
