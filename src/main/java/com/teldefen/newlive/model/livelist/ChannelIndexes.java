/*
 * Carries three fixed positions in the channel tree; the fields are final and there are no
 * setters, so a value never changes after it is built and can be passed around without being
 * altered.
 */
package com.teldefen.newlive.model.livelist;

/**
 * Where a channel stands in the tree: its primary category, its list in that category and its
 * place in that list.
 */
public class ChannelIndexes {

    private final int primaryCategoryIndex;
    private final int secondaryCategoryIndex;
    private final int channelIndex;

    public ChannelIndexes(int primaryCategoryIndex, int secondaryCategoryIndex, int channelIndex) {
        this.primaryCategoryIndex = primaryCategoryIndex;
        this.secondaryCategoryIndex = secondaryCategoryIndex;
        this.channelIndex = channelIndex;
    }

    public int getPrimaryCategoryIndex() {
        return primaryCategoryIndex;
    }

    public int getSecondaryCategoryIndex() {
        return secondaryCategoryIndex;
    }

    public int getChannelIndex() {
        return channelIndex;
    }
}
