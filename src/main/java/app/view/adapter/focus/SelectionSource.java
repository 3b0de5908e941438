/*
 * On each subscription, stores a SelectionCallback wrapping the emitter as the adapter's only
 * selection callback, replacing any earlier subscriber's callback.
 */
package app.view.adapter.focus;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class SelectionSource implements ObservableOnSubscribe<Boolean> {

    private final SelectableAdapter adapter;

    public SelectionSource(SelectableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void subscribe(final ObservableEmitter<Boolean> emitter) {
        SelectableAdapter.setSelectionCallback(adapter, new SelectionCallback(this, emitter));
    }
}
