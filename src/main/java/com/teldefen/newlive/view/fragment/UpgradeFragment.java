/*
 * Shows an upgrade offer and turns clicks and BACK/ESCAPE into one of two caller-supplied actions.
 * The caller must call setUpgradeResult before the view is created, because onCreateView reads it
 * straight away. The two callbacks may be set at any time and are skipped when null. The close
 * button and the BACK key both go through onClick, so they share one path.
 */
package com.teldefen.newlive.view.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldefen.newlive.model.upgrade.UpgradeResult;
import com.teldefen.newlive.view.BaseFragment;
import com.tobyyaa.jine.R;

/**
 * 升级提示: the offered build's version and description, with install and close buttons; BACK
 * closes. It is made and given its result on an io thread, so the views are filled when created.
 */
public class UpgradeFragment extends BaseFragment implements View.OnClickListener, View.OnKeyListener {

    /**
     * These fields are public because the generated binding writes them directly, and they are
     * null again after unbind.
     */
    @BindView(R.id.upgrade_version_tv)
    public TextView versionView;

    @BindView(R.id.upgrade_description_tv)
    public TextView descriptionView;

    @BindView(R.id.upgrade_install_btn)
    public Button installButton;

    @BindView(R.id.upgrade_close_btn)
    public Button closeButton;

    public UpgradeResult upgradeResult;
    public Runnable callback;
    public Runnable installCallback;

    public void setUpgradeResult(UpgradeResult upgradeResult) {
        this.upgradeResult = upgradeResult;
    }

    /** Run on close. */
    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    /** Run on install. */
    public void setInstallCallback(Runnable installCallback) {
        this.installCallback = installCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upgrade, container, false);
        // Binding has to come before the following lines, which use the bound views.
        ButterKnife.bind(this, view);
        versionView.setText(getString(R.string.upgrade_version, upgradeResult.getVersionName(), upgradeResult.getVersionCode()));
        descriptionView.setText(upgradeResult.getDescription());
        installButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Key listeners go on both buttons because key events reach whichever one has focus.
        installButton.setOnKeyListener(this);
        closeButton.setOnKeyListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Any view other than the install button counts as close, which is how onKey reuses this
        // path.
        Runnable action = view == installButton ? installCallback : callback;
        if (action != null) {
            action.run();
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_ESCAPE) {
            return false;
        }
        // The key is consumed on both down and up but acts only on down, so one press runs the
        // close action once.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            onClick(closeButton);
        }
        return true;
    }
}
