/*
 * News tab that fetches and lists the Health category.
 */
package app.news;

public class HealthFragment extends NewsListFragment {
    public HealthFragment() {
        super("Health");
    }
}
