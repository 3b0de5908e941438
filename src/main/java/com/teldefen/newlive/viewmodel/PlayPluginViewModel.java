/*
 * Supplies a channel's programme guide and the player plug-in, both fetched from the live server
 * that LiveConfigViewModel saved. getEpgList asks for the guide around the current time and marks
 * the last programme that has begun. getNowEpg and getNextEpg read from that mark with an offset
 * of 0 or 1. getDexPath reads the plug-in's URL and MD5 and has LocalStore download it under a
 * name built from the MD5. Every request fails with an IOException when no live server has been
 * saved yet.
 */
package com.teldefen.newlive.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;

import com.alibaba.fastjson.JSONObject;
import com.teldefen.newlive.model.livelist.EpgList;
import com.teldefen.newlive.model.livelist.bean.Epg;
import com.toyl.utils.date.SimpleDateUtils;
import com.toyl.utils.http.HttpUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import app.video.data.local.LocalStore;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

/**
 * The channels' programme guides and the player's plug-in, from the live server (the one
 * LiveConfigViewModel last found). What is on is worked out by the app's clock
 * (SimpleDateUtils.getFixTimeMillis).
 */
public class PlayPluginViewModel extends AndroidViewModel {

    public PlayPluginViewModel(Application application) {
        super(application);
    }

    /** The programme on now; empty when the guide is unknown or none has begun. */
    public Observable<Epg> getNowEpg(String epgId) {
        return getEpgAt(epgId, 0);
    }

    /** The programme after the one on now; empty when the guide is unknown or has none. */
    public Observable<Epg> getNextEpg(String epgId) {
        return getEpgAt(epgId, 1);
    }

    /**
     * The guide of that id around now, with the index of the programme on now; empty when the live
     * server has no guide of that id.
     */
    public Observable<EpgList> getEpgList(final String epgId) {
        // A null return completes the Maybe empty, and toObservable keeps it empty, so a missing
        // guide is not an error; a missing live server still errors. No scheduler is set, so the
        // blocking GET runs on the subscribing thread.
        return Maybe.fromCallable(new Callable<EpgList>() {
            @Override
            public EpgList call() throws IOException {
                // The same instant is sent as tm and used in the scan below, so the server's
                // window and the chosen programme agree.
                long now = SimpleDateUtils.getFixTimeMillis();
                String url = LiveConfigViewModel.liveServerUrl(getApplication(), "/live/epg.json")
                        .addParam("id", epgId).addParam("tm", String.valueOf(now)).build();
                EpgList list = HttpUtils.get().url(url).build().get(EpgList.class);
                if (list == null || list.getEpgs() == null) {
                    return null;
                }
                // The last programme that has begun is on.
                List<Epg> epgs = list.getEpgs();
                // Example: with starts 100, 200 and 300, a now of 250 gives index 1, a now of 50
                // gives -1 and a now of 400 gives 2. The scan expects the list ordered by start
                // and stops at the first programme that has not begun.
                int index = -1;
                while (index + 1 < epgs.size() && epgs.get(index + 1).getStart() <= now) {
                    index++;
                }
                list.setNowIndex(index);
                return list;
            }
        }).toObservable();
    }

    /**
     * Each call fetches the guide again; nothing is cached between the now and next lookups.
     */
    private Observable<Epg> getEpgAt(String epgId, final int offset) {
        return getEpgList(epgId).filter(new Predicate<EpgList>() {
            @Override
            public boolean test(EpgList list) {
                // Example: a nowIndex of -1 gives -1 with offset 0, which is filtered out, but 0
                // with offset 1, so next is the first programme. A nowIndex on the last element
                // with offset 1 falls past the end and is filtered out.
                int index = list.getNowIndex() + offset;
                return index >= 0 && index < list.getEpgs().size();
            }
        }).map(new Function<EpgList, Epg>() {
            @Override
            public Epg apply(EpgList list) {
                return list.getEpgs().get(list.getNowIndex() + offset);
            }
        });
    }

    /**
     * The path of the player's plug-in, downloaded into the cache and checked against its MD5;
     * on the io scheduler.
     */
    public Observable<String> getDexPath() {
        // The MD5 is part of the file name, so plug-ins with different digests never share a cache
        // file.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws IOException {
                String url = LiveConfigViewModel.liveServerUrl(getApplication(), "/live/plugin.json").build();
                JSONObject plugin = LiveConfigViewModel.fetch(url, JSONObject.class);
                String md5 = plugin.getString("md5");
                return LocalStore.getInstance(getApplication())
                        .download("play_plugin_" + md5 + ".dex", plugin.getString("url"), md5).getPath();
            }
        }).subscribeOn(Schedulers.io());
    }
}
