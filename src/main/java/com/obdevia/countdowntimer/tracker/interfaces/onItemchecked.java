/*
 * Callback receiving the position of the list item that was checked.
 */
package com.obdevia.countdowntimer.tracker.interfaces;

public interface onItemchecked {
    public void onItemchecked(int postion);
}
