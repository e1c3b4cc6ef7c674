/*
 * Drives HomeActivity under Robolectric and follows each screen it starts, building that screen
 * from the very intent the app sent. home() stores READ_TERMS before the activity is built,
 * started() takes the next started intent and checks its target class, and open() builds that
 * target from it. Stored values are how the home screen hands a page to the WebActivity screens,
 * so each test first resets the PREFERENCES store and then checks URL_WEB and TITLE_VIEW after
 * each click. Drawer checks go through settle, because the open state changes only once the slide
 * animation has run.
 */
package com.pelvevan.pianolearning;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvevan.pianolearning.data.CONST;
import com.pelvevan.pianolearning.data.PREFERENCES;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home screen and every screen it opens, started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void freshPreferences() throws Exception {
        // PREFERENCES keeps the store of the first context; each test has a new application.
        Field store = PREFERENCES.class.getDeclaredField("prefs");
        // The field is private, so it is opened by reflection; set(null, null) works only because
        // it is static.
        store.setAccessible(true);
        store.set(null, null);
    }

    private PREFERENCES prefs() {
        // Built on the same application the activities run in, so values written here are the ones
        // the screens read.
        return PREFERENCES.getInstance(RuntimeEnvironment.getApplication());
    }

    private HomeActivity home(boolean readTerms) {
        // Written before the build so HomeActivity's setup sees it: false makes it start
        // TermsActivity, and true starts nothing on top (checked at the end of
        // termsOpenUntilAcceptedWithTheTick).
        prefs().putBooleanParams(CONST.READ_TERMS, readTerms);
        // setup() runs create, start and resume, so the screen is fully shown before the test
        // touches it.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** DrawerLayout moves only when drawn: let its animation run out. */
    private DrawerLayout settle(HomeActivity home) {
        DrawerLayout drawer = home.findViewById(R.id.dlDrawLayout);
        // Advancing the paused main looper by a second lets the slide's timed steps run;
        // computeScroll then applies the scroller's position, since nothing draws the view here,
        // and the last idle runs whatever that posts.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(getMainLooper()).idle();
        return drawer;
    }

    private Intent started(Activity from, Class<?> target) {
        // getNextStartedActivity removes the intent it returns, so each call checks one start; if
        // nothing was started it is null and the next line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private <T extends Activity> T open(Activity from, Class<T> target) {
        // The target is built with the captured intent, so its extras match what the app passed.
        return Robolectric.buildActivity(target, started(from, target)).setup().get();
    }

    @Test
    public void homeShowsIntroductionDrawerEntriesAndButtons() {
        HomeActivity home = home(true);
        // HomeActivity loads the introduction page into wvIntroduction during setup.
        assertEquals("https://info.musicschool.example/introduction.html",
                shadowOf(home.wvIntroduction).getLastLoadedUrl());
        // Drawer order matters: these ten positions are the ones
        // drawerEntriesCloseTheDrawerAndOpenTheirTargets clicks.
        int[] titles = {R.string.txt_menu_introduction, R.string.txt_menu_info_app, R.string.txt_menu_feel_user,
                R.string.txt_menu_blog, R.string.txt_menu_about_boingoc, R.string.txt_menu_facebook,
                R.string.txt_menu_youtube, R.string.txt_menu_qa, R.string.txt_menu_contact, R.string.txt_menu_privacy};
        ListView menu = home.findViewById(R.id.lvDrawMenu);
        assertEquals(titles.length, menu.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            // A null convertView makes the adapter build a fresh row; ItemAdapter puts the icon as
            // the left compound drawable, index 0.
            TextView row = (TextView) menu.getAdapter().getView(i, null, menu);
            assertEquals(home.getString(titles[i]), row.getText().toString());
            assertNotNull(row.getCompoundDrawables()[0]);
        }
        // The slide-content overlay stays invisible until the menu button opens the drawer.
        assertEquals(View.INVISIBLE, home.rlContentMenuSlide.getVisibility());
    }

    @Test
    public void termsOpenUntilAcceptedWithTheTick() {
        TermsActivity terms = open(home(false), TermsActivity.class);
        String page = shadowOf(terms.wvLocal).getLastLoadedUrl();
        assertEquals("https://common.musicschool.example/terms&conditions.html", page);
        // The tick row stays hidden until the page has finished loading.
        assertEquals(View.INVISIBLE, terms.rlCheckbox.getVisibility());
        // The client's onPageFinished is called by hand, since nothing loads the page under
        // Robolectric.
        shadowOf(terms.wvLocal).getWebViewClient().onPageFinished(terms.wvLocal, page);
        assertEquals(View.VISIBLE, terms.rlCheckbox.getVisibility());

        // Accepting without the tick shows a notice that cannot be dismissed by cancelling, stores
        // nothing and keeps the screen open.
        terms.btnAccept.performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertFalse(shadowOf(notice).isCancelable());
        assertFalse(prefs().getBooleanParams(CONST.READ_TERMS));
        assertFalse(terms.isFinishing());

        // Clicking the tick row marks it, so the second accept stores READ_TERMS true and finishes
        // the screen.
        terms.rlCheckbox.performClick();
        terms.btnAccept.performClick();
        assertTrue(prefs().getBooleanParams(CONST.READ_TERMS));
        assertTrue(terms.isFinishing());
        // A home screen built after acceptance starts no terms screen.
        assertNull(shadowOf(Robolectric.buildActivity(HomeActivity.class).setup().get()).getNextStartedActivity());
    }

    @Test
    public void backOrHomeClosesTermsWithoutStoring() {
        // Both keys are tried on a fresh terms screen; neither may store acceptance.
        for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME}) {
            TermsActivity terms = open(home(false), TermsActivity.class);
            terms.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
            assertTrue(terms.isFinishing());
        }
        assertFalse(prefs().getBooleanParams(CONST.READ_TERMS));
    }

    @Test
    public void menuButtonOpensAndClosesTheDrawer() {
        HomeActivity home = home(true);
        // flagMenu and the overlay's visibility follow each click, checked after the drawer
        // settles.
        home.imgbtnMenu.performClick();
        assertTrue(settle(home).isDrawerOpen(Gravity.START));
        assertTrue(home.flagMenu);
        assertEquals(View.VISIBLE, home.rlContentMenuSlide.getVisibility());

        home.imgbtnMenu.performClick();
        assertFalse(settle(home).isDrawerOpen(Gravity.START));
        assertFalse(home.flagMenu);
        assertEquals(View.INVISIBLE, home.rlContentMenuSlide.getVisibility());
    }

    @Test
    public void drawerEntriesCloseTheDrawerAndOpenTheirTargets() {
        // Rows are indexed by drawer position: {null} rows start no in-app screen (0 is the
        // introduction already shown, 6 leaves the app for YouTube), one-class rows fix their own
        // page, and three-element rows give the URL and title the home screen must store.
        Object[][] targets = {{null}, {InformationActivity.class},
                {WebActivity.class, "https://info.musicschool.example/feedback.html", "Cảm nhận người học"},
                {WebActivity.class, "https://www.musicschool.example/tai-lieu-hoc-piano", "Bài viết"},
                {WebActivity.class, "https://info.musicschool.example/about.html", "Về Hoa Mai"},
                {WebActivity.class, "https://www.facebook.com/examplemusicschool", "Facebook"},
                {null},
                {WebLocalActivity.class, "https://info.musicschool.example/q&a.html", "Câu hỏi thường gặp"},
                {ContactActivity.class},
                {WebLocalActivity.class, "https://common.musicschool.example/privacy.html", "Chính sách bảo mật"}};
        HomeActivity home = home(true);
        ListView menu = home.findViewById(R.id.lvDrawMenu);
        for (int pos = 0; pos < targets.length; pos++) {
            // Each round reopens the drawer, since every item click closes it.
            home.imgbtnMenu.performClick();
            assertTrue(settle(home).isDrawerOpen(Gravity.START));
            // Position and id are both pos; no row view is needed for the click.
            menu.performItemClick(null, pos, pos);
            assertFalse(settle(home).isDrawerOpen(Gravity.START));
            if (pos == 0) {
                assertNull(shadowOf(home).getNextStartedActivity());
            } else if (pos == 6) {
                // YouTube is opened by an ACTION_VIEW intent with the channel address, not by one
                // of the app's screens.
                Intent youtube = shadowOf(home).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, youtube.getAction());
                assertEquals("https://www.youtube.com/user/examplemusicschool", youtube.getDataString());
            } else {
                started(home, (Class<?>) targets[pos][0]);
            }
            // Only rows with a URL and title check the store; earlier rows' values may still be
            // there otherwise.
            if (targets[pos].length > 1) {
                assertEquals(targets[pos][1], prefs().getStringParams(CONST.URL_WEB));
                assertEquals(targets[pos][2], prefs().getStringParams(CONST.TITLE_VIEW));
            }
        }
    }

    @Test
    public void homeButtonsOpenTheirPages() {
        HomeActivity home = home(true);
        // Each row holds the button, the screen it starts, and the URL and title it stores; login
        // and register share one title.
        Object[][] buttons = {
                {home.btnContainCourse, WebLocalActivity.class, "https://info.musicschool.example/content.html", "Nội dung khoá học"},
                {home.btnBuyCourse, WebLocalActivity.class, "https://info.musicschool.example/payment.html", "Phương thức thanh toán"},
                {home.btnLogin, WebActivity.class, "https://learnonline.example/site/dang-nhap", "HỌC PIANO TRỰC TUYẾN"},
                {home.btnRegister, WebActivity.class, "https://learnonline.example/site/dang-ky", "HỌC PIANO TRỰC TUYẾN"}};
        for (Object[] button : buttons) {
            ((Button) button[0]).performClick();
            started(home, (Class<?>) button[1]);
            assertEquals(button[2], prefs().getStringParams(CONST.URL_WEB));
            assertEquals(button[3], prefs().getStringParams(CONST.TITLE_VIEW));
        }
    }

    @Test
    public void pageScreensShowTheStoredTitleAndPage() {
        HomeActivity home = home(true);
        home.btnBuyCourse.performClick();
        // The screen reads the values the click stored through WebActivity's getPageTitle and
        // getPageUrl.
        WebLocalActivity local = open(home, WebLocalActivity.class);
        assertEquals("Phương thức thanh toán", local.tvTitle.getText().toString());
        assertEquals("https://info.musicschool.example/payment.html", shadowOf(local.wvLocal).getLastLoadedUrl());

        home.btnLogin.performClick();
        WebActivity web = open(home, WebActivity.class);
        assertEquals("HỌC PIANO TRỰC TUYẾN", web.tvTitle.getText().toString());
        assertEquals("https://learnonline.example/site/dang-nhap", shadowOf(web.wvLocal).getLastLoadedUrl());
        // shouldOverrideUrlLoading returns true and loads the link in the same WebView, so the
        // page stays in the app.
        assertTrue(shadowOf(web.wvLocal).getWebViewClient().shouldOverrideUrlLoading(web.wvLocal, "https://learnonline.example/a"));
        assertEquals("https://learnonline.example/a", shadowOf(web.wvLocal).getLastLoadedUrl());
    }

    @Test
    public void informationShowsTheAppInformationPage() {
        HomeActivity home = home(true);
        ((ListView) home.findViewById(R.id.lvDrawMenu)).performItemClick(null, 1, 1);
        InformationActivity info = open(home, InformationActivity.class);
        assertEquals(home.getString(R.string.txt_menu_info_app), info.tvTitle.getText().toString());
        // The page comes from InformationActivity's override, not from the store.
        assertEquals(CONST.URL_INFO, shadowOf(info.wvLocal).getLastLoadedUrl());
    }

    @Test
    public void contactShowsTheContactPageAndOpensTheForm() {
        HomeActivity home = home(true);
        ((ListView) home.findViewById(R.id.lvDrawMenu)).performItemClick(null, 8, 8);
        ContactActivity contact = open(home, ContactActivity.class);
        assertEquals(CONST.URL_CONTACT, shadowOf(contact.wvLocal).getLastLoadedUrl());
        contact.btnSendEmail.performClick();
        started(contact, SendEmailActivity.class);
    }
}
