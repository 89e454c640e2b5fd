/*
 * News tab that fetches and lists the Business category.
 */
package app.news;

public class BusinessFragment extends NewsListFragment {
    public BusinessFragment() {
        super("Business");
    }
}
