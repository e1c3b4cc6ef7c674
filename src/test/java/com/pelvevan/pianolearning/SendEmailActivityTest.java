/*
 * Runs the message form against a local SentMailServer on a free port, set in the sent_mail.url
 * system property before each test and cleared after. send() fills the three fields, clicks send,
 * then runs the paused AsyncTask executor and the main looper, so both the background post and its
 * result are done before tvMessage is read. The outbox file exists only once the server has stored
 * a mail, so Files.exists shows whether any attempt got through.
 */
package com.pelvevan.pianolearning;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import sentmail.SentMailServer;

/** The message form, opened from ContactActivity and posting to the sent_mail stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SendEmailActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private Path outbox;
    /**
     * Holds AsyncTask work until runAll, so the test decides when the background post runs.
     */
    private PausedExecutorService executor = new PausedExecutorService();

    @Before
    public void startServer() throws Exception {
        outbox = folder.getRoot().toPath().resolve("outbox");
        // Port 0 lets the system pick a free port, read back from getAddress for the URL.
        server = SentMailServer.start(0, outbox);
        System.setProperty("sent_mail.url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/sent_mail.php");
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @After
    public void stopServer() {
        // Stopping the server and clearing the property keeps a later test from reaching this
        // port.
        server.stop(0);
        System.clearProperty("sent_mail.url");
    }

    private SendEmailActivity openForm() {
        // The form is opened from ContactActivity's button intent, as the app opens it.
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        contact.btnSendEmail.performClick();
        return Robolectric.buildActivity(SendEmailActivity.class,
                shadowOf(contact).getNextStartedActivity()).setup().get();
    }

    private String send(SendEmailActivity form, String name, String email, String contain) {
        form.etName.setText(name);
        form.etEmail.setText(email);
        form.etContain.setText(contain);
        form.btnSend.performClick();
        // runAll runs the background post; idle then delivers its result on the main thread.
        executor.runAll();
        shadowOf(getMainLooper()).idle();
        return form.tvMessage.getText().toString();
    }

    @Test
    public void messageReachesTheServerAndClearsTheForm() throws Exception {
        SendEmailActivity form = openForm();
        assertEquals("Cảm ơn đã gửi tin nhắn. Chúng tôi sẽ sớm hồi âm lại.",
                send(form, "Lan", "lan@example.com", "Cảm ơn thầy"));
        String mail = Files.readString(outbox);
        assertTrue(mail.contains("From: Lan <lan@example.com>"));
        assertTrue(mail.contains("Cảm ơn thầy"));
        // Concatenating all three fields gives "" only if each was cleared after a successful
        // send.
        assertEquals("", form.etName.getText().toString() + form.etEmail.getText() + form.etContain.getText());
    }

    @Test
    public void refusedOrFailedMessageKeepsTheForm() {
        SendEmailActivity form = openForm();
        // A name of spaces gets the same failure message as a failed post, and the form keeps its
        // text.
        assertEquals("Không thể gửi tin nhắn lúc này", send(form, "   ", "lan@example.com", "Xin chào"));
        assertEquals("   ", form.etName.getText().toString());
        // No context is registered for missing.php, so the post fails and the form again keeps its
        // text.
        System.setProperty("sent_mail.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/missing.php");
        assertEquals("Không thể gửi tin nhắn lúc này", send(form, "Lan", "lan@example.com", "Xin chào"));
        assertEquals("Lan", form.etName.getText().toString());
        assertFalse(Files.exists(outbox));
    }

    @Test
    public void badInputOrNoNetworkPostsNothing() {
        SendEmailActivity form = openForm();
        // An empty field and an address without a domain ending each get their own message, and
        // nothing reaches the server.
        assertEquals("Vui lòng nhập đầy đủ thông tin.", send(form, "Lan", "", "Xin chào"));
        assertEquals("Vui lòng nhập đúng địa chỉ email", send(form, "Lan", "lan@example", "Xin chào"));
        // With no active network the form shows txt_internet instead of posting.
        shadowOf((ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(form.getString(R.string.txt_internet), send(form, "Lan", "lan@example.com", "Xin chào"));
        assertFalse(Files.exists(outbox));
    }

    @Test
    public void closeBackOrHomeClosesTheForm() {
        // The close text, Back and Home each finish the form; each key gets a freshly opened form.
        SendEmailActivity form = openForm();
        form.tvClose.performClick();
        assertTrue(form.isFinishing());
        for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME}) {
            form = openForm();
            form.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
            assertTrue(form.isFinishing());
        }
    }
}
