/*
 * Builds a real RecyclerView of three focusable rows above a button, then moves focus and clicks
 * to see how SelectableAdapter drives its holders' states. Holder keeps the last state callback it
 * received, and Rows records the position of the last click. Focus moving between rows sets FOCUS
 * on the new row and NORMAL on the old one. Focus leaving the list marks the last row SELECTED. A
 * click selects a row without focusing it. The adapter's position stream and selection stream are
 * recorded from just after layout and checked in order at the end.
 */
package app.view.adapter.focus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class SelectableAdapterTest {

    static class Holder extends FocusableViewHolder {
        /**
         * -1 means no state callback has arrived yet; each callback overwrites it with the
         * holder's constant.
         */
        int state = -1;

        Holder(View itemView) {
            super(itemView);
        }

        @Override
        public void onStateSelected() {
            state = SELECTED;
        }

        @Override
        public void onStateNormal() {
            state = NORMAL;
        }

        @Override
        public void onStateFocused() {
            state = FOCUS;
        }
    }

    static class Rows extends SelectableAdapter<Holder> {
        /**
         * Stays -1 until onHolderClicked records an adapter position.
         */
        int clicked = -1;

        Rows(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            return 3;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setFocusable(true);
            // Each row is 40 pixels high, so all three rows (120 pixels) fit in the 200-pixel list
            // and each gets a bound holder.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
            return new Holder(row);
        }

        @Override
        public void onBindItem(Holder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public void onHolderClicked(Holder holder) {
            // getAdapterPosition gives the clicked row's index in the adapter, here 1.
            clicked = holder.getAdapterPosition();
        }
    }

    @Test
    public void focusMovesTheStatesPositionAndSelectingMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        Rows rows = new Rows(activity);
        list.setAdapter(rows);
        screen.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        Button outside = new Button(activity);
        screen.addView(outside);
        activity.setContentView(screen);
        // Idling the main looper runs layout, so the holders for positions 1 and 2 exist before
        // they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The observers record only what is emitted from here on; the expected sequences begin
        // with the first focus move.
        TestObserver<Integer> positions = rows.observePosition().test();
        TestObserver<Boolean> selecting = rows.observeSelection().test();
        Holder one = (Holder) list.findViewHolderForAdapterPosition(1);
        Holder two = (Holder) list.findViewHolderForAdapterPosition(2);

        one.itemView.requestFocus();
        assertEquals(FocusableViewHolder.FOCUS, one.state);
        two.itemView.requestFocus();
        // Moving focus to row 2 reset row 1 to NORMAL.
        assertEquals(FocusableViewHolder.NORMAL, one.state);
        assertEquals(FocusableViewHolder.FOCUS, two.state);
        // Focus leaving the list keeps its last row marked as the selected one.
        outside.requestFocus();
        assertEquals(FocusableViewHolder.SELECTED, two.state);
        assertEquals(2, rows.getPosition());
        // A click selects without focus.
        one.itemView.performClick();

        // The click also moves the selected mark away from row 2.
        assertEquals(FocusableViewHolder.NORMAL, two.state);
        assertEquals(FocusableViewHolder.SELECTED, one.state);
        assertEquals(1, rows.clicked);
        // Positions follow focus to 1, then to 2, then the click on 1; focus leaving the list adds
        // no position.
        positions.assertValues(1, 2, 1);
        // The flag alternates, starting with true, over the focus moves, the exit from the list
        // and the click.
        selecting.assertValues(true, false, true, false);
    }
}
