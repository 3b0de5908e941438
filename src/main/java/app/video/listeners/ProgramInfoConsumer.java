/*
 * Puts an EPG entry's name into the info banner; the next flag, fixed at construction, decides
 * whether it fills the current or the next programme slot, so one class serves both streams.
 */
package app.video.listeners;

import com.teldefen.newlive.model.livelist.bean.Epg;
import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Consumer;

public class ProgramInfoConsumer implements Consumer<Epg> {

    public final VideoActivity activity;

    public final boolean next;

    public ProgramInfoConsumer(final VideoActivity activity, final boolean next) {
        this.activity = activity;
        this.next = next;
    }

    /** The programme on now, or the next one, in the info banner. */
    @Override
    public void accept(final Epg epg) {
        if (next) {
            activity.infoFragment.setNextProgram(epg.getName());
        } else {
            activity.infoFragment.setCurrentProgram(epg.getName());
        }
    }

}
