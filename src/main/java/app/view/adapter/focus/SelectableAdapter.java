/*
 * Base adapter for a focusable list of tabs. It tracks which holder was last chosen, which holder
 * currently has view focus, and the current position. Each bound item gets a focus listener and a
 * click listener that call back into the adapter and move holders between the NORMAL, FOCUS and
 * SELECTED states. Position and selecting changes are pushed to one registered callback each.
 * observePosition and observeSelection install these callbacks on subscription, turning the
 * changes into Observables.
 */
package app.view.adapter.focus;

import android.support.v7.widget.RecyclerView;
import android.support.v4.content.ContextCompat;

import android.content.Context;
import android.view.LayoutInflater;

import com.tobyyaa.jine.R;
import com.toyl.utils.log.Log;
import com.toyl.utils.rx.ParamRunnable;

import io.reactivex.Observable;

public abstract class SelectableAdapter<VH extends FocusableViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * These colors are static and overwritten by every constructor, so all adapters share the
     * colors taken from the most recently created adapter's context.
     */
    public static int normalTextColor;
    public static int focusedTextColor;
    public static int selectedTextColor;

    protected LayoutInflater inflater;
    /**
     * focusedHolder is the item last chosen by focus or click. selectedHolder is set only while an
     * item has view focus and is cleared when that item loses it.
     */
    protected VH focusedHolder;
    protected VH selectedHolder;
    private ParamRunnable<Integer> positionCallback;
    private ParamRunnable<Boolean> selectionCallback;
    /**
     * True while a tab holds focus. setFocusedHolder skips its own state changes then, because the
     * focus listener styles holders itself.
     */
    private boolean selecting = false;
    private int position = 0;

    public SelectableAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        normalTextColor = ContextCompat.getColor(context, R.color.colorTextNormal);
        focusedTextColor = ContextCompat.getColor(context, R.color.colorTextFocused);
        selectedTextColor = ContextCompat.getColor(context, R.color.colorTextSelected);
    }

    // Accessors used by the focus listener and the observable sources
    public static FocusableViewHolder peekSelectedHolder(SelectableAdapter adapter) {
        return adapter.selectedHolder;
    }

    public static ParamRunnable setSelectionCallback(SelectableAdapter adapter, ParamRunnable callback) {
        adapter.selectionCallback = callback;
        return callback;
    }

    public static FocusableViewHolder setSelectedHolder(SelectableAdapter adapter, FocusableViewHolder holder) {
        adapter.selectedHolder = holder;
        return holder;
    }

    public static void applySelecting(SelectableAdapter adapter, boolean selecting) {
        adapter.setSelecting(selecting);
    }

    public static ParamRunnable setPositionCallback(SelectableAdapter adapter, ParamRunnable callback) {
        adapter.positionCallback = callback;
        return callback;
    }

    public VH getSelectedHolder() {
        return selectedHolder;
    }

    public int getPosition() {
        return position;
    }

    public VH getFocusedHolder() {
        return focusedHolder;
    }

    /**
     * Outside selecting mode, the previous holder is reset to NORMAL and the new one is marked
     * SELECTED. The position is then updated only for an attached holder; NO_POSITION (-1) is
     * logged and the old position is kept.
     */
    public void setFocusedHolder(VH focusedHolder) {
        if (!selecting) {
            if (this.focusedHolder != null) {
                this.focusedHolder.setState(FocusableViewHolder.NORMAL);
            }

            if (focusedHolder != null) {
                focusedHolder.setState(FocusableViewHolder.SELECTED);
            }
        }

        if (focusedHolder != null) {
            int pos = focusedHolder.getAdapterPosition();

            if (pos == RecyclerView.NO_POSITION) {
                Log.w("Maybe error select holder=" + focusedHolder + ", pos is" + pos);
            } else {
                setPosition(focusedHolder.getAdapterPosition());
            }
        }

        this.focusedHolder = focusedHolder;
    }

    /**
     * The callback runs before the field is stored, so code reading getPosition during the
     * callback still sees the old value.
     */
    public final void setPosition(int position) {
        if (positionCallback != null) {
            positionCallback.run(position);
        }

        this.position = position;
    }

    public Observable<Boolean> observeSelection() {
        return Observable.create(new SelectionSource(this));
    }

    public abstract void onHolderClicked(VH holder);

    public Observable<Integer> observePosition() {
        return Observable.create(new PositionSource(this));
    }

    public abstract void onBindItem(VH holder, int position);

    /**
     * Leaving selecting mode, for example when the focused tab loses focus, re-marks the focused
     * holder as SELECTED so the chosen tab stays highlighted.
     */
    public final void setSelecting(boolean selecting) {
        this.selecting = selecting;

        if (selectionCallback != null) {
            selectionCallback.run(selecting);
        }

        if (!selecting) {
            if (focusedHolder != null) {
                focusedHolder.setState(FocusableViewHolder.SELECTED);
            }
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The position is stored as the item view's tag. Fresh listeners replace any left from an
        // earlier binding of a recycled view.
        holder.itemView.setTag(position);
        holder.itemView.setOnFocusChangeListener(new TabFocusListener(this, holder));
        holder.itemView.setOnClickListener(new TabClickListener(this, holder));

        onBindItem(holder, position);
    }
}
