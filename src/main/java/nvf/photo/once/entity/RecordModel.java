package nvf.photo.once.entity;

import org.litepal.LitePalSupport;

/**
 * A saved picture (table recordmodel): the file's path and the kind of record.
 */
public class RecordModel extends LitePalSupport {
    /**
     * Field names are the columns of recordmodel. img holds a file path, not image data.
     */
    private String img;
    private int type;

    public void setImg(String img) {
        this.img = img;
    }

    public void setType(int type) {
        this.type = type;
    }
}
