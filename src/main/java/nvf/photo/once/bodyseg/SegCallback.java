package nvf.photo.once.bodyseg;

/**
 * Result of a cut-out, called on the main thread.
 */
public interface SegCallback {
    /** path: the PNG with the person on a transparent background. */
    void onSuccess(String path);

    /**
     * message can be null when the IOException carried none.
     */
    void onFailure(String message);
}
