/*
 * Home tab that opens the profile screen, a bundled article, a demo clip and three picture tools.
 * Each tool entry first records which entry was pressed, then opens the album picker for a single
 * image; when a picture comes back, the recorded entry decides which tool starts on it.
 */
package nvf.photo.once.fragment;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.ynuahcz.zeiganh.jnoi.R;

import lib.media.core.album.AlbumRequest;
import lib.media.core.album.PickFromAlbum;

import nvf.photo.once.activty.ArticleDetailActivity;
import nvf.photo.once.activty.MyActivity;
import nvf.photo.once.activty.PsAdjustExtActivity;
import nvf.photo.once.activty.PsCropActivity;
import nvf.photo.once.activty.PsTxtExtActivity;
import nvf.photo.once.activty.SimplePlayer;
import nvf.photo.once.base.BaseFragment;
import nvf.photo.once.entity.DataModel;

/**
 * 首页: the first tab. Screens that nothing else opens put their entries in its list (entries).
 */
public class MainFragment extends BaseFragment {
    /** The entry pressed last: which tool opens on the picked picture. */
    private int tool;
    /**
     * Registered as a field so the launcher exists before the fragment is created, as the Activity
     * Result API requires; a cancelled pick returns without opening anything.
     */
    private final ActivityResultLauncher<AlbumRequest> picker = registerForActivityResult(new PickFromAlbum(), result -> {
        if (!result.isPicked()) {
            return;
        }
        // maxCount(1) limits the pick to one item, so the first is the only one.
        String picture = result.getItems().get(0).getPath();
        if (tool == R.id.entry_crop) {
            PsCropActivity.Companion.start(activity, picture);
        } else if (tool == R.id.entry_adjust) {
            PsAdjustExtActivity.Companion.start(activity, picture);
        } else {
            PsTxtExtActivity.Companion.start(activity, picture);
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initData() {
        View view = getView();
        view.findViewById(R.id.entry_my).setOnClickListener(v -> startActivity(new Intent(activity, MyActivity.class)));
        view.findViewById(R.id.entry_article).setOnClickListener(v -> startActivity(new Intent(activity, ArticleDetailActivity.class)
                .putExtra("model", new DataModel("证件照拍摄小贴士")).putExtra("filePath", "article/article1.html")));
        view.findViewById(R.id.entry_video).setOnClickListener(v -> startActivity(new Intent(activity, SimplePlayer.class)
                .putExtra("title", "拍照示范")
                .putExtra("rawId", "android.resource://" + activity.getPackageName() + "/" + R.raw.placeholder_clip)));
        View.OnClickListener pick = v -> {
            tool = v.getId();
            picker.launch(new AlbumRequest().onlyImages().maxCount(1));
        };
        view.findViewById(R.id.entry_crop).setOnClickListener(pick);
        view.findViewById(R.id.entry_adjust).setOnClickListener(pick);
        view.findViewById(R.id.entry_txt).setOnClickListener(pick);
    }
}
