/*
 * Runs the first-launch language choice. initUI fills a spinner from the language title array and
 * preselects the entry whose code in the parallel value array matches the device language.
 * OnContinueButtonClicked maps the chosen position back to a code, and
 * savePreferenceAndStartMainActivity stores it, updates the notification language subscription,
 * switches the locale for any language but English, and opens MainActivity. The title and value
 * arrays need the same order and length, since one position indexes both.
 */
package com.veldevia.electionwatch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.veldevia.electionwatch.notification.NotificationManager;
import com.veldevia.vikslib.LocaleUtils;

import java.util.Arrays;
import java.util.Locale;

public class FirstLaunchPreferenceActivity extends AppCompatActivity {
    private Spinner mLanguageSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_launch_preference);
        initUI();
    }

    void initUI() {
        this.mLanguageSpinner = findViewById(R.id.language_selector_spinner);
        String[] prefLangs = getResources().getStringArray(R.array.pref_language_list_titles);
        String[] prefLanguageValues = getResources().getStringArray(R.array.pref_language_list_values);
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, prefLangs);
        this.mLanguageSpinner.setAdapter(adapter);
        // Example: if the device language is "hi" and the values were {"en", "hi", ...}, the
        // spinner opens on position 1 and the hints stay visible.
        int defaultLanguageSelection = getDefaultLanguageIndex(prefLanguageValues);
        this.mLanguageSpinner.setSelection(defaultLanguageSelection);
        // Index 0 also results when the device language is not listed, and the language-change
        // hints are hidden then.
        if (defaultLanguageSelection == 0) {
            findViewById(R.id.language_change_title_primary).setVisibility(View.GONE);
            findViewById(R.id.language_change_description_primary).setVisibility(View.GONE);
        }
    }

    public void OnContinueButtonClicked(View v) {
        int selectedItemIndex = this.mLanguageSpinner.getSelectedItemPosition();
        String selectedLanguageCode = "en";
        // getSelectedItemPosition returns -1 when nothing is selected, which keeps the English
        // default instead of indexing the array with -1.
        if (selectedItemIndex >= 0) {
            selectedLanguageCode = getResources().getStringArray(R.array.pref_language_list_values)[selectedItemIndex];
        }
        savePreferenceAndStartMainActivity(selectedLanguageCode);
    }

    void savePreferenceAndStartMainActivity(String selectedLanguage) {
        // APP_LANGUAGE is assigned first because the steps below read it back.
        Constants.APP_LANGUAGE = selectedLanguage;
        Utils.setFirstRunPreferenceKey(this, selectedLanguage);
        NotificationManager.updateLanguageSubscription(Constants.APP_LANGUAGE);
        if (!Constants.APP_LANGUAGE.equals("en")) {
            Locale newLocale = new Locale(Constants.APP_LANGUAGE);
            LocaleUtils.setLocale(newLocale);
            LocaleUtils.updateConfig(getApplication(), getBaseContext().getResources().getConfiguration());
        }
        Intent homeIntent = new Intent(this, MainActivity.class);
        // Together these flags start MainActivity in a fresh task, so Back does not return here.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
    }

    /**
     * Locale.getLanguage gives a lowercase ISO 639 code such as "ta", which is matched exactly
     * against the values; no match maps to the first entry.
     */
    public int getDefaultLanguageIndex(String[] values) {
        String deviceLanguage = Locale.getDefault().getLanguage();
        int index = Arrays.asList(values).indexOf(deviceLanguage);
        if (index == -1) {
            return 0;
        }
        return index;
    }
}
