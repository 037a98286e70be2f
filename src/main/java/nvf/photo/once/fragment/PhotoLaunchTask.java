package nvf.photo.once.fragment;

import androidx.fragment.app.FragmentActivity;

import lib.media.core.helper.permission.PermissionDialog;
import lib.permissions.core.PermissionChecker;

import nvf.photo.once.activty.PhotographActivity;
import nvf.photo.once.entity.IdPhotoModel;

/**
 * Posted by TypeFragment.loadData; opens PhotographActivity for the selected model.
 */
final class PhotoLaunchTask implements Runnable {
   final TypeFragment fragment;

   PhotoLaunchTask(TypeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      IdPhotoModel model = TypeFragment.getMselectModel$p(this.fragment);
      if (model != null) {
         // PermissionDialog.request is called only when PermissionChecker.isGranted returns false
         // for both pairs, WRITE_EXTERNAL_STORAGE with CAMERA and MANAGE_EXTERNAL_STORAGE with
         // CAMERA. If either returns true, the screen opens directly.
         if (!PermissionChecker.isGranted(TypeFragment.getMActivity$p(this.fragment), "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA") && !PermissionChecker.isGranted(TypeFragment.getMActivity$p(this.fragment), "android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.CAMERA")) {
            FragmentActivity activity = TypeFragment.getMActivity$p(this.fragment);
            // The handler keeps this task so it can reach the fragment's activity when onGranted()
            // runs.
            PermissionDialog.request(activity, "需要相机和存储权限，用于拍照并保存照片",
                    new PermissionResultHandler(model, this), "android.permission.CAMERA",
                    "android.permission.WRITE_EXTERNAL_STORAGE");
         } else {
            PhotographActivity.Companion companion = PhotographActivity.Companion;
            FragmentActivity activity = TypeFragment.getMActivity$p(this.fragment);
            companion.start(activity, model);
         }

      }
   }
}
