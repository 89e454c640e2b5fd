/*
 * A NewsListFragment whose no-argument constructor always hands its superclass the name "Sports".
 */
package app.news;

public class SportsFragment extends NewsListFragment {
    public SportsFragment() {
        super("Sports");
    }
}
