package nvf.photo.once.entity;

/**
 * A category tab of the size list: its title and whether it is the selected one.
 */
public class TitleBean {
    private String title;
    /**
     * Only the selection changes after construction. The title is fixed.
     */
    private boolean select;

    public TitleBean(String title, boolean select) {
        this.title = title;
        this.select = select;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
