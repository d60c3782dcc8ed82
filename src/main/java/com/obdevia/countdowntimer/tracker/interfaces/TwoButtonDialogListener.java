/*
 * Callback for a two-button dialog; OK also reports a checked state.
 */
package com.obdevia.countdowntimer.tracker.interfaces;

public interface TwoButtonDialogListener {
    void onOk(boolean isChecked);
    void onCancel();
}
