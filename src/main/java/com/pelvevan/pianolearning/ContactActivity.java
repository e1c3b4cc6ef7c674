/*
 * Shows the contact page through WebActivity, whose onCreate loads the fixed title and URL
 * returned by the two overrides below, then reveals the send button and makes it start
 * SendEmailActivity.
 */
package com.pelvevan.pianolearning;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelvevan.pianolearning.data.CONST;

/**
 * Contact page, CONST.URL_CONTACT, with a button that opens the message form.
 */
public class ContactActivity extends WebActivity {

    Button btnSendEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // WebActivity's onCreate sets the activity_web layout and loads the page, so the button
        // can only be looked up after this call.
        super.onCreate(savedInstanceState);

        btnSendEmail = (Button) findViewById(R.id.btnSendEmail);
        btnSendEmail.setVisibility(View.VISIBLE);
        btnSendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactActivity.this, SendEmailActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.txt_menu_contact);
    }

    @Override
    public String getPageUrl() {
        return CONST.URL_CONTACT;
    }
}
