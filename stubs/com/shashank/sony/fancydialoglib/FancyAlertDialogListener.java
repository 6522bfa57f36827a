/*
 * Stand-in for the FancyAlertDialog library (not served here): the button callback.
 */
package com.shashank.sony.fancydialoglib;

public interface FancyAlertDialogListener {
    void OnClick();
}
