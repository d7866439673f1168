package com.velneza.widget.tagview;

/**
 * Simple interface used to get callbacks when a Tag is clicked in a TagView.
 *
 */
public interface OnTagClickListener {

    /**
     * Called when a tag has been clicked.
     *
     * @param view TagView the tag belong to.
     * @param tag  The tag that was clicked.
     */
    void onTagClick(TagView view, Tag tag);
}
