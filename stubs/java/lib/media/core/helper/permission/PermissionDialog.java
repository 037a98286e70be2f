// Stand-in for the media library's permission dialog (lib.media.core.helper.permission): a dialog
// tells why the permissions are needed; OK asks the system for them through the activity's
// ActivityResultRegistry, cancel counts as denied.
package lib.media.core.helper.permission;

import android.app.AlertDialog;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class PermissionDialog {
    private static final AtomicInteger nextKey = new AtomicInteger();

    private PermissionDialog() {
    }

    public interface Callback {
        void onDenied();

        void onGranted();

        /** Kotlin-style holder of the interface's default bodies. */
        final class DefaultImpls {
            private DefaultImpls() {
            }

            /** Default reaction to a refusal: nothing. */
            public static void onDenied(Callback callback) {
            }
        }
    }

    public static void request(ComponentActivity activity, String reason, Callback callback, String... permissions) {
        new AlertDialog.Builder(activity)
                .setMessage(reason)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> ask(activity, callback, permissions))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onDenied())
                .setOnCancelListener(dialog -> callback.onDenied())
                .show();
    }

    private static void ask(ComponentActivity activity, Callback callback, String[] permissions) {
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("PermissionDialog#" + nextKey.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    if (!result.isEmpty() && !result.containsValue(false)) {
                        callback.onGranted();
                    } else {
                        callback.onDenied();
                    }
                });
        launcher[0].launch(permissions);
    }
}
