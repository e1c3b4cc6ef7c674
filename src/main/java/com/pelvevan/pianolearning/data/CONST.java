/*
 * Shared string constants: some hold their own name as value and so work as keys, the rest are
 * fixed addresses of a mail-sending endpoint and information pages.
 */
package com.pelvevan.pianolearning.data;

public class CONST {
    public static final String URL_WEB = "URL_WEB";

    public static final String API_SEND_MAIL = "https://api.lessons.example/sent_mail.php";

    public static final String URL_CONTACT = "https://info.lessons.example/contact.html";
    public static final String URL_INTRO = "https://info.lessons.example/introduction.html";
    public static final String URL_INFO = "https://info.lessons.example/tutorial.html";
    public static final String URL_TERMS = "https://common.lessons.example/terms&conditions.html";

    public static final String TITLE_VIEW = "TITLE_VIEW";

    /**
     * Like URL_WEB and TITLE_VIEW, its value equals its name.
     */
    public static final String READ_TERMS = "READ_TERMS";

}
