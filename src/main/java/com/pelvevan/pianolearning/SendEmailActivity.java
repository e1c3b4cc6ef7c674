/*
 * Shows a contact form with name, email and message fields and posts them to a server. Tapping
 * send runs checkValidate, which stops at the first failing check (an empty field, a malformed
 * email, no network) and shows the reason in tvMessage; otherwise it starts HttpAsyncTaskSendMail.
 * That task calls postData on a background thread, which sends the three fields as a UTF-8 form
 * POST and returns the body only on HTTP 200, otherwise an empty string. onPostExecute parses the
 * reply as JSON and clears the form only when its return field is true.
 */
package com.pelvevan.pianolearning;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SendEmailActivity extends Activity {

	TextView tvClose;

	TextView tvMessage;
	EditText etName;
	EditText etEmail;
	EditText etContain;
	Button btnSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_send_email);

		// init
		init();
		// Manage Click
		manageClick();

	}

	public void init() {
		tvClose = (TextView) findViewById(R.id.tvClose);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		etName = (EditText) findViewById(R.id.etName);
		etEmail = (EditText) findViewById(R.id.etEmail);
		etContain = (EditText) findViewById(R.id.etContain);
		btnSend = (Button) findViewById(R.id.btnSend);
	}

	public void manageClick() {
		tvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkValidate();
			}
		});
	}

	// Check Validate
	public void checkValidate() {
		// Each field only has to be non-empty here; text made only of spaces counts as filled.
		if (etName.getText().toString().equalsIgnoreCase("") || etEmail.getText().toString().equalsIgnoreCase("") || etContain.getText().toString().equalsIgnoreCase("")) {
			tvMessage.setText("Vui lòng nhập đầy đủ thông tin.");
			tvMessage.setVisibility(View.VISIBLE);
		} else if (!isValidEmail(etEmail.getText().toString())) {
			tvMessage.setText("Vui lòng nhập đúng địa chỉ email");
			tvMessage.setVisibility(View.VISIBLE);
		} else {
			// send info to server
			if (checkInternet() == true) {
				// "Sending" is shown before the task starts. The server's reply, or the failure to
				// get or parse one, replaces it.
				String url = System.getProperty("sent_mail.url", "https://api.musicschool.example/sent_mail.php");
				// The endpoint comes from the sent_mail.url system property and falls back to the
				// built-in address when that property is unset.
				tvMessage.setText("Đang gửi...");
				tvMessage.setVisibility(View.VISIBLE);
				new HttpAsyncTaskSendMail().execute(url);
			} else {
				tvMessage.setText(R.string.txt_internet);
				tvMessage.setVisibility(View.VISIBLE);
			}
		}
	}

	// check internet
	public boolean checkInternet() {
		ConnectivityManager cn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nf = cn.getActiveNetworkInfo();

		if (nf != null && nf.isConnected() == true) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isValidEmail(String strEmail) {
		String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(strEmail);
		boolean boolEmail = matcher.matches();
		if (strEmail.trim().equals("") || boolEmail == false) {
			return false;
		} else {
			return true;
		}
	}

	// Event Back Button
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back or Home closes the form. Returning false reports every key as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
		}
		return false;
	}

	/**
	 * Returns the response body for HTTP 200 and an empty string for any other status or for a
	 * protocol or I/O error; those errors are only logged.
	 */
	public String postData(String url) {
		String strResponse = "";
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);

		try {
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("name", etName.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("email_sent", etEmail.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("contain", etContain.getText().toString()));

			// The server receives the keys name, email_sent and contain, with values URL-encoded
			// as UTF-8.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);

			if (response != null && response.getStatusLine().getStatusCode() == 200) {
				// Get Response from Server:
				strResponse = EntityUtils.toString(response.getEntity());
			}

		} catch (ClientProtocolException e) {
			Log.d("InputStream", "1" + e.getLocalizedMessage());
		} catch (IOException e) {
			Log.d("InputStream", "2" + e.getLocalizedMessage());
		} finally {
			// The client is created per call and shut down in finally, so its connections are
			// released on success and on failure.
			httpclient.getConnectionManager().shutdown();
		}

		return strResponse;
	}

	private class HttpAsyncTaskSendMail extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			return postData(urls[0]);
		}

		// onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(String resultServer) {
			String result = "";

			try {
				// Turning the string back into ISO-8859-1 bytes and decoding them with the default
				// charset reinterprets a body that was decoded one byte per character, so
				// multi-byte UTF-8 text comes out readable; an empty string stays empty.
				result = new String(resultServer.getBytes("ISO-8859-1"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			Log.d("SERVER", "" + result);
			try {
				// An empty result, as postData returns on failure, throws JSONException here and is
				// reported as a failed send.
				JSONObject jsonObject = new JSONObject(result);
				// Only a true value under "return" counts as success. A false value gives the
				// failure message, and a missing key throws JSONException, which is handled the
				// same way.
				boolean boolReturn = (Boolean) jsonObject.get("return");
				if (boolReturn == true) {
					// Success
					etName.setText("");
					etEmail.setText("");
					etContain.setText("");
					tvMessage.setText("Cảm ơn đã gửi tin nhắn. Chúng tôi sẽ sớm hồi âm lại.");
					tvMessage.setVisibility(View.VISIBLE);
				} else {
					tvMessage.setText("Không thể gửi tin nhắn lúc này");
					tvMessage.setVisibility(View.VISIBLE);
				}

			} catch (JSONException e1) {

				e1.printStackTrace();
				tvMessage.setText("Không thể gửi tin nhắn lúc này");
				tvMessage.setVisibility(View.VISIBLE);
			}
		}
	}
}
