package unesco.org.zimict.app.unescodone;

/**
 * Plain holder for one menu entry; MenuAdapter shows only its label.
 */
public class MenuItem {
    String label;
    String summary;
    String title;
    String url;
    String content;

    /**
     * Fields start as empty strings, so getters return non-null until a setter is given null.
     */
    public MenuItem() {
        label = "";
        summary = "";
        title = "";
        url = "";
        content = "";
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
