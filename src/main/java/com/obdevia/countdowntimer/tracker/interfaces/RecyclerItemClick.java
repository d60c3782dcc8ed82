/*
 * Callback for a clicked list item, receiving its position and name.
 */
package com.obdevia.countdowntimer.tracker.interfaces;

public interface RecyclerItemClick {
    public void itemClicks(int postion, String name);
}
