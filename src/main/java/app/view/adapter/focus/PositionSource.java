/*
 * On each subscription, installs a new PositionCallback on the adapter, replacing any earlier one.
 * Only the latest subscriber therefore receives position changes.
 */
package app.view.adapter.focus;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class PositionSource implements ObservableOnSubscribe<Integer> {

    private final SelectableAdapter adapter;

    public PositionSource(SelectableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void subscribe(final ObservableEmitter<Integer> emitter) {
        SelectableAdapter.setPositionCallback(adapter, new PositionCallback(this, emitter));
    }
}
