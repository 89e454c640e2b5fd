/*
 * A NewsListFragment whose no-argument constructor always hands its superclass the name "Science".
 */
package app.news;

public class ScienceFragment extends NewsListFragment {
    public ScienceFragment() {
        super("Science");
    }
}
