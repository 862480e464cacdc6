package com.veldevia.electionwatch;

import androidx.appcompat.app.AppCompatActivity;

import com.veldevia.vikslib.LocaleUtils;

public class BaseActivity extends AppCompatActivity {
    /**
     * Runs in the constructor, before attachBaseContext or onCreate of any subclass.
     */
    public BaseActivity() {
        LocaleUtils.updateConfig(this);
    }
}
