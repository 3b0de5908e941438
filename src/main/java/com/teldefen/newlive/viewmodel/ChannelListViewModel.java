/*
 * Holds the channel tree and a single play position: the current channel, the indexes of the list
 * it was picked from, and a stream index. Every change is published through subjects. All mutable
 * state is guarded by this object's monitor: public mutators are synchronized and the deferred
 * lookups lock it inside their callables, while network fetches run outside the lock. Until
 * loadChannels succeeds the tree is null and every lookup is empty. Category 0 is rebuilt locally
 * from the saved favourite ids, and searches visit it last so that a channel's real category wins.
 */
package com.teldefen.newlive.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.teldefen.newlive.model.livelist.ChannelIndexes;
import com.teldefen.newlive.model.livelist.PrimaryCategoryList;
import com.teldefen.newlive.model.livelist.bean.CategoryChannelList;
import com.teldefen.newlive.model.livelist.bean.Channel;
import com.teldefen.newlive.model.livelist.bean.ChannelBean;
import com.teldefen.newlive.model.livelist.bean.PrimaryCategory;
import com.toyl.utils.http.HttpUtils;
import com.toyl.utils.http.UrlBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import app.core.live.data.UrlService;
import app.video.data.local.LocalStore;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * The channel tree, the current channel with its place in the tree, its source and play URL, the
 * favourites and the settings. The continuous observables replay their latest value to late
 * subscribers. The last channel, the favourites (channel ids) and the settings are kept in the
 * local store's preferences.
 */
public class ChannelListViewModel extends AndroidViewModel {

    /**
     * clearData removes all four of these keys, so a new stored key is forgotten only if clearData
     * removes it too.
     */
    public static final String KEY_LAST_CHANNEL = "last_channel";
    public static final String KEY_FAVOURITES = "favourites";
    public static final String KEY_AUTO_BOOT = "auto_boot";
    public static final String KEY_UP_DOWN_REVERSE = "up_down_reverse";

    /**
     * A channel predicate; find applies it in search order and stops at the first hit.
     */
    private interface Match {
        boolean test(Channel channel);
    }

    private final SharedPreferences preferences;
    /**
     * Behaviour subjects replay their latest value, so a view that subscribes late sees the
     * current state. The channel, source id and play URL stay empty until a channel plays.
     */
    private final BehaviorSubject<PrimaryCategoryList> categoryList = BehaviorSubject.create();
    private final BehaviorSubject<Channel> channel = BehaviorSubject.create();
    private final BehaviorSubject<Integer> sourceId = BehaviorSubject.create();
    private final BehaviorSubject<String> playUrl = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> collected = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> autoBoot;
    private final BehaviorSubject<Boolean> upDownReverse;
    /**
     * This is a publish subject, unlike the others: the single-favourite notice is an event and is
     * not replayed to later subscribers.
     */
    private final PublishSubject<Boolean> onlyOneInCollection = PublishSubject.create();
    /**
     * Favourite channel ids, in the order they were added, mirrored to preferences as a JSON
     * array; rebuildFavourites turns them into category 0.
     */
    private final List<String> favourites = new ArrayList<>();

    /**
     * The host:port the tree came from, reused by updateChannels and reloadPlayUrl; it is null
     * until a tree loads.
     */
    private String server;
    private PrimaryCategoryList tree;
    private Channel current;
    /**
     * Where current was chosen, which can be inside the favourites category, so it is not always
     * the channel's first place.
     */
    private ChannelIndexes currentIndexes;
    private int source;

    public ChannelListViewModel(Application application) {
        super(application);
        preferences = LocalStore.getInstance(application).getPreferences();
        // The settings start from preferences, so these subjects always hold a value and getValue
        // never returns null.
        autoBoot = BehaviorSubject.createDefault(preferences.getBoolean(KEY_AUTO_BOOT, false));
        upDownReverse = BehaviorSubject.createDefault(preferences.getBoolean(KEY_UP_DOWN_REVERSE, false));
        String stored = preferences.getString(KEY_FAVOURITES, null);
        if (stored != null) {
            // Stored ids whose channels are not in the tree are kept here; rebuildFavourites only
            // skips them.
            favourites.addAll(JSON.parseArray(stored, String.class));
        }
        // Registered here and released in onCleared, so the two calls must stay paired.
        UrlService.attach(this);
    }

    @Override
    protected void onCleared() {
        UrlService.detach(this);
    }

    // ---- the tree

