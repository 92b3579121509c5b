/*
 * Callback that receives a ListItem together with an untyped result object.
 */
package unnamed;

public interface ResultListener {
    void onResult(ListItem item, Object object);
}
