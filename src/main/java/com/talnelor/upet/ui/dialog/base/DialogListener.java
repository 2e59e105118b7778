/*
 * Callback with no arguments, called by dialogs right after they dismiss themselves.
 */
package com.talnelor.upet.ui.dialog.base;

public interface DialogListener {
    void onClick();
}
