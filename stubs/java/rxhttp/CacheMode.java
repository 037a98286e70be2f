// Stand-in for RxHttp's cache modes: the one mode the app sets.
package rxhttp;

public enum CacheMode {
    /** Network first; when the request fails, the reply cached for the same request key. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
