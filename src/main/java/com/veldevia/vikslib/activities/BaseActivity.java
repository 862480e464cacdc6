/*
 * Calls LocaleUtils.updateConfig on each subclass instance at construction, before onCreate runs.
 */
package com.veldevia.vikslib.activities;

import androidx.appcompat.app.AppCompatActivity;

import com.veldevia.vikslib.LocaleUtils;

public class BaseActivity extends AppCompatActivity {

    public BaseActivity() {
        LocaleUtils.updateConfig(this);
    }
}
