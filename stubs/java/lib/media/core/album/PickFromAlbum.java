// Stand-in for the media library's album picker contract: asks the system for content
// (ACTION_GET_CONTENT) and copies each picked Uri into the cache folder.
package lib.media.core.album;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;


public final class PickFromAlbum extends ActivityResultContract<AlbumRequest, AlbumResult> {
    private Context context;
    private int maxCount = 1;

    @Override
    public Intent createIntent(Context context, AlbumRequest request) {
        this.context = context.getApplicationContext();
        this.maxCount = request.getMaxCount();
        return new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(request.getMimeType())
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
    }

    @Override
    public AlbumResult parseResult(int resultCode, Intent intent) {
        List<AlbumItem> items = new ArrayList<>();
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return new AlbumResult(items);
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = intent.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (intent.getData() != null) {
            uris.add(intent.getData());
        }
        for (Uri uri : uris) {
            if (items.size() == maxCount) {
                break;
            }
            String path = copyToCache(uri, items.size());
            if (path != null) {
                items.add(new AlbumItem(path));
            }
        }
        return new AlbumResult(items);
    }

    private String copyToCache(Uri uri, int index) {
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + index);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
