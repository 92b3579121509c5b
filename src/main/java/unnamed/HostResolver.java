package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * Resolves host names to IP addresses.
 */
public interface HostResolver {

    /**
     * Returns a list of addresses for the given host name.
     *
     * @param host the name to lookup the address of
     * @return the addresses for the host name.
     * @throws UnknownHostException if the host name is null or the lookup fails.
     */
    List lookup(String host);

    /**
     * System default resolver which delegates to
     * {@link InetAddress#getAllByName}.
     */
    HostResolver SYSTEM = new HostResolver() {
        @Override
        public List lookup(String host) {
            try {
                if (host == null) {
                    // A null host is reported as UnknownHostException, matching the interface
                    // contract.
                    throw new UnknownHostException("hostname == null");
                }
                try {
                    // Arrays.asList gives a fixed-size list backed by the returned array.
                    return Arrays.asList(InetAddress.getAllByName(host));
                } catch (NullPointerException e) {
                    // Report a failing platform lookup as an unknown host.
                    UnknownHostException e2 = new UnknownHostException(
                            "Broken system behaviour for dns lookup of " + host);
                    e2.initCause(e);
                    throw e2;
                }
            } catch (UnknownHostException e) {
                // lookup declares no checked exception, so UnknownHostException is rethrown
                // unchanged without being wrapped.
                throw sneakyThrow(e);
            }
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast is erased, so the original throwable propagates as is. This method never
            // returns.
            throw (T) thrown;
        }
    };
}
