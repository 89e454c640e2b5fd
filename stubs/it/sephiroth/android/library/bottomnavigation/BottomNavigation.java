// Stand-in for the sephiroth BottomNavigation view: a horizontal bar whose items are its child views; a tap
// selects an item (item 0 is selected at start) or reselects the selected one.
package it.sephiroth.android.library.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomNavigation extends LinearLayout {

    public interface OnMenuItemSelectionListener {
        void onMenuItemSelect(int id, int position, boolean fromUser);

        void onMenuItemReselect(int id, int position, boolean fromUser);
    }

    private OnMenuItemSelectionListener listener;
    private int selected;

    public BottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setMenuItemSelectionListener(OnMenuItemSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setSelected(indexOfChild(child) == selected);
        child.setOnClickListener(v -> {
            int position = indexOfChild(v);
            if (position == selected) {
                listener.onMenuItemReselect(v.getId(), position, true);
                return;
            }
            getChildAt(selected).setSelected(false);
            v.setSelected(true);
            selected = position;
            listener.onMenuItemSelect(v.getId(), position, true);
        });
    }
}
