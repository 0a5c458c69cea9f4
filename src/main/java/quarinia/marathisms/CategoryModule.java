package quarinia.marathisms;

/**
 * One cell of a GridAdapter grid: a title and a drawable id.
 */
public class CategoryModule {

    public String title;
    public int icon;

    public CategoryModule(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getUnreadCnt() {
        // No unread count is kept for a category, so GridAdapter hides the badge.
        return "";
    }
}
