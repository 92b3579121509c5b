/*
 * Passes every Timeout operation to a replaceable delegate, so callers can hold this wrapper while
 * the actual timeout behind it changes. Both the constructor and setDelegate reject null, so the
 * delegate is never null.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/**
 * A {@link Timeout} which forwards all calls to another.
 */
public class ForwardingTimeout extends Timeout {
    /**
     * Replaceable through setDelegate, and every override reads the current delegate, so a swap affects all
     * later calls.
     */
    public Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("delegate == null");
        }
        this.delegate = delegate;
    }

    public final Timeout delegate() {
        return delegate;
    }

    /**
     * Returns this wrapper, so the swap can be chained with further calls on it.
     */
    public final ForwardingTimeout setDelegate(Timeout delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("delegate == null");
        }
        this.delegate = delegate;
        return this;
    }

    /**
     * Returns whatever the delegate returns, so a chained call continues on that object and not on
     * this wrapper.
     */
    @Override public Timeout timeout(long timeout, TimeUnit unit) {
        return delegate.timeout(timeout, unit);
    }

    @Override public long c() {
        return delegate.c();
    }

    @Override public boolean hasDeadline() {
        return delegate.hasDeadline();
    }

    @Override public Timeout deadlineNanoTime(long deadlineNanoTime) {
        return delegate.deadlineNanoTime(deadlineNanoTime);
    }

    @Override public Timeout a() {
        return delegate.a();
    }

    @Override public Timeout b() {
        return delegate.b();
    }

    /**
     * Throws exactly what the current delegate throws.
     */
    @Override public void throwIfReached() throws InterruptedIOException {
        delegate.throwIfReached();
    }
}