    /**
     * Fetches the channel tree from the live server (host:port) and plays the channel that was
     * playing, else the last one played, else the first; an error when there is no tree.
     */
    public Observable<Boolean> loadChannels(final String server) {
        // Deferred: each subscription fetches afresh, and the fetch runs without the lock; only
        // setTree takes it.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                String url = new UrlBuilder().scheme("http").server(server).path("/live/channels.json").build();
                PrimaryCategoryList list = HttpUtils.get().url(url).build().get(PrimaryCategoryList.class);
                // An empty tree is treated as an error, so a failed refresh keeps the old tree and
                // the old position.
                if (list == null || list.getPrimaryCategoryList() == null || list.getPrimaryCategoryList().isEmpty()) {
                    throw new IOException("No channel tree from " + server);
                }
                setTree(server, list);
                return true;
            }
        });
    }

    /**
     * Fetches the tree again from the server it came from (the menu's channel-list update).
     */
    public Observable<Boolean> updateChannels() {
        // Reading server under the lock keeps it consistent with a concurrent setTree; the fetch
        // itself starts only on subscription.
        synchronized (this) {
            if (server == null) {
                return Observable.error(new IOException("No live server yet"));
            }
            return loadChannels(server);
        }
    }

    /**
     * The favourites are rebuilt first, so their ids resolve against the new tree and the new
     * category list is emitted before anything plays.
     */
    private synchronized void setTree(String server, PrimaryCategoryList list) {
        this.server = server;
        tree = list;
        rebuildFavourites();
        // A channel already playing beats the stored last channel. An id that is missing from the
        // new tree falls back to the first channel in search order, which is in category 1 when
        // that category has any channels.
        String id = current != null ? current.getId() : preferences.getString(KEY_LAST_CHANNEL, null);
        ChannelIndexes found = id == null ? null : find(byId(id));
        if (found == null) {
            found = find(new Match() {
                @Override
                public boolean test(Channel channel) {
                    return true;
                }
            });
        }
        // With no channels anywhere, the old position stays and nothing is emitted.
        if (found == null) {
            return;
        }
        Channel next = channelAt(found);
        if (current != null && next.getId().equals(current.getId())) {
            // The same channel stays: its place and streams may have changed, not what plays.
            current = next;
            currentIndexes = found;
            // Clamps the stream index to the new stream count: source 3 with two streams now gives
            // 1, and with no streams it gives 0, so emitPlayUrl emits nothing.
            source = Math.min(source, Math.max(streamCount(next) - 1, 0));
            // Not forced, so the player is told only when the URL actually changed, and a refresh
            // does not restart playback.
            emitPlayUrl(false);
        } else {
            // A different channel plays from its first stream and is saved as the last channel.
            play(found, 0);
        }
    }

    public Observable<PrimaryCategoryList> getContinuousCategoryList() {
        // hide() hands out a plain observable, so callers cannot push values into the subject.
        return categoryList.hide();
    }

    // ---- the current channel

    public Observable<Channel> channelContinuousObservable() {
        return channel.hide();
    }

    public Maybe<Channel> getCurChannel() {
        // A null from the callable completes the Maybe with no value, so the result is empty
        // rather than an error when nothing plays.
        return Maybe.fromCallable(new Callable<Channel>() {
            @Override
            public Channel call() {
                synchronized (ChannelListViewModel.this) {
                    return current;
                }
            }
        });
    }

    public Observable<Integer> sourceIdContinuousObservable() {
        return sourceId.hide();
    }

    /**
     * The URL to play: the current channel's current stream, with the scheme that tells the player
     * how to play it.
     */
    public Observable<String> getPlayUrl() {
        return playUrl.hide();
    }

    /**
     * Where the channel of that number stands: for the current channel, the list it was chosen in;
     * for another, its first place outside the favourites. Empty when no channel has the number.
     */
    public Observable<ChannelIndexes> getIndexes(final String num) {
        return Maybe.fromCallable(new Callable<ChannelIndexes>() {
            @Override
            public ChannelIndexes call() {
                synchronized (ChannelListViewModel.this) {
                    // The current channel keeps the list it was chosen in, so typing its number
                    // while in the favourites does not jump to its home category.
                    if (current != null && current.getNum().equals(num)) {
                        return currentIndexes;
                    }
                    return find(byNum(num));
                }
            }
        }).toObservable();
    }

    // ---- switching

    /**
     * Plays the channel; a channel from a category's list plays as part of that list. Emits the
     * channel as the tree holds it, nothing when the tree does not hold it.
     */
    public Observable<Channel> switchChannel(final Channel target) {
        return Maybe.fromCallable(new Callable<Channel>() {
            @Override
            public Channel call() {
                synchronized (ChannelListViewModel.this) {
                    // Identity is tried first because a favourites copy and its original share an
                    // id; only the object itself tells which list the caller picked from.
                    ChannelIndexes found = find(new Match() {
                        @Override
                        public boolean test(Channel channel) {
                            return channel == target;
                        }
                    });
                    // Falling back to the id covers a channel object from an older tree, which
                    // then plays in its first place outside the favourites.
                    if (found == null && target != null) {
                        found = find(byId(target.getId()));
                    }
                    if (found == null) {
                        return null;
                    }
                    play(found, 0);
                    return current;
                }
            }
        }).toObservable();
    }

    /**
     * Steps to the next (or previous) channel of the list the current one was chosen in, wrapping
     * round; the up/down-reverse setting swaps the direction. In a favourites list of one channel
     * nothing moves and onlyOneInCollectionObserver() says so.
     */
    public synchronized void switchChannel(boolean next) {
        if (current == null) {
            return;
        }
        if (upDownReverse.getValue()) {
            next = !next;
        }
        List<ChannelBean> list = listAt(currentIndexes);
        // Only the favourites category reports a single-entry list; anywhere else a one-channel
        // list steps to itself, (0+1)%1=0, and replays that channel.
        if (currentIndexes.getPrimaryCategoryIndex() == 0 && list.size() == 1) {
            onlyOneInCollection.onNext(true);
            return;
        }
        // Adding size-1 steps back without going negative: with 5 channels, previous from 0 gives
        // (0+4)%5=4, and next from 4 gives (4+1)%5=0.
        int index = (currentIndexes.getChannelIndex() + (next ? 1 : list.size() - 1)) % list.size();
        play(new ChannelIndexes(currentIndexes.getPrimaryCategoryIndex(), currentIndexes.getSecondaryCategoryIndex(), index), 0);
    }

    /** The channel of that id, or null. */
    public synchronized Channel findChannelById(String id) {
        // Synchronized so the tree cannot change between finding the indexes and reading the
        // channel.
        ChannelIndexes found = find(byId(id));
        return found == null ? null : channelAt(found);
    }

    /** The channel of that number ("007" is 7); empty when there is none. */
    public Observable<Channel> findChannelByNum(String num) {
        return lookUp(byNum(num));
    }

    /**
     * The channel of that name, ignoring case, spaces and dashes; else the first whose name begins
     * with it and goes on with no digit ("CCTV1" finds "CCTV-1 综合", not "CCTV-13"). Empty when
     * none matches.
     */
    public Observable<Channel> findChannelByName(String name) {
        // Both passes compare normalised names. The prefix pass runs only when the exact pass is
        // empty, because switchIfEmpty subscribes to the fallback only then.
        final String wanted = normalise(name);
        Observable<Channel> exact = lookUp(new Match() {
            @Override
            public boolean test(Channel channel) {
                return normalise(channel.getName()).equals(wanted);
            }
        });
        return exact.switchIfEmpty(lookUp(new Match() {
            @Override
            public boolean test(Channel channel) {
                String candidate = normalise(channel.getName());
                // Wanted "CCTV5" against "CCTV5+" gives the candidate "CCTV5+", which is longer
                // and has '+' after the prefix, so it matches. An empty wanted never matches here,
                // since every name would begin with it.
                return !wanted.isEmpty() && candidate.length() > wanted.length() && candidate.startsWith(wanted)
                        && !Character.isDigit(candidate.charAt(wanted.length()));
            }
        }));
    }

    // ---- sources

    /** Steps to the next (or previous) stream of the current channel, wrapping round. */
    public synchronized void changeSource(boolean next) {
        // A channel without streams leaves source unchanged and emits nothing.
        int count = current == null ? 0 : streamCount(current);
        if (count == 0) {
            return;
        }
        // The same wrap as channel stepping: with 3 streams, previous from 0 gives (0+2)%3=2.
        source = (source + (next ? 1 : count - 1)) % count;
        // Forced, so choosing a stream re-sends the URL even when two streams share one URL.
        emitPlayUrl(true);
    }

    /**
     * Asks the live server for the current channel again and plays its current stream's URL; true
     * when that gave a URL (UrlService.fetchUrl).
     */
    public Observable<Boolean> reloadPlayUrl() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String server;
                Channel playing;
                // Server and channel are copied under the lock, the fetch runs unlocked, and the
                // lock is taken again to apply the answer, so a slow server does not block the
                // other methods.
                synchronized (ChannelListViewModel.this) {
                    server = ChannelListViewModel.this.server;
                    playing = current;
                }
                if (server == null || playing == null) {
                    return false;
                }
                String url = new UrlBuilder().scheme("http").server(server).path("/live/channel.json")
                        .addParam("id", playing.getId()).build();
                ChannelBean fresh = HttpUtils.get().url(url).build().get(ChannelBean.class);
                synchronized (ChannelListViewModel.this) {
                    // If the channel was switched during the fetch, current is another object and
                    // the answer is dropped.
                    if (fresh == null || streamCount(fresh) == 0 || current != playing) {
                        return false;
                    }
                    playing.setStreams(fresh.getStreams());
                    // Keeps the stream index valid when the channel now has fewer streams.
                    source = Math.min(source, fresh.getStreams().size() - 1);
                    return emitPlayUrl(true);
                }
            }
        });
    }

    // ---- favourites

    /** Whether the current channel is a favourite. */
    public Observable<Boolean> collectedContinuousObservable() {
        return collected.hide();
    }

    public Observable<Boolean> onlyOneInCollectionObserver() {
        return onlyOneInCollection.hide();
    }

    /** Adds the current channel to the favourites, or removes it. */
    public synchronized void collectChange() {
        if (current == null) {
            return;
        }
        // remove returns false when the id was absent, which turns this one call into either an
        // add or a remove.
        if (!favourites.remove(current.getId())) {
            favourites.add(current.getId());
        }
        preferences.edit().putString(KEY_FAVOURITES, JSON.toJSONString(favourites)).apply();
        rebuildFavourites();
        // The favourites now hold new copies, possibly in a new order, so the current indexes are
        // found again before anything uses them.
        relocate();
        collected.onNext(favourites.contains(current.getId()));
    }

    /**
     * Fills the favourites category (index 0) with copies of the favourite channels, in the order
     * they were added, so that a channel chosen there is told apart from the same one elsewhere.
     */
    private void rebuildFavourites() {
        // Before the first tree there is nothing to fill, but the ids are still kept.
        if (tree == null) {
            return;
        }
        List<ChannelBean> channels = new ArrayList<>();
        for (String id : favourites) {
            // Ids missing from the tree are skipped, not removed, so they return when a later tree
            // holds those channels again.
            ChannelIndexes found = find(byId(id));
            if (found != null) {
                Channel original = channelAt(found);
                ChannelBean copy = new ChannelBean();
                copy.setId(original.getId());
                copy.setNum(original.getNum());
                copy.setName(original.getName());
                copy.setEpgId(original.getEpgId());
                copy.setStreams(original.getStreams());
                copy.setLayer(original.getLayer());
                channels.add(copy);
            }
        }
        // Writes into sub-list 0 of category 0, which the tree from the server must provide.
        tree.getPrimaryCategoryList().get(0).getCategoryChannelLists().get(0).setChannels(channels);
        // The whole tree is re-emitted, so menus redraw with the new favourites.
        categoryList.onNext(tree);
    }

    // ---- settings

    public Observable<Boolean> autoBootContinuousObservable() {
        return autoBoot.hide();
    }

    public Observable<Boolean> upDownSettingContinuousObservable() {
        return upDownReverse.hide();
    }

    public synchronized void autoBootChange() {
        toggle(autoBoot, KEY_AUTO_BOOT);
    }

    public synchronized void isReverseChange() {
        toggle(upDownReverse, KEY_UP_DOWN_REVERSE);
    }

    private void toggle(BehaviorSubject<Boolean> setting, String key) {
        // Reading the subject's latest value keeps the toggle and the stored value in step.
        boolean value = !setting.getValue();
        preferences.edit().putBoolean(key, value).apply();
        setting.onNext(value);
    }

    /** Forgets the favourites, the settings and the last channel. */
    public synchronized void clearData() {
        preferences.edit().remove(KEY_FAVOURITES).remove(KEY_AUTO_BOOT).remove(KEY_UP_DOWN_REVERSE)
                .remove(KEY_LAST_CHANNEL).apply();
        favourites.clear();
        rebuildFavourites();
        // relocate reads current, and with no channel there is no position to fix.
        if (current != null) {
            relocate();
        }
        // Resets to the defaults the constructor would read from empty preferences.
        autoBoot.onNext(false);
        upDownReverse.onNext(false);
        collected.onNext(false);
    }

    // ---- helpers

    private void play(ChannelIndexes indexes, int sourceIndex) {
        current = channelAt(indexes);
        currentIndexes = indexes;
        source = sourceIndex;
        // Saved at once, so the next start or tree load resumes this channel.
        preferences.edit().putString(KEY_LAST_CHANNEL, current.getId()).apply();
        channel.onNext(current);
        collected.onNext(favourites.contains(current.getId()));
        // Forced, so a newly chosen channel always reaches the player, even if its URL equals the
        // previous one.
        emitPlayUrl(true);
    }

    /**
     * Finds the current channel again in the list it was chosen in, whose order may have changed;
     * when it left that list (a favourite removed), in its first place outside the favourites.
     */
    private void relocate() {
        // The same sub-list is searched first, so a favourite that only moved keeps its place in
        // the favourites.
        List<ChannelBean> list = listAt(currentIndexes);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(current.getId())) {
                currentIndexes = new ChannelIndexes(currentIndexes.getPrimaryCategoryIndex(), currentIndexes.getSecondaryCategoryIndex(), i);
                return;
            }
        }
        currentIndexes = find(byId(current.getId()));
    }

    /** Emits the source index and its URL (only when the URL changed, unless always); true if any. */
    private boolean emitPlayUrl(boolean always) {
        // source is assumed to be in range here; every caller sets or clamps it first.
        String url = streamCount(current) == 0 ? null : current.getStreams().get(source).getUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (always || !url.equals(playUrl.getValue())) {
            // The index goes out before the URL, so a subscriber to both sees the source number
            // before playback changes.
            sourceId.onNext(source);
            playUrl.onNext(url);
        }
        return true;
    }

    /**
     * The first place of a matching channel: categories 1.. first, the favourites (0) last.
     */
    private ChannelIndexes find(Match match) {
        if (tree == null) {
            return null;
        }
        List<PrimaryCategory> categories = tree.getPrimaryCategoryList();
        int count = categories.size();
        for (int n = 0; n < count; n++) {
            // Starting at n+1 visits category 0 last: with 3 categories the order is 1, 2, 0.
            int p = (n + 1) % count;
            List<CategoryChannelList> lists = categories.get(p).getCategoryChannelLists();
            // Null sub-lists or null channel lists from the server are skipped instead of failing.
            for (int s = 0; lists != null && s < lists.size(); s++) {
                List<ChannelBean> channels = lists.get(s).getChannels();
                for (int i = 0; channels != null && i < channels.size(); i++) {
                    if (match.test(channels.get(i))) {
                        return new ChannelIndexes(p, s, i);
                    }
                }
            }
        }
        return null;
    }

    private Observable<Channel> lookUp(final Match match) {
        // Deferred and locked, so the search sees the tree as it is at subscription, and a null
        // result gives an empty observable.
        return Maybe.fromCallable(new Callable<Channel>() {
            @Override
            public Channel call() {
                synchronized (ChannelListViewModel.this) {
                    ChannelIndexes found = find(match);
                    return found == null ? null : channelAt(found);
                }
            }
        }).toObservable();
    }

    /**
     * No bounds checks here: callers pass only indexes produced by find or derived from the
     * current ones.
     */
    private List<ChannelBean> listAt(ChannelIndexes indexes) {
        return tree.getPrimaryCategoryList().get(indexes.getPrimaryCategoryIndex())
                .getCategoryChannelLists().get(indexes.getSecondaryCategoryIndex()).getChannels();
    }

    private Channel channelAt(ChannelIndexes indexes) {
        return listAt(indexes).get(indexes.getChannelIndex());
    }

    private static int streamCount(Channel channel) {
        return channel.getStreams() == null ? 0 : channel.getStreams().size();
    }

    private static Match byId(final String id) {
        return new Match() {
            @Override
            public boolean test(Channel channel) {
                return channel.getId().equals(id);
            }
        };
    }

    private static Match byNum(String num) {
        final String wanted = stripZeros(num);
        return new Match() {
            @Override
            public boolean test(Channel channel) {
                return stripZeros(channel.getNum()).equals(wanted);
            }
        };
    }

    private static String stripZeros(String num) {
        // Drops leading zeros but keeps one digit: "007" gives "7" and " 000 " gives "0", so "0"
        // and "000" match each other.
        return num == null ? "" : num.trim().replaceFirst("^0+(?=.)", "");
    }

    private static String normalise(String name) {
        // Locale.ROOT keeps upper-casing the same whatever the device's language.
        return name == null ? "" : name.replace(" ", "").replace("-", "").toUpperCase(Locale.ROOT);
    }
}
