/*
 * Abstract delegate offering dump and onDestroy; create returns a SupportDelegateImpl built from
 * the host and its store.
 */
package unnamed;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class SupportDelegate {
    public static SupportDelegate create(ActivityHost host) {
        // The host must also implement HostComponent, or this cast throws ClassCastException.
        return new SupportDelegateImpl(host, ((HostComponent) host).getStore());
    }

    public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    public abstract void onDestroy();
}
