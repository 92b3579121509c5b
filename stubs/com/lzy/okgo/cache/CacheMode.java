// Stand-in for okgo's cache modes (com.lzy.okgo, not served by Maven Central): the one mode used.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Ask the network first; read the cache only when the request fails. */
    REQUEST_FAILED_READ_CACHE
}
