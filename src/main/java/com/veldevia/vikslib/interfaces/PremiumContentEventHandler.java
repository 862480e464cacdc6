package com.veldevia.vikslib.interfaces;

/**
 * Abstract class that handles premium event situations
 */

public abstract class PremiumContentEventHandler {

    /**
     * Subclasses handle three events: the buy-pro click, premium content dismissal, and the
     * video-watch click.
     */
    public PremiumContentEventHandler() {
        //empty constructor
    }

    /**
     * Called when user clicks on Buy Pro button
     */
    public abstract void onBuyProButtonClicked();

    /**
     * Callback when premium content is dismissed
     */
    public abstract void onPremiumContentDismissed();

    /**
     * Callback when user clicks on Video watch dialog
     */
    public abstract void onVideoWatchClicked();
}
