/*
 * Abstracts running work on a background thread or the main thread.
 */
package unnamed;

public abstract class ThreadExecutor {
    public abstract void executeOnBackground(Runnable runnable);

    public abstract void postToMainThread(Runnable runnable);

    public abstract boolean isMainThread();
}
