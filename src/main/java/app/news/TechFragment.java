/*
 * A NewsListFragment whose no-argument constructor always hands its superclass the name "Tech".
 */
package app.news;

public class TechFragment extends NewsListFragment {
    public TechFragment() {
        super("Tech");
    }
}
