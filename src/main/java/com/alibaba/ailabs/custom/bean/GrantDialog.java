/*
 * Shows a full-screen dialog that asks whether to grant binding for the identifier in cid, and
 * displays itself during construction. A click on either button reports the choice through
 * AiLabsCore.grantBindConnector. Connect leaves the dialog open in a connecting state; later
 * dismisses it with a toast. setConnectResult then swaps in the success or failure view and, 3000
 * ms later, animates the title away and the subtitle forward. Focus changes scale the two buttons
 * with shared animations, and dismiss cancels them.
 */
package com.alibaba.ailabs.custom.bean;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.ailabs.custom.R;
import com.alibaba.ailabs.geniesdk.util.LogUtils;
import com.alibaba.ailabs.custom.util.ResUtil;
import com.alibaba.ailabs.custom.util.SystemInfo;
import com.alibaba.ailabs.custom.util.WeakHandler;
import com.alibaba.ailabs.geniesdk.AiLabsCore;

/**
 * @Description 授权绑定弹窗
 */

public class GrantDialog extends Dialog {
    public final static String TAG = "GrantDialog";

    public Context mContext;

    /**
     * Used for both focus scale animations, in milliseconds; the title constant below times
     * startTitleAnimation.
     */
    public static final int DURATION_FOCUS_ANIMATION = 100;    //中心点缩放动画时长
    public static final int DURATION_TITLE_ANIMATION = 400;    //标题点移动动画时长

    /**
     * Sent with the user's choice to grantBindConnector and defaults to 0. The dialog is already
     * showing when the constructor returns, so setCid must be called before the user can click.
     */
    public int cid;
    public LinearLayout titleLayout;                           //标题容器
    public TextView titleTextView;                             //标题栏
    public TextView subTitleTextView;                          //提示文字
    public ImageView resultImageView;                          //结果显示图标
    public TextView connectView;                               //连接按钮
    public TextView nextTimeConnectView;                       //以后再说
    public LinearLayout connectSelectLayout;                   //中心状态切换容器

    public ScaleAnimation largeScaleAnimation;                 //中心点放大动画
    public ScaleAnimation smallScaleAnimation;                 //中心点缩小动画

    /**
     * Runs on the main looper and is used only to delay the title animation in setConnectResult.
     */
    public Handler mHandler = new WeakHandler(Looper.getMainLooper(), null);

    public GrantDialog(Context context) {
        super(context, R.style.MainWindowDialog);

        this.mContext = context;
        // init inflates the layout, wires the listeners and calls show, so everything after
        // construction happens on a visible dialog.
        init();
    }

