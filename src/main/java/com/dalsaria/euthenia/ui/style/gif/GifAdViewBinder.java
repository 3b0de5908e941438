/*
 * Creates GifContainerView instances and fills them from a GifAd. bindGifView plays the
 * converter's cached bytes directly. When there are none, it hands the first ad content to
 * loadGifAsync, which downloads on the background executor, checks the MD5, stores the bytes in
 * the disk cache and plays them on the main executor; a failed download or a checksum mismatch is
 * reported through the ad callback instead. Binding also sets the ad tip, an optional logo and
 * whether the ad tag may hide, and recycleView releases the container.
 */
package com.dalsaria.euthenia.ui.style.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.dalsaria.euthenia.core.ad.exception.AdException;
import com.dalsaria.euthenia.core.ad.model.AdObject;
import com.dalsaria.euthenia.core.ad.view.AdVideoType;
import com.dalsaria.euthenia.core.ad.view.factory.AdViewFactory;
import com.dalsaria.euthenia.core.data.entity.ad.AdContent;
import com.dalsaria.euthenia.core.data.entity.ad.AdMeta;
import com.dalsaria.euthenia.core.data.exec.thread.ThreadExecutor;
import com.dalsaria.euthenia.util.Md5Helper;
import com.dalsaria.euthenia.util.loader.cache.MediaCache;
import com.dalsaria.euthenia.util.loader.http.HttpDownloader;

/**
 * 功能描述：Gif广告 绑定类
 */
public class GifAdViewBinder extends AdViewFactory {
    /**
     * Content of the most recently bound ad. A background download keeps the content it was
     * started for.
     */
    public AdContent adContent;

    @Override
    public View createView(Context context) {
        return createGifView(context);
    }

    @Override
    public boolean bindView(View view, AdObject adObject) {
        return bindGifView((GifContainerView) view, (GifAd) adObject);
    }

    /**
     * Returns false for null arguments or missing meta, before any download starts.
     */
    public boolean bindGifView(GifContainerView gifContainerView, GifAd gifAd) {
        if (gifAd == null || gifContainerView == null) {
            return false;
        }

        AdMeta adMeta = gifAd.getAdInfo().getAdMeta();

        if (adMeta == null) {
            return false;
        }

        // get(0) relies on a non-empty list; GifAdConverter throws before building a GifAd without
        // content.
        adContent = adMeta.getAdContentList().get(0);

        byte[] bytes = gifAd.getGifBytes();
        // Without cached bytes the gif area stays empty until the download finishes, while the
        // rest of the binding still runs.
        if (bytes == null) {
            loadGifAsync(gifContainerView);
        } else {
            // 设置出来播放gif
            gifContainerView.setGifImageViewBytes(bytes);
        }

        //广告标识
        gifContainerView.setSplashAdTipVisible(adMeta.isAdTipVisible(false));

        // bitmap(如果有封面图)
        Bitmap logoBitmap = gifAd.getLogoBitmap();
        if (logoBitmap != null && !logoBitmap.isRecycled()) {
            Integer logoFlag = gifAd.getAdInfo().getLogoFlag();
            // The logo needs a live bitmap and a non-zero logo flag; the boolean tells
            // setLogoBitmap whether the ad is a pause ad.
            if (logoFlag != null && logoFlag != 0) {
                gifContainerView.setLogoBitmap(logoBitmap, adMeta.getAdType() == AdVideoType.VIDEO_PAUSE.getValue());
            }
        }
        // 悬浮广告不处理广告标识的隐藏
        if (adMeta.getAdType() != AdVideoType.VIDEO_FLOAT.getValue()) {
            // 广告标识是否可隐藏
            gifContainerView.setAdTagHideEnable(adMeta.getTagHideFlag(0) == 1);
        }
        // True means the view was bound, even if the gif is still downloading or its download
        // later fails.
        return true;
    }

    public GifContainerView createGifView(Context context) {
        return new GifContainerView(context);
    }

    /**
     * 下载gif文件，校验后缓存并显示
     */
    private void loadGifAsync(final GifContainerView gifContainerView) {
        final AdContent adContent = this.adContent;
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the background executor; a null result from the downloader counts as a
                // failure.
                final byte[] data = new HttpDownloader().download(adContent.getUrl(), null);
                // The expected MD5 string is compared with Md5Helper's result using case-sensitive
                // equals, so both must be in the same format.
                if (data != null && data.length > 0 && adContent.getMd5().equals(Md5Helper.getInstance().md5(data))) {
                    // Stored under the same URL key that GifAdConverter passes to getCachedBytes.
                    MediaCache.getInstance().getDiskCache().put(adContent.getUrl(), data);
                    // setGifImageViewBytes touches the view, so it is posted to the main executor.
                    ThreadExecutor.MAIN.execute(new Runnable() {
                        @Override
                        public void run() {
                            gifContainerView.setGifImageViewBytes(data);
                        }
                    });
                } else {
                    ThreadExecutor.MAIN.execute(new Runnable() {
                        @Override
                        public void run() {
                            // With no callback set, the failure is not reported and the view stays
                            // empty.
                            if (getAdCallback() != null) {
                                getAdCallback().onError(new AdException("Download gif fail"));
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void recycleView(View view) {
        releaseView((GifContainerView) view);
    }

    public void releaseView(GifContainerView gifContainerView) {
        // Null views are ignored.
        if (gifContainerView != null) {
            gifContainerView.release();
            gifContainerView.setGifImageViewBytes(null);
        }
    }
}
