/*
 * Receives the outcome of the permission request made by PhotoLaunchTask. On grant it opens
 * PhotographActivity from the activity of the task's fragment, passing the model captured when the
 * request was made; on denial it defers to the callback interface's default implementation.
 */
package nvf.photo.once.fragment;

import androidx.fragment.app.FragmentActivity;

import lib.media.core.helper.permission.PermissionDialog;

import nvf.photo.once.activty.PhotographActivity;
import nvf.photo.once.entity.IdPhotoModel;

/**
 * 权限申请回调
 */
public final class PermissionResultHandler implements PermissionDialog.Callback {
   final IdPhotoModel model;
   final PhotoLaunchTask launchTask;

   PermissionResultHandler(IdPhotoModel model, PhotoLaunchTask task) {
      this.model = model;
      this.launchTask = task;
   }

   @Override
   public void onDenied() {
      PermissionDialog.Callback.DefaultImpls.onDenied(this);
   }

   @Override
   public void onGranted() {
      PhotographActivity.Companion companion = PhotographActivity.Companion;
      FragmentActivity activity = TypeFragment.getMActivity$p(this.launchTask.fragment);
      companion.start(activity, this.model);
   }
}
