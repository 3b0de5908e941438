/*
 * Positions the category panel for the given ChannelIndexes with two pipelines kept in the
 * activity's disposables, then selects the primary category. The first pipeline scrolls to the
 * primary row, waits on the main thread, maps the index to that row's holder, marks it and hands
 * it to the single-category fragment's focus consumer. The second waits for one
 * secondary-container tag and then places the secondary category and the channel.
 */
package app.video.listeners;

import app.ui.listeners.SingleCategoryFocusConsumer;

import com.teldefen.newlive.model.livelist.ChannelIndexes;
import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class CategoryPanel implements Consumer<ChannelIndexes> {

    public final VideoActivity activity;

    public CategoryPanel(final VideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Puts the opened panel on the playing channel: its category is scrolled to, marked and focused
     * once the list has laid it out, and is shown, with the channel chosen in the secondary list.
     * Picks are ignored until the focus is on the category (CategorySelectionConsumer).
     */
    @Override
    public void accept(final ChannelIndexes indexes) {
        activity.isCategoryBusy = true;
        final int primary = indexes.getPrimaryCategoryIndex();
        // The 100 ms delay gives the list time to lay out the row it scrolled to, so the holder
        // lookup after it can find that row.
        activity.disposables.add(Observable.just(primary)
                .doOnNext(new CategoryScrollConsumer(this))
                .delay(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .map(new CategoryViewHolderMapper(this))
                .doOnNext(new CategoryHolderConsumer(this))
                .subscribe(new SingleCategoryFocusConsumer(activity.singleCategoryFragment), new CategoryErrorLogger(this)));
        // take(1) makes each panel opening place the secondary list once and then drop this
        // subscription.
        activity.disposables.add(Observable.create(new SecondaryTagSource(this)).take(1)
                .subscribe(new CategoryPositionHandler(this, indexes.getSecondaryCategoryIndex(), indexes.getChannelIndex()),
                        new CategoryPanelErrorLogger(this)));
        activity.selectCategory(primary);
    }

}
