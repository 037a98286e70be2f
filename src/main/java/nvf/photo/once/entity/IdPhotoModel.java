/*
 * A photo size record that is both stored by LitePal and passed between screens as a Parcelable,
 * carrying a title, the print size, the pixel size and a type.
 */
package nvf.photo.once.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.LitePalSupport;

/**
 * A standard ID-photo size (table idphotomodel in QueXin.db): print size in millimetres, pixel
 * size, and the category type the size list filters by.
 */
public class IdPhotoModel extends LitePalSupport implements Parcelable {
    private String title;
    private int printingWidth;
    private int printingHeight;
    /**
     * width and height are the output photo's pixel dimensions; EditActivity creates its bitmap at
     * exactly this size.
     */
    private int width;
    private int height;
    private int type;

    public IdPhotoModel() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; the two must change together
     * or the values land in the wrong fields.
     */
    protected IdPhotoModel(Parcel in) {
        title = in.readString();
        printingWidth = in.readInt();
        printingHeight = in.readInt();
        width = in.readInt();
        height = in.readInt();
        type = in.readInt();
    }

    public static final Creator<IdPhotoModel> CREATOR = new Creator<IdPhotoModel>() {
        @Override
        public IdPhotoModel createFromParcel(Parcel in) {
            return new IdPhotoModel(in);
        }

        @Override
        public IdPhotoModel[] newArray(int size) {
            return new IdPhotoModel[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public int getPrintingWidth() {
        return printingWidth;
    }

    public int getPrintingHeight() {
        return printingHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(printingWidth);
        dest.writeInt(printingHeight);
        dest.writeInt(width);
        dest.writeInt(height);
        // type is written last even though no getter exposes it, so the parcel stays in step with
        // the constructor.
        dest.writeInt(type);
    }
}
