/*
 * Sets up the home screen: an introduction page in a WebView, four buttons and a slide-out drawer
 * whose list items open other screens or an external link. onCreate finds the views first, then
 * builds the drawer list, attaches drawer and click listeners and loads the page, since every
 * later step uses the views that init stores. Most destinations are WebActivity or
 * WebLocalActivity. Each of those launches first writes the page address and title into the shared
 * PREFERENCES under URL_WEB and TITLE_VIEW rather than passing them in the Intent. On creation, if
 * READ_TERMS is not set, TermsActivity is started on top, and that screen sets the flag once the
 * user accepts.
 */
package com.pelvevan.pianolearning;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelvevan.pianolearning.data.ItemAdapter;
import com.pelvevan.pianolearning.data.ItemNavigation;
import com.pelvevan.pianolearning.data.PREFERENCES;

import java.util.ArrayList;

public class HomeActivity extends Activity {

    /**
     * Filled by addItemIntoListView after the adapter is attached; the order of its items fixes
     * the positions that listenerClickMenu switches on.
     */
    private ArrayList<ItemNavigation> arrayMenu;
    private ItemAdapter myAdapter;

    private DrawerLayout dlDrawLayout;
    private ListView lvDrawMenu;

    // UI
    ImageButton imgbtnMenu;
    /**
     * Hidden at the end of onCreate and whenever the drawer closes, made visible when the menu
     * button is tapped.
     */
    RelativeLayout rlContentMenuSlide;
    Button btnContainCourse;
    Button btnBuyCourse;
    Button btnLogin;
    Button btnRegister;
    WebView wvIntroduction;

    // Preferences
    PREFERENCES prefs;

    // FLAG
    Boolean flagMenu = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Obtained before any listener is attached because the click handlers and the terms check
        // below read or write it.
        prefs = PREFERENCES.getInstance(HomeActivity.this);

        // INIT
        init();

        // ADAPTER
        adapterManage();

        // draw menu
        listenerDrawMenu();

        // selectMenu
        listenerClickMenu();

        // manageClick
        manageClick();

        // load web view
        loadWebView();

        // Starts hidden; the menu button shows it and onDrawerClosed hides it again, so it is
        // visible only while the drawer is in use.
        rlContentMenuSlide.setVisibility(View.INVISIBLE);

