/*
 * A dialog without a title that shows on or off texts depending on whether the content is already
 * activated. It forwards each of its three buttons to the PremiumContentEventHandler and closes
 * after any click.
 */
package com.veldevia.vikslib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.veldevia.vikslib.R;
import com.veldevia.vikslib.interfaces.PremiumContentEventHandler;

public class PremiumContentUnlockerDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private boolean mCurrentActivationState;
    private PremiumContentEventHandler mHandler;

    /**
     * Package-private, so it is created from this package, as PremiumContentHelper does.
     */
    PremiumContentUnlockerDialog(Context mContext, boolean currentActivationState,
                                        PremiumContentEventHandler handler) {
        super(mContext);
        this.mContext = mContext;
        this.mCurrentActivationState = currentActivationState;
        this.mHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.premium_content_dialog);
        initUI();
    }

    private void initUI() {
        TextView heading = findViewById(R.id.premium_content_heading);
        // Both texts switch on the same flag, so the heading and the description always describe
        // the same state.
        heading.setText(mContext.getString(mCurrentActivationState ?
                R.string.premium_content_heading_on : R.string.premium_content_heading_off));
        TextView description = findViewById(R.id.premium_content_description);
        description.setText(mContext.getString(mCurrentActivationState ?
                R.string.premium_content_description_on : R.string.premium_content_description_off));
        findViewById(R.id.buyProButton).setOnClickListener(this);
        findViewById(R.id.watchVideoButton).setOnClickListener(this);
        findViewById(R.id.ignoreButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.buyProButton) {
            mHandler.onBuyProButtonClicked();
        } else if(id == R.id.watchVideoButton) {
            mHandler.onVideoWatchClicked();
        } else if(id == R.id.ignoreButton) {
            mHandler.onPremiumContentDismissed();
        }
        // Runs after the handler for any clicked view, so the handler fires while the dialog is
        // still showing.
        this.dismiss();
    }
}
