/*
 * Tracks view focus for one tab holder and uses it to switch the adapter's selecting mode on and
 * off.
 */
package app.view.adapter.focus;

import android.view.View;

public class TabFocusListener implements View.OnFocusChangeListener {

    private final SelectableAdapter adapter;
    private final FocusableViewHolder holder;

    public TabFocusListener(SelectableAdapter adapter, FocusableViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // On gaining focus, it records the holder and sets the old focused holder to NORMAL and
        // this one to FOCUS. It then enters selecting mode before calling setFocusedHolder, so
        // this holder keeps the FOCUS style and only the position changes.
        if (hasFocus) {
            SelectableAdapter.setSelectedHolder(adapter, holder);

            if (adapter.focusedHolder != null) {
                adapter.focusedHolder.setState(FocusableViewHolder.NORMAL);
            }

            holder.setState(FocusableViewHolder.FOCUS);

            SelectableAdapter.applySelecting(adapter, true);
            adapter.setFocusedHolder(holder);
        } else if (SelectableAdapter.peekSelectedHolder(adapter) == holder) {
            SelectableAdapter.peekSelectedHolder(adapter).setState(FocusableViewHolder.NORMAL);
            SelectableAdapter.setSelectedHolder(adapter, null);
            SelectableAdapter.applySelecting(adapter, false);
        }
    }
}