        // Checked on every creation, including recreation, so until TermsActivity stores
        // READ_TERMS as true the terms screen is pushed above home each time.
        if (!prefs.getBooleanParams("READ_TERMS")) {
            Intent intent = new Intent(HomeActivity.this, TermsActivity.class);
            startActivity(intent);
        }
    }

    // Initial UI
    public void init() {
        // Every later setup method dereferences these fields, so init must run before
        // adapterManage, the listener methods and loadWebView.
        dlDrawLayout = (DrawerLayout) findViewById(R.id.dlDrawLayout);
        lvDrawMenu = (ListView) findViewById(R.id.lvDrawMenu);
        imgbtnMenu = (ImageButton) findViewById(R.id.imgbtnMenu);
        rlContentMenuSlide = (RelativeLayout) findViewById(R.id.rlContentMenuSlide);
        btnContainCourse = (Button) findViewById(R.id.btnContainCourse);
        btnBuyCourse = (Button) findViewById(R.id.btnBuyCourse);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnRegister = (Button) findViewById(R.id.btnRegister);
        wvIntroduction = (WebView) findViewById(R.id.wvIntroduction);
    }

    // Adapter:
    public void adapterManage() {
        // get data
        arrayMenu = new ArrayList<ItemNavigation>();
        // adapter
        myAdapter = new ItemAdapter(HomeActivity.this, arrayMenu);
        // The adapter is attached while the list is still empty; addItemIntoListView fills
        // arrayMenu afterwards and calls notifyDataSetChanged so the ListView redraws.
        lvDrawMenu.setAdapter(myAdapter);
        // add data
        addItemIntoListView();
    }

    // load WebView
    public void loadWebView() {
        // With this client, links tapped in the page are loaded inside this same WebView.
        wvIntroduction.setWebViewClient(new MyWebClient());
        wvIntroduction.getSettings().setJavaScriptEnabled(true);
        wvIntroduction.loadUrl("https://info.musicschool.example/introduction.html");

        wvIntroduction.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press
                // handling, such as starting text selection, does not run.
                return true;
            }
        });
    }

    // check internet
    public boolean checkInternet() {
        // Returns true only when there is an active network and it reports connected; a null
        // result from getActiveNetworkInfo gives false.
        ConnectivityManager cn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nf = cn.getActiveNetworkInfo();
        if (nf != null && nf.isConnected() == true) {
            return true;
        } else {
            return false;
        }
    }

    // Class webview
    public class MyWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation inside the WebView instead
            // of handing the link to another app.
            view.loadUrl(url);
            return true;
        }
    }

    // DrawLayout Menu:
    public void listenerDrawMenu() {
        // Only open and close matter. flagMenu is flipped on each, so it tracks whether the drawer
        // is open as long as opens and closes alternate, and manageClick relies on it to choose
        // between opening and closing.
        dlDrawLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                flagMenu = !flagMenu;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Pairs with the menu button, which makes the panel visible before opening the
                // drawer.
                rlContentMenuSlide.setVisibility(View.INVISIBLE);
                flagMenu = !flagMenu;
            }
        });
    }

    // Click Menu:
    public void listenerClickMenu() {
        lvDrawMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                // The drawer is closed first, then the position is matched. pos is the index into
                // arrayMenu, so pos 1 is the second item added in addItemIntoListView. A position
                // without a case, such as 0, only closes the drawer.
                dlDrawLayout.closeDrawer(findViewById(R.id.rlContainMenu));
                switch (pos) {
                    case 1:
                        // ================== 1 : THÔNG TIN ỨNG DỤNG ================= //
                        Intent intent1 = new Intent(HomeActivity.this, InformationActivity.class);
                        startActivity(intent1);
                        break;

                    case 2:
                        // ================== 2 : CẢM NHẬN NGƯỜI HỌC ================= //
                        prefs.putStringParams("URL_WEB",
                                "https://info.musicschool.example/feedback.html");
                        // Both values are written before startActivity, so the stored address and
                        // title belong to this item, not to the last one saved, when WebActivity
                        // starts.
                        prefs.putStringParams("TITLE_VIEW", "Cảm nhận người học");
                        Intent intent2 = new Intent(HomeActivity.this, WebActivity.class);
                        startActivity(intent2);

                        break;
                    case 3:
                        // ================== 3 : BÀI VIẾT ================= //
                        prefs.putStringParams("URL_WEB", "https://www.musicschool.example/tai-lieu-hoc-piano");
                        prefs.putStringParams("TITLE_VIEW", "Bài viết");
                        Intent intent3 = new Intent(HomeActivity.this, WebActivity.class);
                        startActivity(intent3);
                        break;
                    case 4:
                        // ================== 4 : ABOUT ================= //
                        prefs.putStringParams("URL_WEB", "https://info.musicschool.example/about.html");
                        prefs.putStringParams("TITLE_VIEW", "Về Hoa Mai");
                        Intent intent4 = new Intent(HomeActivity.this, WebActivity.class);
                        startActivity(intent4);
                        break;
                    case 5:
                        // ================== 5: FACEBOOK ================= //
                        prefs.putStringParams("URL_WEB", "https://www.facebook.com/examplemusicschool");
                        prefs.putStringParams("TITLE_VIEW", "Facebook");
                        Intent intent5 = new Intent(HomeActivity.this, WebActivity.class);
                        startActivity(intent5);
                        break;
                    case 6:
                        // ================== 6 : YOUTUBE ================= //
                        Uri uri = Uri.parse("https://www.youtube.com/user/examplemusicschool");
                        // Unlike the other cases, this hands the address to whatever app handles
                        // ACTION_VIEW for it rather than an in-app web screen, so no preferences
                        // are written.
                        Intent intent6 = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent6);

                        break;
                    case 7:
                        // ================== 7 : CÂU HỎI THƯỜNG GẶP ================= //
                        prefs.putStringParams("URL_WEB", "https://info.musicschool.example/q&a.html");
                        prefs.putStringParams("TITLE_VIEW", "Câu hỏi thường gặp");
                        // Same preference handoff as the earlier cases, but the target is
                        // WebLocalActivity.
                        Intent intent7 = new Intent(HomeActivity.this, WebLocalActivity.class);
                        startActivity(intent7);
                        break;
                    case 8:
                        // ================== 8 : CONTACT ================= //
                        Intent intent8 = new Intent(HomeActivity.this, ContactActivity.class);
                        // Started with no preference values written.
                        startActivity(intent8);
                        break;
                    case 9:
                        // ================== 9 : CHÍNH SÁCH BẢO MẬT ================= //
                        prefs.putStringParams("URL_WEB",
                                "https://common.musicschool.example/privacy.html");
                        prefs.putStringParams("TITLE_VIEW", "Chính sách bảo mật");
                        Intent intent9 = new Intent(HomeActivity.this, WebLocalActivity.class);
                        startActivity(intent9);
                        break;
                }
            }
        });
    }

    // add data into listView Menu
    public void addItemIntoListView() {
        // The order of these add calls defines the positions used in listenerClickMenu's switch.
        // Ten items give positions 0 to 9, and inserting or reordering an item shifts every case
        // after it.
        ItemNavigation item1 = new ItemNavigation(R.drawable.icon_introduction, getResources().getString(R.string.txt_menu_introduction));
        arrayMenu.add(item1);
        ItemNavigation item3 = new ItemNavigation(R.drawable.icon_blog, getResources().getString(R.string.txt_menu_info_app));
        arrayMenu.add(item3);
        ItemNavigation item4 = new ItemNavigation(R.drawable.icon_application, getResources().getString(R.string.txt_menu_feel_user));
        arrayMenu.add(item4);
        ItemNavigation item5 = new ItemNavigation(R.drawable.icon_question, getResources().getString(R.string.txt_menu_blog));
        arrayMenu.add(item5);
        ItemNavigation item6 = new ItemNavigation(R.drawable.icon_contact, getResources().getString(R.string.txt_menu_about_boingoc));
        arrayMenu.add(item6);
        ItemNavigation item7 = new ItemNavigation(R.drawable.icon_contact, getResources().getString(R.string.txt_menu_facebook));
        arrayMenu.add(item7);
        ItemNavigation item8 = new ItemNavigation(R.drawable.icon_contact, getResources().getString(R.string.txt_menu_youtube));
        arrayMenu.add(item8);
        ItemNavigation item9 = new ItemNavigation(R.drawable.icon_contact, getResources().getString(R.string.txt_menu_qa));
        arrayMenu.add(item9);
        ItemNavigation item10 = new ItemNavigation(R.drawable.icon_contact, getResources().getString(R.string.txt_menu_contact));
        arrayMenu.add(item10);
        ItemNavigation item11 = new ItemNavigation(R.drawable.icon_contact, getResources().getString(R.string.txt_menu_privacy));
        arrayMenu.add(item11);
        myAdapter.notifyDataSetChanged();

        myAdapter.notifyDataSetChanged();
    }

    public void manageClick() {
        imgbtnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is shown before toggling. flagMenu false means the drawer is closed,
                // so the tap opens it; otherwise the tap closes it and onDrawerClosed hides the
                // panel again.
                rlContentMenuSlide.setVisibility(View.VISIBLE);
                if (flagMenu == false) {
                    dlDrawLayout.openDrawer(findViewById(R.id.rlContainMenu));
                } else {
                    dlDrawLayout.closeDrawer(findViewById(R.id.rlContainMenu));
                }
            }
        });

        btnContainCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two course buttons open WebLocalActivity and the login and register buttons
                // open WebActivity; each writes URL_WEB and TITLE_VIEW first.
                prefs.putStringParams("URL_WEB", "https://info.musicschool.example/content.html");
                prefs.putStringParams("TITLE_VIEW", "Nội dung khoá học");
                Intent intent = new Intent(HomeActivity.this, WebLocalActivity.class);
                startActivity(intent);
            }
        });

        btnBuyCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.putStringParams("URL_WEB", "https://info.musicschool.example/payment.html");
                prefs.putStringParams("TITLE_VIEW", "Phương thức thanh toán");
                Intent intent = new Intent(HomeActivity.this, WebLocalActivity.class);
                startActivity(intent);
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login and register store the same title and differ only in the stored address.
                prefs.putStringParams("URL_WEB", "https://learnonline.example/site/dang-nhap");
                prefs.putStringParams("TITLE_VIEW", "HỌC PIANO TRỰC TUYẾN");
                Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                startActivity(intent);
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.putStringParams("URL_WEB", "https://learnonline.example/site/dang-ky");
                prefs.putStringParams("TITLE_VIEW", "HỌC PIANO TRỰC TUYẾN");
                Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                startActivity(intent);
            }
        });

    }
}
