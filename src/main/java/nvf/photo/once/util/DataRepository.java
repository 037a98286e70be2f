/*
 * Holds two shared Bitmap slots and supplies list data: ID-photo sizes queried from LitePal by
 * type, and four fixed category titles.
 */
package nvf.photo.once.util;

import android.graphics.Bitmap;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import nvf.photo.once.entity.IdPhotoModel;
import nvf.photo.once.entity.TitleBean;

import org.litepal.LitePal;

public class DataRepository {

    /**
     * Static, so both slots last for the whole process and are shared by every caller.
     */
    public static Bitmap firstBitmap = null;
    public static Bitmap secondBitmap = null;

    public static List<IdPhotoModel> queryPhotoModels(int type) {
        List<IdPhotoModel> list = LitePal.where("type=?", "" + type).find(IdPhotoModel.class);
        // Types 0 and 1 keep the order returned by the query, while higher types are sorted by
        // title with a Chinese-locale Collator.
        if (type > 1) {
            Collections.sort(list, (o1, o2) -> {
                Collator collator = Collator.getInstance(Locale.CHINA);
                return collator.compare(o1.getTitle(), o2.getTitle());
            });
        }
        return list;
    }


    public static List<TitleBean> getTitleBeans() {
        List<TitleBean> TitleBeans = new ArrayList<>();
        // Only the first title starts out selected.
        TitleBeans.add(new TitleBean("常用尺寸", true));
        TitleBeans.add(new TitleBean("考试证件照", false));
        TitleBeans.add(new TitleBean("护照签证", false));
        TitleBeans.add(new TitleBean("个人证件", false));
        return TitleBeans;
    }

}
