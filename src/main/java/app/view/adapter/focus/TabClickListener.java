/*
 * Handles a click on a tab. It first makes the tab's holder the focused one, which updates state
 * and position, then hands the holder to the adapter's onHolderClicked.
 */
package app.view.adapter.focus;

import android.view.View;

public class TabClickListener implements View.OnClickListener {

    private final SelectableAdapter adapter;
    private final FocusableViewHolder holder;

    public TabClickListener(SelectableAdapter adapter, FocusableViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.setFocusedHolder(holder);
        adapter.onHolderClicked(holder);
    }
}
