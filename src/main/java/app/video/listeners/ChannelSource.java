package app.video.listeners;

import com.teldefen.newlive.model.livelist.bean.Channel;
import com.toyl.utils.rx.ParamRunnable;

import io.reactivex.ObservableEmitter;

public class ChannelSource implements ParamRunnable<Channel> {

    public final ChannelLoader loader;

    public final ObservableEmitter<Channel> emitter;

    public ChannelSource(final ChannelLoader loader, final ObservableEmitter<Channel> emitter) {
        this.loader = loader;
        this.emitter = emitter;
    }

    @Override
    public void run(Channel channel) {
        emitter.onNext(channel);
    }

}
