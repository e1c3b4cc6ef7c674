/*
 * Fixes WebActivity's title to the app-information string and its page to CONST.URL_INFO, so
 * stored preferences are not read.
 */
package com.pelvevan.pianolearning;

import com.pelvevan.pianolearning.data.CONST;

/**
 * App information: the page at CONST.URL_INFO.
 */
public class InformationActivity extends WebActivity {

    @Override
    public String getPageTitle() {
        return getString(R.string.txt_menu_info_app);
    }

    @Override
    public String getPageUrl() {
        return CONST.URL_INFO;
    }
}
