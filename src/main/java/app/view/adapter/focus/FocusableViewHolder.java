/*
 * Base RecyclerView holder with three display states: NORMAL, FOCUS and SELECTED. setState routes
 * each state code to the matching abstract hook, which subclasses implement to restyle their item.
 */
package app.view.adapter.focus;

import android.support.v7.widget.RecyclerView;

import android.view.View;

public abstract class FocusableViewHolder extends RecyclerView.ViewHolder {

    public static final int NORMAL = 0;
    public static final int FOCUS = 1;
    public static final int SELECTED = 2;

    public FocusableViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Any value other than the three constants matches no case and changes nothing.
     */
    public void setState(int state) {
        switch (state) {
            case FOCUS:
                onStateFocused();
                break;

            case SELECTED:
                onStateSelected();
                break;

            case NORMAL:
                onStateNormal();
                break;
        }
    }

    /**
     * 选中状态
     */
    public abstract void onStateSelected();

    /**
     * 正常状态
     */
    public abstract void onStateNormal();

    /**
     * 获得焦点状态
     */
    public abstract void onStateFocused();

}
