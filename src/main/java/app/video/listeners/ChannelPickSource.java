/*
 * A function from the layout flag to one of two category fragments' own channel observables. A
 * null flag throws when it is unboxed.
 */
package app.video.listeners;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class ChannelPickSource implements Function<Boolean, ObservableSource<Channel>> {

    public final VideoActivity activity;

    public ChannelPickSource(final VideoActivity activity) {
        this.activity = activity;
    }

    /** The channels picked in the multi-list category fragment, or in the single-list one. */
    @Override
    public ObservableSource<Channel> apply(final Boolean isMulti) {
        return isMulti ? activity.multiCategoryFragment.observeChannel() : activity.singleCategoryFragment.observeChannel();
    }

}
