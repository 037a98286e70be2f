/*
 * A hook with no arguments and no result, passed to run later.
 */
package nvf.photo.once.util;

public interface Callback {
    void callback();
}
