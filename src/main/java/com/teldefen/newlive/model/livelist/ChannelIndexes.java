package com.teldefen.newlive.model.livelist;

/**
 * Where a channel stands in the tree: its primary category, its list in that category and its
 * place in that list.
 */
public class ChannelIndexes {

    private int primaryCategoryIndex;
    private int secondaryCategoryIndex;
    private int channelIndex;

    public ChannelIndexes() {
    }

    public ChannelIndexes(int primaryCategoryIndex, int secondaryCategoryIndex, int channelIndex) {
        this.primaryCategoryIndex = primaryCategoryIndex;
        this.secondaryCategoryIndex = secondaryCategoryIndex;
        this.channelIndex = channelIndex;
    }

    public int getPrimaryCategoryIndex() {
        return primaryCategoryIndex;
    }

    public void setPrimaryCategoryIndex(int primaryCategoryIndex) {
        this.primaryCategoryIndex = primaryCategoryIndex;
    }

    public int getSecondaryCategoryIndex() {
        return secondaryCategoryIndex;
    }

    public void setSecondaryCategoryIndex(int secondaryCategoryIndex) {
        this.secondaryCategoryIndex = secondaryCategoryIndex;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }
}