    /**
     * 初始化焦点点击变化动画
     */
    private void initAnimation() {
        //中心点放大动画
        largeScaleAnimation = new ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        largeScaleAnimation.setDuration(DURATION_FOCUS_ANIMATION);
        // fillAfter keeps a button at 1.05x after the grow ends, until the shrink returns it to
        // 1.0x; both buttons share these two animation objects.
        largeScaleAnimation.setFillAfter(true);

        //中心点缩小动画
        smallScaleAnimation = new ScaleAnimation(1.05f, 1.0f, 1.05f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        smallScaleAnimation.setDuration(DURATION_FOCUS_ANIMATION);
        smallScaleAnimation.setFillAfter(true);
    }


    /**
     * 应用自定义字体
     */
    private void initFont() {
        ResUtil.applyFont(titleLayout, ResUtil.getFZZYRegular());
        ResUtil.applyFont(subTitleTextView, ResUtil.getFZZYRegular());
        ResUtil.applyFont(connectView, ResUtil.getFZZYRegular());
        ResUtil.applyFont(nextTimeConnectView, ResUtil.getFZZYRegular());
    }


    /**
     * 按钮点击事件监听
     */
    public View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // Connect removes focus from both buttons so the choice cannot change while connecting. It
        // replaces the label and background with the connecting frame animation and reports
        // acceptance, leaving the dialog up for setConnectResult.
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.grant_connect_textview) {
                if (nextTimeConnectView != null) {
                    nextTimeConnectView.setFocusable(false);
                }
                if (connectView != null) {
                    connectView.setFocusable(false);
                    connectView.setText(R.string.grant_connect_ing);
                    connectView.setBackgroundResource(R.drawable.connecting_frame);
                    // The cast requires the connecting_frame background to be an animation
                    // drawable; any other drawable type throws here.
                    AnimationDrawable animationDrawable = (AnimationDrawable) connectView.getBackground();
                    animationDrawable.start();
                }

                AiLabsCore.getInstance(SystemInfo.getContext()).grantBindConnector(true, cid);
            }
            // Later reports refusal for the same cid, shows the failure tip as a toast and
            // dismisses, which also runs release.
            if (v.getId() == R.id.grant_connect_next_time_textview) {
                AiLabsCore.getInstance(SystemInfo.getContext()).grantBindConnector(false, cid);
                Toast.makeText(mContext, R.string.grant_connect_failed_tips, Toast.LENGTH_LONG).show();
                dismiss();
            }
        }
    };


    /**
     * 焦点变化时缩放按钮
     */
    public View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        // Gaining focus plays the grow animation on the view that changed and losing it plays the
        // shrink; views with other ids are ignored.
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.grant_connect_textview) {
                if (hasFocus) {
                    if (largeScaleAnimation != null) {
                        connectView.startAnimation(largeScaleAnimation);
                    }
                } else {
                    if (smallScaleAnimation != null) {
                        connectView.startAnimation(smallScaleAnimation);
                    }
                }
            }
            if (v.getId() == R.id.grant_connect_next_time_textview) {
                if (hasFocus) {
                    if (largeScaleAnimation != null) {
                        nextTimeConnectView.startAnimation(largeScaleAnimation);
                    }
                } else {
                    if (smallScaleAnimation != null) {
                        nextTimeConnectView.startAnimation(smallScaleAnimation);
                    }
                }
            }
        }
    };

    /**
     * 释放相关资源
     */
    private void release() {
        // Cancels both focus animations and clears any view animation on the title container and
        // subtitle.
        if (largeScaleAnimation != null) {
            largeScaleAnimation.cancel();
        }
        if (smallScaleAnimation != null) {
            smallScaleAnimation.cancel();
        }
        if (titleLayout != null) {
            titleLayout.clearAnimation();
        }
        if (subTitleTextView != null) {
            subTitleTextView.clearAnimation();
        }
    }

    /**
     * 开启标题文字动画
     */
    private void startTitleAnimation() {
        // Both animator sets run at the same time over DURATION_TITLE_ANIMATION. The title rises
        // 30 px, fades from 1.0 to 0.5 and shrinks to 0.6x; the subtitle rises 30 px, fades from
        // 0.5 to 1.0 and grows to 1.25x. The rise starts from the current translation, so from 0
        // it ends at -30 and a second call would end at -60.
        LogUtils.d("startTitleAnimation.", GrantDialog.class);

        float translationY;
        ObjectAnimator translationYObjectAnimator;
        ObjectAnimator scaleXObjectAnimator;
        ObjectAnimator scaleYObjectAnimator;
        ObjectAnimator alphaObjectAnimator;

        //标题
        translationY = titleLayout.getTranslationY();
        translationYObjectAnimator = ObjectAnimator.ofFloat(titleLayout, "translationY",
                translationY, translationY - 30.0f);
        alphaObjectAnimator = ObjectAnimator.ofFloat(titleLayout, "alpha", 1.0f, 0.5f);
        scaleXObjectAnimator = ObjectAnimator.ofFloat(titleLayout, "scaleX", 1.0f, 0.6f);
        scaleYObjectAnimator = ObjectAnimator.ofFloat(titleLayout, "scaleY", 1.0f, 0.6f);

        AnimatorSet animatorSet = new AnimatorSet();
        // Tying each animator to the translation animator with with makes all four start together.
        animatorSet.play(alphaObjectAnimator).with(translationYObjectAnimator);
        animatorSet.play(scaleXObjectAnimator).with(translationYObjectAnimator);
        animatorSet.play(scaleYObjectAnimator).with(translationYObjectAnimator);
        animatorSet.setDuration(DURATION_TITLE_ANIMATION);
        animatorSet.start();

        //副标题
        translationY = subTitleTextView.getTranslationY();
        translationYObjectAnimator = ObjectAnimator.ofFloat(subTitleTextView, "translationY",
                translationY, translationY - 30.0f);
        alphaObjectAnimator = ObjectAnimator.ofFloat(subTitleTextView, "alpha", 0.5f, 1.0f);
        scaleXObjectAnimator = ObjectAnimator.ofFloat(subTitleTextView, "scaleX", 1.0f, 1.25f);
        scaleYObjectAnimator = ObjectAnimator.ofFloat(subTitleTextView, "scaleY", 1.0f, 1.25f);

        AnimatorSet subTitleAnimatorSet = new AnimatorSet();
        subTitleAnimatorSet.play(alphaObjectAnimator).with(translationYObjectAnimator);
        subTitleAnimatorSet.play(scaleXObjectAnimator).with(translationYObjectAnimator);
        subTitleAnimatorSet.play(scaleYObjectAnimator).with(translationYObjectAnimator);
        subTitleAnimatorSet.setDuration(DURATION_TITLE_ANIMATION);
        subTitleAnimatorSet.start();
    }


    @Override
    public void dismiss() {
        // The window is dismissed first, then the animations are cancelled.
        super.dismiss();

        release();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of Back is consumed and closes the dialog; unlike the later button, it
        // neither calls grantBindConnector nor shows a toast. All other events go to the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public int getCid() {
        return cid;
    }

    public void init() {
        // The layout must be set before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.dialog_speaker_grant);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // TYPE_PHONE is a system window type that sits above application windows, and MATCH_PARENT
        // in both directions fills the screen.
        lp.type = WindowManager.LayoutParams.TYPE_PHONE;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        titleLayout = (LinearLayout) findViewById(R.id.grant_connect_title_container);
        titleTextView = (TextView) findViewById(R.id.grant_connect_title_textview);
        subTitleTextView = (TextView) findViewById(R.id.grant_connect_subtitle_textview);
        connectSelectLayout = (LinearLayout) findViewById(R.id.grant_connect_select_layout);
        connectView = (TextView) findViewById(R.id.grant_connect_textview);
        nextTimeConnectView = (TextView) findViewById(R.id.grant_connect_next_time_textview);
        resultImageView = (ImageView) findViewById(R.id.grant_connect_title_image);

        // Both buttons share one focus listener and one click listener, which tell them apart by
        // view id.
        connectView.setOnFocusChangeListener(mOnFocusChangeListener);
        connectView.setOnClickListener(mOnClickListener);

        nextTimeConnectView.setOnFocusChangeListener(mOnFocusChangeListener);
        nextTimeConnectView.setOnClickListener(mOnClickListener);

        //初始化焦点变化动画
        initAnimation();
        // The dialog is shown at the end of init, after the views, listeners and focus animations
        // are ready.
        show();
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    /**
     * 显示绑定结果
     *
     * @param result 绑定结果
     */
    public void setConnectResult(boolean result) {

        // Any focus scale left on the connect button is cleared before the buttons are hidden.
        connectView.clearAnimation();

        connectView.setVisibility(View.GONE);
        nextTimeConnectView.setVisibility(View.GONE);
        connectSelectLayout.setVisibility(View.GONE);

        // Success and failure differ only in title text, icon and subtitle text. The subtitle's
        // 0.5 alpha matches the start value of its fade-in in startTitleAnimation.
        if (result) {
            titleTextView.setText(R.string.grant_connect_success);
            resultImageView.setImageResource(R.drawable.bind_success);
            resultImageView.setVisibility(View.VISIBLE);
            subTitleTextView.setText(R.string.grant_connect_success_tips);
            subTitleTextView.setAlpha(0.5f);
            subTitleTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setText(R.string.grant_connect_failed);
            resultImageView.setImageResource(R.drawable.bind_failed);
            resultImageView.setVisibility(View.VISIBLE);
            subTitleTextView.setText(R.string.grant_connect_failed_tips);
            subTitleTextView.setAlpha(0.5f);
            subTitleTextView.setVisibility(View.VISIBLE);
        }
        // Asks for a new layout pass so the title container resizes to the new text and the icon
        // that has just become visible.
        titleLayout.requestLayout();

        //3秒后开启标题动画
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("postDelayed run:startTitleAnimation.", GrantDialog.class);
                startTitleAnimation();
            }
        }, 3000);
    }

    @Override
    public void show() {
        super.show();
    }
}
