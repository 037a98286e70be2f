package nvf.photo.once.entity;

import java.io.Serializable;

/**
 * An article entry: its title, passed to ArticleDetailActivity as the "model" extra.
 */
public class DataModel implements Serializable {
    /**
     * Serializable so it can travel as an Intent extra. The field name is part of the serialized
     * form.
     */
    public String title;

    public DataModel(String title) {
        this.title = title;
    }
}
