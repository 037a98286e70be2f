/*
 * Shows the document-type chooser: a horizontal row of titles in rv1 above a three-column grid of
 * photo models in rv2, with an ad loaded into fl. Tapping a title swaps the grid's list for that
 * title's category and moves the selection mark; tapping a grid item stores it in mselectModel and
 * calls showAd. loadData posts a PhotoLaunchTask, which reads mselectModel when it runs and does
 * nothing while it is null. The static $p accessors let those helper classes and listeners reach
 * private and inherited fields, and findCachedView memoises view lookups until onDestroyView
 * clears them.
 */
package nvf.photo.once.fragment;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ynuahcz.zeiganh.jnoi.R;

import java.util.HashMap;
import java.util.List;

import nvf.photo.once.ViewIds;
import nvf.photo.once.ad.AdFragment;
import nvf.photo.once.adapter.PrintSizeAdapter;
import nvf.photo.once.adapter.TitleAdapter;
import nvf.photo.once.entity.IdPhotoModel;
import nvf.photo.once.util.DataRepository;

/**
 * 证件类型选择界面
 */
public final class TypeFragment extends AdFragment {
   /**
    * Set by a grid tap and read by PhotoLaunchTask; null until the first tap.
    */
   private IdPhotoModel mselectModel;

   /**
    * Index of the selected title. It starts at 0, matching the category 1 list the grid is first
    * filled with, so tapping title 0 at the start does nothing.
    */
   private int mOldindex;

   private HashMap viewCache;

   public static final int getMOldindex$p(TypeFragment $this) {
      return $this.mOldindex;
   }

   public static final FragmentActivity getMActivity$p(TypeFragment $this) {
      return $this.mActivity;
   }

   public static final IdPhotoModel getMselectModel$p(TypeFragment $this) {
      return $this.mselectModel;
   }

   public static final void setMOldindex$p(TypeFragment $this, int index) {
      $this.mOldindex = index;
   }

   public static final void setMselectModel$p(TypeFragment $this, IdPhotoModel model) {
      $this.mselectModel = model;
   }

   public static final void callShowAd(TypeFragment $this) {
      $this.showAd();
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_more;
   }

   @Override
   protected void initWidgets() {
      ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).setTitle("");
      this.loadAd((FrameLayout)this.findCachedView(ViewIds.fl));
      RecyclerView sizeList = (RecyclerView)this.findCachedView(ViewIds.rv2);
      // Three columns, vertical, not reversed.
      sizeList.setLayoutManager(new GridLayoutManager(this.mContext, 3, RecyclerView.VERTICAL, false));
      ((RecyclerView)this.findCachedView(ViewIds.rv2)).addItemDecoration(new RecyclerView.ItemDecoration() {
         @Override
         public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Positions 0 to 2 form the first row of three; every later item gets a dp_16 top gap,
            // e.g. position 3 opens row two.
            if (parent.getChildLayoutPosition(view) > 2) {
               outRect.top = TypeFragment.this.getResources().getDimensionPixelSize(R.dimen.dp_16);
            }

         }
      });
      final PrintSizeAdapter sizeAdapter = new PrintSizeAdapter(DataRepository.queryPhotoModels(1));
      Log.d("TypeFragment", "initKotlinWidget: " + sizeAdapter.getData().size());
      RecyclerView rv2 = (RecyclerView)this.findCachedView(ViewIds.rv2);
      rv2.setAdapter(sizeAdapter);
      sizeAdapter.setOnItemClickListener(new OnItemClickListener() {
         @Override
         public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            // Stores the tapped model and shows the ad; nothing in this listener opens the
            // photograph screen.
            TypeFragment.setMselectModel$p(TypeFragment.this, (IdPhotoModel)sizeAdapter.getItem(position));
            TypeFragment.callShowAd(TypeFragment.this);
         }
      });
      RecyclerView rv1 = (RecyclerView)this.findCachedView(ViewIds.rv1);
      // The titles lie in one horizontal row.
      rv1.setLayoutManager(new LinearLayoutManager(this.mActivity, RecyclerView.HORIZONTAL, false));
      ((RecyclerView)this.findCachedView(ViewIds.rv1)).addItemDecoration(new RecyclerView.ItemDecoration() {
         @Override
         public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every title but the first gets a dp_20 left gap, so gaps fall only between titles.
            if (parent.getChildLayoutPosition(view) > 0) {
               outRect.left = TypeFragment.this.getResources().getDimensionPixelSize(R.dimen.dp_20);
            }

         }
      });
      final TitleAdapter titleAdapter = new TitleAdapter(DataRepository.getTitleBeans());
      RecyclerView titleList = (RecyclerView)this.findCachedView(ViewIds.rv1);
      titleList.setAdapter(titleAdapter);
      titleAdapter.setOnItemClickListener(new OnItemClickListener() {
         @Override
         public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            if (TypeFragment.getMOldindex$p(TypeFragment.this) != position) {
               List<IdPhotoModel> models;
               // Title positions map to category keys 0 to 1, 1 to 2, 2 to 5 and 3 to 3; any other
               // position keeps the current grid list but still moves the selection mark.
               switch(position) {
               case 0:
                  models = DataRepository.queryPhotoModels(1);
                  sizeAdapter.setList(models);
                  break;
               case 1:
                  models = DataRepository.queryPhotoModels(2);
                  sizeAdapter.setList(models);
                  break;
               case 2:
                  models = DataRepository.queryPhotoModels(5);
                  sizeAdapter.setList(models);
                  break;
               case 3:
                  models = DataRepository.queryPhotoModels(3);
                  sizeAdapter.setList(models);
                  break;
               }

               int size = titleAdapter.getData().size();

               // Marks only the tapped title as selected, so every item's flag may change and the
               // whole list is redrawn.
               for(int i = 0; i < size; ++i) {
                  titleAdapter.getData().get(i).setSelect(i == position);
               }

               titleAdapter.notifyDataSetChanged();
               TypeFragment.setMOldindex$p(TypeFragment.this, position);
            }

         }
      });
   }

   /**
    * post queues PhotoLaunchTask on the top bar's UI message queue, so it runs after this method
    * returns.
    */
   @Override
   protected void loadData() {
      ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).post(new PhotoLaunchTask(this));
   }

   public void clearViewCache() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   /**
    * Returns null without caching while the fragment has no view. An id that isn't found is stored
    * as null, which reads as a miss, so it is looked up again on the next call.
    */
   public View findCachedView(int viewId) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(viewId);
      if (view == null) {
         View root = this.getView();
         if (root == null) {
            return null;
         }

         view = root.findViewById(viewId);
         this.viewCache.put(viewId, view);
      }

      return view;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Clearing here keeps the cache from handing out views of the destroyed hierarchy once the
      // view is recreated.
      this.clearViewCache();
   }
}
