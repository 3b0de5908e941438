/*
 * Singleton between callers and the player: send, sendByName and switchChannel go through request,
 * which runs the listener of that kind or stores the value; the set methods go through attach,
 * which installs the listener and replays a stored value of the same kind. The lock covers only
 * the array and the pending slot, and listeners run outside it.
 */
package app.video.live.manager;

import com.toyl.utils.rx.ParamRunnable;

/**
 * Channel requests from outside the player (intents, voice): by id, by name, or a step to the next
 * or previous channel. A request made while no listener of its kind is attached (before the data is
 * loaded) is kept, the latest one only, and handed to the listener when it attaches.
 */
public final class ChannelSwitcher {

    /**
     * Indexes into listeners; pendingKind uses the same codes, with -1 when nothing is pending.
     */
    private static final int BY_ID = 0;
    private static final int BY_NAME = 1;
    private static final int STEP = 2;

    private static final ChannelSwitcher INSTANCE = new ChannelSwitcher();

    private final ParamRunnable[] listeners = new ParamRunnable[3];
    /**
     * One slot serves all kinds: a request by name and then a request by id, both made before
     * start-up, leave only the request by id.
     */
    private int pendingKind = -1;
    private Object pendingValue;

    private ChannelSwitcher() {
    }

    public static ChannelSwitcher getInstance() {
        return INSTANCE;
    }

    public void send(String channelId) {
        request(BY_ID, channelId);
    }

    public void sendByName(String channelName) {
        request(BY_NAME, channelName);
    }

    /** true: the next channel, false: the previous one. */
    public void switchChannel(boolean next) {
        request(STEP, next);
    }

    public void setIdListener(ParamRunnable<String> listener) {
        attach(BY_ID, listener);
    }

    public void setNameListener(ParamRunnable<String> listener) {
        attach(BY_NAME, listener);
    }

    public void setStepListener(ParamRunnable<Boolean> listener) {
        attach(STEP, listener);
    }

    @SuppressWarnings("unchecked")
    private void request(int kind, Object value) {
        ParamRunnable listener;
        synchronized (this) {
            listener = listeners[kind];
            if (listener == null) {
                pendingKind = kind;
                pendingValue = value;
                return;
            }
            // A delivered request clears any pending request, even one of another kind, so an
            // older stored request is never replayed.
            pendingKind = -1;
            pendingValue = null;
        }
        listener.run(value);
    }

    @SuppressWarnings("unchecked")
    private void attach(int kind, ParamRunnable listener) {
        Object value;
        synchronized (this) {
            listeners[kind] = listener;
            // A pending request of another kind stays stored; a null listener detaches its kind,
            // so later requests of that kind are stored again.
            if (listener == null || pendingKind != kind) {
                return;
            }
            value = pendingValue;
            pendingKind = -1;
            pendingValue = null;
        }
        listener.run(value);
    }
}
