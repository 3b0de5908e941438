/*
 * Shows one app as a focusable card and drives its download through the shared DownloadManager.
 * setData binds an AppItem, shortens the title and uses the installed check and the stored entry
 * to choose the starting overlay. While the card is attached, the inner listener repaints the
 * status text and progress from each DownloadEntry update. A click chooses one action from the
 * current state: launch an installed app, resume, pause, install a finished file, restart a
 * download whose file is gone, or queue a new download. The progress listener is registered at
 * construction and again on each attach, and removed on detach.
 */
package com.dalsaria.euthenia.ui.style.appcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.download.core.DownloadManager;
import app.manager.DownloadObserver;
import app.model.DownloadEntry;
import app.model.DownloadStatus;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.receiver.InstallReceiver;
import com.dalsaria.euthenia.ui.style.exitapp.AppItem;
import com.dalsaria.euthenia.util.DrawableUtils;
import com.dalsaria.euthenia.util.PackageChecker;
import com.dalsaria.euthenia.util.ScreenScaler;
import com.dalsaria.euthenia.util.log.Logger;

import java.io.File;

/**
 * 功能描述：app卡片
 * Card for one app: icon, title, download status text, progress overlay and an "installed"
 * badge. A click launches, starts, pauses, resumes or installs depending on the app's state.
 */

