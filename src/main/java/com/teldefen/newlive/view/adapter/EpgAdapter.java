/*
 * Lists programme entries with a name, a time and an icon that appears only on the row at the
 * static selectedIndex. Rows recolour on the focused, normal and selected states reported by
 * SelectableAdapter, and the marked row switches between icon_live and icon_live_focus as focus
 * comes and goes. setEpgs replaces the whole list with a removal notice followed by an insertion
 * notice. Clicking a row before selectedIndex asks focusDelayRunnable to run with 1000.
 */
package com.teldefen.newlive.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.view.adapter.focus.FocusableViewHolder;
import app.view.adapter.focus.SelectableAdapter;

import com.teldefen.newlive.model.livelist.bean.Epg;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tobyyaa.jine.R;
import com.toyl.utils.rx.ParamRunnable;

import java.util.ArrayList;
import java.util.List;

public class EpgAdapter
        extends SelectableAdapter<EpgAdapter.EpgViewHolder> {

    public List<Epg> epgs = new ArrayList<>();

    /**
     * Static, so every adapter instance and holder compares against the same index;
     * setSelectedIndex sends no change notice, so visible rows keep their icons until they are
     * rebound.
     */
    public static int selectedIndex;

    /**
     * Run with a delay value of 1000 when a row above the marked one is clicked; nothing happens
     * while it is null.
     */
    public ParamRunnable<Long> focusDelayRunnable;

    public Context context;

    public EpgAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return epgs != null ? epgs.size(): 0;
    }

    public static int getSelectedIndex(){
        return selectedIndex;
    }

    public void setSelectedIndex(int position){
        EpgAdapter.selectedIndex = position;
    }

    /**
     * For example, 2 old and 7 new entries give notifyItemRangeRemoved(0, 2) and then
     * notifyItemRangeInserted(0, 7); a null argument throws after the list has been cleared.
     */
    public void setEpgs(List<? extends Epg> epgs){
        int previous = this.epgs.size();
        this.epgs.clear();
        if (previous != 0) {
            notifyItemRangeRemoved(0, previous);
        }
        this.epgs.addAll(epgs);
        notifyItemRangeInserted(0, this.epgs.size());
    }

    @Override
    public void onHolderClicked(EpgViewHolder holder){
        // Only positions strictly less than selectedIndex trigger the runnable; clicks on the
        // marked row or later rows do nothing.
        if (this.focusDelayRunnable != null && holder.getPosition() < selectedIndex){
            this.focusDelayRunnable.run(1000L);
        }
    }

    @Override
    public EpgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.epg_item, parent, false);
        return new EpgViewHolder(view);
    }

    @Override
    public void onBindItem(EpgViewHolder holder, int position) {
        if (epgs != null) {
            EpgViewHolder.bindEpg(holder, epgs.get(position));
            // Rows before and after selectedIndex both hide the icon, and only the equal position
            // shows icon_live; a rebind also corrects a recycled holder's icon. For example, with
            // selectedIndex 3, row 3 shows the icon and rows 2 and 4 hide it.
            if (position < selectedIndex){
                EpgViewHolder.bindIcon(holder, -1);
            } else if (position == selectedIndex){
                EpgViewHolder.bindIcon(holder, R.drawable.icon_live);
            } else{
                EpgViewHolder.bindIcon(holder, -1);
            }
        } else {
            EpgViewHolder.bindEpg(holder, null);
        }
    }

    public static int getNameFocusColor() {
        return focusedTextColor;
    }

    public static int getNameNormalColor() {
        return normalTextColor;
    }

    public static int getNamePressedColor() {
        return selectedTextColor;
    }

    public static int getTimeNormalColor() {
        return normalTextColor;
    }

    public static int getTimeFocusColor() {
        return focusedTextColor;
    }

    public static int getTimePressedColor() {
        return selectedTextColor;
    }

    public static class EpgViewHolder extends FocusableViewHolder{

        @BindView(R.id.epg_icon)
        public SimpleDraweeView epgIconDv;

        @BindView(R.id.epg_name_tv)
        public TextView epgNameTv;

        @BindView(R.id.epg_time_tv)
        public TextView epgTimeTv;


        public EpgViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public static void bindEpg(EpgViewHolder viewHolder, Epg epg){
            viewHolder.bindEpg(epg);
        }

        public final void bindEpg(Epg epg){
            if (epg != null){
                epgNameTv.setText(epg.getName());
                epgTimeTv.setText(epg.getTime());
            } else{
                // A null entry shows the loading string in both fields.
                epgNameTv.setText(R.string.loading);
                epgTimeTv.setText(R.string.loading);
            }
        }

        public static void bindIcon(EpgViewHolder viewHolder, int iconRes){
            viewHolder.setIcon(iconRes);
        }

        // -1 hides the icon
        public final void setIcon(int iconRes) {
            if (iconRes != -1) {
                epgIconDv.setVisibility(View.VISIBLE);
                epgIconDv.setImageResource(iconRes);
            } else{
                epgIconDv.setVisibility(View.GONE);
            }
        }

        @Override
        public void onStateFocused() {
            epgNameTv.setSelected(true);
            epgTimeTv.setSelected(true);
            epgNameTv.setTextColor(EpgAdapter.getNameFocusColor());
            epgTimeTv.setTextColor(EpgAdapter.getTimeFocusColor());
            // Only the marked row swaps to the focus variant of the live icon; other rows keep
            // their icon hidden.
            if (this.getPosition() == EpgAdapter.getSelectedIndex()){
                setIcon(R.drawable.icon_live_focus);
            }
        }

        @Override
        public void onStateNormal() {
            epgNameTv.setSelected(false);
            epgTimeTv.setSelected(false);
            epgNameTv.setTextColor(EpgAdapter.getNameNormalColor());
            epgTimeTv.setTextColor(EpgAdapter.getTimeNormalColor());
            // Restores the unfocused live icon on the marked row when focus leaves it.
            if (this.getPosition() == EpgAdapter.getSelectedIndex()){
                setIcon(R.drawable.icon_live);
            }
        }

        @Override
        public void onStateSelected() {
            epgNameTv.setSelected(true);
            epgTimeTv.setSelected(true);
            epgNameTv.setTextColor(EpgAdapter.getNamePressedColor());
            epgTimeTv.setTextColor(EpgAdapter.getTimePressedColor());
        }
    }
}
