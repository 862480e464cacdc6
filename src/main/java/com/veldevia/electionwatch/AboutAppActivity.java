/*
 * Builds the about screen once BaseActivity has done its shared locale setup: onCreate inflates
 * the layout, then initUI fills the two text views and gives each a LinkMovementMethod so link
 * spans in them respond to taps.
 */
package com.veldevia.electionwatch;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class AboutAppActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        initUI();
    }

    void initUI() {
        TextView sponsorTextView = findViewById(R.id.about_credits);
        TextView copyrightTextView = findViewById(R.id.about_description);
        sponsorTextView.setText(getAboutText());
        copyrightTextView.setText("https://www.icons8.com");
        sponsorTextView.setMovementMethod(LinkMovementMethod.getInstance());
        copyrightTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Only the sponsored_by prefix is localized; the text after it stays the same in every app
     * language.
     */
    String getAboutText() {
        return getString(R.string.sponsored_by) + " Samplesoft \n(Owned by Placeholder Works Private Limited)\nhttps://www.sponsor.example";
    }
}
