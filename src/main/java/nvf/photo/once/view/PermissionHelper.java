package nvf.photo.once.view;

import android.Manifest;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import lib.permissions.core.PermissionChecker;

/** Asks for the permissions the app needs at its start. */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Returns false when nothing has to be asked; otherwise asks and tells the callback. */
    public static boolean check(ComponentActivity activity, PermissionCallback callback) {
        // A false return means the caller goes on at once. A true return means it must wait for
        // the callback.
        if (PermissionChecker.isGranted(activity, PERMISSIONS)) {
            return false;
        }
        // registerForActivityResult throws once the activity is STARTED, so check must be called
        // early, for example in onCreate.
        activity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            // A single refusal gives onDenied. onGranted comes only when every permission is
            // granted.
            if (result.containsValue(false)) {
                callback.onDenied();
            } else {
                callback.onGranted();
            }
        }).launch(PERMISSIONS);
        return true;
    }
}
