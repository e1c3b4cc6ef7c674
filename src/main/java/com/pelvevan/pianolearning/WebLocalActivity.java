package com.pelvevan.pianolearning;

/**
 * Page screen for the school's own pages, started like WebActivity with the same two keys.
 */
public class WebLocalActivity extends WebActivity {
}