public class AppDownloadView extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Badge flush with the card's top-right corner; refreshDownloadState shows or hides it from
     * the installed check, and it stays visible from construction until setData runs.
     */
    public TextView installedLabel;
    /**
     * Status line sharing the title's slot; updateStatusText shows it and hides the title, while
     * setData and the completed branch swap them back.
     */
    public TextView downloadTextView;
    public TextView titleView;
    public ImageView iconView;
    public AppItem appItem;
    /**
     * Within this class it is set only by the first-click branch of onClick; the other paths look
     * the entry up from DownloadManager into locals of the same name.
     */
    public DownloadEntry downloadInfo;
    public DownloadProgressView progressView;
    public View focusBorder;
    /**
     * Title shown while unfocused: the app name cut to five characters plus an ellipsis.
     * onFocusChange swaps in the full name while the card has focus.
     */
    public String titleText;
    /** This card's progress listener, out of the download manager while the card is out of its window. */
    public DownloadProgressListener progressListener;

    /**
     * 下载监听，负责UI更新
     */
    class DownloadProgressListener extends DownloadObserver {

        @Override
        public void notifyUpdate(DownloadEntry fileInfo) {
            // Null updates are dropped before any field is read.
            if (fileInfo == null) {
                return;
            }

            // Updates are matched by package name, not by id, so an update for another app leaves
            // this card untouched.
            if (!fileInfo.packName.equals(appItem.getPackageName())) {
                return;
            }

            // The cast only truncates the logged value, e.g. 42.7 logs as 42; the view receives
            // the full float below.
            Logger.debug("EXIT_APP", "下载进度" + (int) fileInfo.progress);

            switch (fileInfo.status) {
                case downloading:
                    //正在下载
                    progressView.setVisibility(VISIBLE);
                    progressView.showDownloadingState();
                    progressView.setDownloadProgress((float) fileInfo.progress);
                    updateStatusText(fileInfo.status);
                    break;
                case paused:
                    //下载暂停
                    progressView.showPausedState();
                    updateStatusText(fileInfo.status);
                case pauseding:
                    //下载暂停
                    updateStatusText(fileInfo.status);
                    break;
                // updateStatusText has no completed case, so it sets an empty status text; the
                // next lines then hide the status line and bring the title back.
                case completed:
                    //下载完成
                    updateStatusText(fileInfo.status);
                    downloadTextView.setVisibility(View.GONE);
                    titleView.setVisibility(VISIBLE);
                    progressView.showCompletedState();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Children are added in drawing order: icon, progress overlay over it, status text and title
     * in the same slot, then the badge. The focus border is added only while focused. Every size
     * goes through ScreenScaler so the 190x200 card scales with the screen.
     */
    private void initViews() {
        setFocusable(true);
        setOnClickListener(this);

        // The icon spans 36..155 across and 21..140 down. The overlay below is 120x120 at 35,20,
        // so it ends at the same 155,140 corner and covers the icon plus a one-unit edge.
        LayoutParams iconParams = new LayoutParams(ScreenScaler.getInstance().scaleWidth(119), ScreenScaler.getInstance().scaleHeight(119));
        iconParams.setMargins(ScreenScaler.getInstance().scaleWidth(36), ScreenScaler.getInstance().scaleHeight(21), ScreenScaler.getInstance().scaleWidth(36), ScreenScaler.getInstance().scaleHeight(59));
        iconView = new ImageView(getContext());
        iconView.setLayoutParams(iconParams);
        addView(iconView);

        LayoutParams progressViewParams = new LayoutParams(ScreenScaler.getInstance().scaleWidth(120), ScreenScaler.getInstance().scaleHeight(120));
        progressViewParams.setMargins(ScreenScaler.getInstance().scaleWidth(35), ScreenScaler.getInstance().scaleHeight(20), ScreenScaler.getInstance().scaleWidth(35), ScreenScaler.getInstance().scaleHeight(60));
        progressView = new DownloadProgressView(getContext());
        progressView.setLayoutParams(progressViewParams);
        addView(progressView);

        // 20 + 150 + 20 = 190, the card width. The status text and the title share top 154, so the
        // code toggles their visibility to show one of them in that slot.
        LayoutParams textParams = new LayoutParams(ScreenScaler.getInstance().scaleWidth(150), LayoutParams.WRAP_CONTENT);
        textParams.setMargins(ScreenScaler.getInstance().scaleWidth(20), ScreenScaler.getInstance().scaleHeight(154), ScreenScaler.getInstance().scaleWidth(20), 0);
        downloadTextView = new TextView(getContext());
        downloadTextView.setGravity(Gravity.CENTER);
        downloadTextView.setTextSize(ScreenScaler.getInstance().scaleTextSize(30));
        // One line of at most five ems, ellipsized at the end, keeps the status inside the
        // 150-unit width.
        downloadTextView.setMaxLines(1);
        downloadTextView.setMaxEms(5);
        downloadTextView.setEllipsize(TextUtils.TruncateAt.END);
        downloadTextView.setTextColor(Color.WHITE);
        downloadTextView.setLayoutParams(textParams);
        addView(downloadTextView);

        LayoutParams titleViewParams = new LayoutParams(ScreenScaler.getInstance().scaleWidth(150), LayoutParams.WRAP_CONTENT);
        titleViewParams.setMargins(ScreenScaler.getInstance().scaleWidth(20), ScreenScaler.getInstance().scaleHeight(154), ScreenScaler.getInstance().scaleWidth(20), 0);
        titleView = new TextView(getContext());
        titleView.setTextSize(ScreenScaler.getInstance().scaleTextSize(30));
        titleView.setSingleLine(true);
        // MARQUEE with a repeat limit of -1 scrolls without end, but only while the view is
        // selected; onFocusChange selects it on focus.
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setMarqueeRepeatLimit(-1);
        titleView.setGravity(Gravity.CENTER);
        titleView.setLayoutParams(titleViewParams);
        titleView.setTextColor(Color.WHITE);
        addView(titleView);

        LayoutParams appInstalledTextParams = new LayoutParams(ScreenScaler.getInstance().scaleWidth(80), ScreenScaler.getInstance().scaleHeight(34));
        // An 80-unit width at left 110 puts the badge flush with the right edge (110 + 80 = 190)
        // at the top of the card.
        appInstalledTextParams.setMargins(ScreenScaler.getInstance().scaleWidth(110), ScreenScaler.getInstance().scaleHeight(0), ScreenScaler.getInstance().scaleWidth(0), ScreenScaler.getInstance().scaleHeight(166));
        installedLabel = new TextView(getContext());
        installedLabel.setTextSize(ScreenScaler.getInstance().scaleTextSize(22));
        installedLabel.setText("已安装");
        installedLabel.setTextColor(Color.WHITE);
        installedLabel.setGravity(Gravity.CENTER);
        installedLabel.setBackgroundDrawable(DrawableUtils.createCornerDrawable(Color.parseColor("#FF4EA5AD"), 0.0F, 6.0F, 0.0F, 6.0F));
        installedLabel.setLayoutParams(appInstalledTextParams);
        addView(installedLabel);

        setLayoutParams(new LayoutParams(ScreenScaler.getInstance().scaleWidth(190), ScreenScaler.getInstance().scaleHeight(200)));
        setBackgroundDrawable(DrawableUtils.createRoundDrawable(Color.parseColor("#33FFFFFF"), 6.0F));

        // 下载进度监听及安装监听
        DownloadManager.getInstance(getContext()).addObserver(progressListener = new AppDownloadView.DownloadProgressListener());
        // A new progress listener is registered for each card built, and dropped while the card is
        // out of its window (onDetachedFromWindow). The shared InstallReceiver
        // instance is added once: DownloadManager skips an observer it already has.
        DownloadManager.getInstance(getContext()).addObserver(InstallReceiver.getInstance());

        // 默认不显示拖拉条
        progressView.setVisibility(GONE);

        // 焦点监听
        setOnFocusChangeListener(this);
        // The border is built here but only added in onFocusChange, as the last child, so it draws
        // over every other child.
        focusBorder = new View(getContext());
        focusBorder.setLayoutParams(new LayoutParams(ScreenScaler.getInstance().scaleWidth(190), ScreenScaler.getInstance().scaleHeight(200)));
        focusBorder.setBackgroundDrawable(DrawableUtils.createStrokeDrawable(getContext(), Color.WHITE, 4, Color.WHITE, 4, 0, 6.0F));
    }

    /**
     * 刷新状态
     */
    private void refreshDownloadState() {
        // An installed app only changes the badge; the progress overlay keeps the hidden state
        // that setData gave it.
        if (PackageChecker.isAppInstalled(getContext(), appItem.getPackageName())) {
            installedLabel.setVisibility(VISIBLE);
        } else {
            installedLabel.setVisibility(GONE);
            DownloadEntry downloadInfo = DownloadManager.getInstance(getContext()).findEntry(appItem.getId());
            // No stored entry means no download has started, so the overlay stays hidden.
            if (downloadInfo == null) return;
            Logger.debug("EXIT_APP", downloadInfo.name + "当前下载状态" + downloadInfo.status);
            // 如果之前下载停止了，则显示拖拉条。否则隐藏掉拖拉条
            if (downloadInfo.status == DownloadStatus.paused) {
                // Only a paused entry gets the overlay here; an entry in any other state stays
                // hidden until the listener's next update repaints the card.
                progressView.setVisibility(VISIBLE);
                progressView.showPausedState();
            } else {
                progressView.setVisibility(GONE);
            }
        }
    }

    public AppDownloadView(Context context) {
        this(context, null);
    }

    public AppDownloadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chain ends here, so the children and observers exist before any
        // setData call.
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach so that a reused card receives updates; initViews has
        // already registered the same listener once.
        DownloadManager.getInstance(getContext()).addObserver(progressListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the registration made by initViews or onAttachedToWindow for as long as the card
        // is out of its window.
        DownloadManager.getInstance(getContext()).removeObserver(progressListener);
    }

    /**
     * 修改下载状态时文字显示
     */
    private void updateStatusText(DownloadStatus status) {
        // States without a case, such as completed, leave this empty string as the text.
        String result = "";
        Logger.debug("EXIT_APP", "修改状态文字" + status.name());
        // Every call hides the title and shows the status line, whatever the state.
        titleView.setVisibility(GONE);
        downloadTextView.setVisibility(VISIBLE);
        switch (status) {
            case paused:
            case pauseding:
                result = "暂停下载";
                break;
            case idle:
                // idle shows the full app name, not the shortened titleText.
                result = appItem.getName();
                break;
            case waiting:
                result = "等待下载";
                break;
            case downloading:
                result = "下载中";
                break;
        }
        downloadTextView.setText(result);
    }

    @Override
    public void onClick(View v) {
        // Clicks before setData do nothing.
        if (appItem == null) return;
        // 如果已经安装了，点击启动应用
        if (PackageChecker.isAppInstalled(DalsariaAdManager.getInstance().getApplicationContext(), appItem.getPackageName())) {
            // The application context's package manager is used. A package with no launch activity
            // returns null, and the click then ends with no action.
            Intent launchIntentForPackage = DalsariaAdManager.getInstance().getApplicationContext()
                    .getPackageManager()
                    .getLaunchIntentForPackage(appItem.getPackageName());
            if (launchIntentForPackage != null) getContext().startActivity(launchIntentForPackage);
            return;
        }
        // The entry is found by item id, while the listener matches updates by package name.
        DownloadEntry downloadInfo = DownloadManager.getInstance(getContext()).findEntry(appItem.getId());
        if (downloadInfo != null) {
            switch (downloadInfo.status) {
                case idle:
                case paused:
                    // 继续下载
                    progressView.setVisibility(VISIBLE);
                    // idle and paused both resume the stored entry. The overlay is shown at once,
                    // before any progress arrives.
                    DownloadManager.getInstance(getContext()).resumeDownload(downloadInfo);
                    break;
                // A pause already in progress is sent to pauseDownload again, the same as a
                // running download.
                case pauseding:
                case downloading:
                    // 暂停下载
                    DownloadManager.getInstance(getContext()).pauseDownload(downloadInfo);
                    break;
                case completed:
                    // A null or empty path ends the click with no action.
                    String filePath = downloadInfo.filePath;
                    if (!TextUtils.isEmpty(filePath)) {
                        // 如果已经下载到了本地，则直接安装
                        if (new File(filePath).exists()) {
                            // The file on disk is handed to InstallReceiver with the entry's
                            // package name.
                            InstallReceiver.getInstance().installApk(filePath, downloadInfo.packName);
                        } else {
                            // 如果没有下载文件，此状态有问题，再重新下载一次
                            DownloadManager.getInstance(getContext()).removeDownload(true, downloadInfo.url, downloadInfo.id);
                            // A fresh entry built from the current AppItem is queued in place of
                            // the removed one whose file is gone.
                            DownloadManager.getInstance(getContext()).addDownload(createDownloadInfo());
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            // 首次点击，开始下载
            this.downloadInfo = createDownloadInfo();
            // The waiting text is set directly rather than through updateStatusText, so it shows
            // before the manager reports anything.
            DownloadManager.getInstance(getContext()).addDownload(this.downloadInfo);
            progressView.setVisibility(VISIBLE);
            downloadTextView.setText("等待下载");
            downloadTextView.setVisibility(VISIBLE);
            titleView.setVisibility(GONE);
        }
    }

    /**
     * 设置AppItem
     */
    public void setData(AppItem appItem) {
        // Resets the card to title-only before reading the new item, because a card can be rebound
        // to another app.
        progressView.setVisibility(GONE);
        downloadTextView.setVisibility(GONE);
        titleView.setVisibility(VISIBLE);

        this.appItem = appItem;
        // 只显示5个字
        if (this.appItem.getName().length() > 5) {
            // A seven-character name becomes its first five characters plus "...", eight
            // characters in all; names of five or fewer characters stay whole.
            titleText = this.appItem.getName().substring(0, 5) + "...";
        } else {
            titleText = this.appItem.getName();
        }
        titleView.setText(titleText);

        Bitmap icon = appItem.getIcon();
        // A null icon keeps whatever image the view already had.
        if (icon != null) {
            this.iconView.setImageBitmap(icon);
        }
        // Runs last because it reads the appItem assigned above.
        refreshDownloadState();
    }

    public DownloadEntry createDownloadInfo() {
        // Returns null when no item is bound.
        if (appItem != null) {
            // The item's version code must parse as a decimal int; otherwise Integer.parseInt
            // throws NumberFormatException out of onClick.
            return new DownloadEntry(
                    appItem.getId(),
                    appItem.getDownloadUrl(),
                    appItem.getName(),
                    appItem.getIconUrl(),
                    appItem.getPackageName(),
                    Integer.parseInt(appItem.getVersionCode()),
                    appItem.getMd5(),
                    appItem.getVersionName(),
                    appItem.getApkSize()
            );
        }
        return null;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The parent check keeps addView from being called on a child that already has a
            // parent, which Android rejects with an exception.
            if (focusBorder.getParent() == null) {
                addView(focusBorder);
            }
        } else {
            if (focusBorder.getParent() != null) {
                removeView(focusBorder);
            }
        }
        // A focused card shows the full name and selects the title so the marquee scrolls it; an
        // unfocused card returns to titleText.
        titleView.setText(hasFocus ? appItem.getName() : titleText);
        titleView.setSelected(hasFocus);
    }
}
