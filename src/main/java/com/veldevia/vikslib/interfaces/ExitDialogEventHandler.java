package com.veldevia.vikslib.interfaces;

/**
 * Implemented by the host of ExitDialogHelper, which calls it for every action but Cancel
 */
public interface ExitDialogEventHandler {
    void onExitApplication();
}
