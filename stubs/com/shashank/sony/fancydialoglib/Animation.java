/*
 * Stand-in for the FancyAlertDialog library: how the dialog enters.
 */
package com.shashank.sony.fancydialoglib;

public enum Animation {
    POP
}
