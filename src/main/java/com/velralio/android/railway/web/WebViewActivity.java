/*
 * Hosts a full-screen WebView that loads the "url" intent extra, optionally under a top bar titled
 * by the "title" extra, and connects the page to the app. onCreate shows a one-time loading
 * dialog, builds the top bar and the WebView, writes the session cookie when a user is logged in,
 * and then loads the page. WebViewClientImpl reports page start and finish back through the
 * WebViewObserver callbacks, which record the latest http URL and close the dialog. That recorded
 * URL drives back(), which chooses between leaving, going home and WebView history. Two JavaScript
 * bridge objects are registered under fixed names, and onDestroy unregisters and destroys what
 * initWebview built.
 */
package com.velralio.android.railway.web;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.velralio.android.railway.R;
import com.velralio.android.railway.base.activity.BaseActivity;
import com.velralio.android.railway.base.widget.TopBarLayout;
import com.velralio.android.railway.utils.NetUtils;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.web.client.WebChromeClientImpl;
import com.velralio.android.railway.web.client.WebViewClientImpl;
import com.velralio.android.railway.web.client.WebViewObserver;
import com.velralio.android.railway.web.interfaces.ElongJsInterfaceImpl;
import com.velralio.android.railway.web.interfaces.RailwayJsInterfaceImpl;
import com.velralio.android.railway.widget.dialog.HttpLoadingDialog;
import com.velralio.android.railway.widget.dialog.IHttpLoadingCloseListener;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.myelong.usermanager.User;

/**
 * 用于显示Web的通用页面
 */
public class WebViewActivity extends BaseActivity implements WebViewObserver, TopBarLayout.OnTopBarClickListener, IHttpLoadingCloseListener {

    /**
     * Name under which the page reaches RailwayJsInterfaceImpl, as the global window.elong object.
     */
    private static final String RAILEAY_INTERFACE = "elong";
    /**
     * Name under which the page reaches ElongJsInterfaceImpl, as the global window.ElongApp
     * object.
     */
    private static final String ELONG_INTERFACE = "ElongApp";

    /**
     * Last http or https URL reported by onPageStarted; back() matches its query markers, and it
     * stays null until the first such page starts.
     */
    private String currentUrl;
    /**
     * URL that onJump reloads; it is set on each http page start and from any http URL passed to
     * onJump.
     */
    private String unionLoginUrl;

    /**
     * Stays null when the intent action is REGISTER_INTENT_ACTION, because the top bar is then
     * never inflated.
     */
    public TopBarLayout topBarLayout;
    private WebViewClientImpl mWebViewClient;
    private LinearLayout mWrapper;
    public static final String REGISTER_INTENT_ACTION = "com.velralio.android.railway.register";

    /**
     * Created at most once, in showDialog; dismissed when a page finishes, in onHttpClose, or
     * directly in onDestroy.
     */
    private HttpLoadingDialog mLoadingDialog;

    /**
     * Read by the JS bridge objects to inject callback scripts, and set to null in onDestroy.
     */
    public WebView mWebview;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog goes up before loading begins, and because showDialog shows it only when it
        // creates it, it appears for the first load only.
        this.showDialog();
        resetSoftInputMode();
        initTopbar();
        initWebview();
        String url = getIntent().getStringExtra("url");
        // Cookies are written before the first loadUrl so that the initial request already carries
        // the session token.
        syncCookie();
        mWebview.loadUrl(url);
    }

    @SuppressWarnings("deprecation")
    private void syncCookie() {
        // Nothing is written for logged-out users, so any cookies already stored stay as they are.
        if (User.getInstance().isLogin()) {
            // The legacy sync manager has to exist before its getInstance() call below.
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Clearing first leaves the session token as the only cookie in the store after this
            // method.
            cookieManager.removeAllCookie();
            // Sets a single SessionToken cookie for the railway mobile host; for example, token
            // abc gives "SessionToken=abc;".
            cookieManager.setCookie("http://m.railway.example/", String.format("SessionToken=%s;", User.getInstance().getSessionToken()));
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.webview);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Every finished page closes the loading dialog if it is still up.
        this.dismissDialog();
        // Before KitKat, images are held back (see initWebview) and turned on once a page
        // finishes; after that the flag stays true for every later page.
        if (!mWebview.getSettings().getLoadsImagesAutomatically()) {
            mWebview.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The "http" prefix also matches https, and any other scheme leaves both URLs unchanged.
        if (url != null && url.startsWith("http")) {
            currentUrl = url;
            unionLoginUrl = url;
        }
    }

    @Override
    public void onJump(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                unionLoginUrl = url;
            }
            // Only the piece after the first '?' is examined; for "a?b?c", cmd[1] is "b" and "c"
            // is ignored.
            String cmd[] = url.split("[?]");
            if (cmd.length >= 2) {
                String app = (String) Utils.parseUrlParam(cmd[1]).get("app");
                if (StringUtils.isEmpty(app)) {
                    ToastUtils.showInfo(WebViewActivity.this, null, "跳转参数错误");
                } else {
                    String curUrl = unionLoginUrl;
                    // When a logged-in user holds a token, the URL is rebuilt through
                    // Utils.generateNewUrl before loading; otherwise it loads unchanged.
                    if (User.getInstance() != null && User.getInstance().isLogin() && !StringUtils.isEmpty(User.getInstance().getSessionToken())) {
                        curUrl = Utils.generateNewUrl(WebViewActivity.this, unionLoginUrl, true);
                    }
                    mWebview.loadUrl(curUrl);
                }
            }
        }
    }

    @Override
    public void onHttpClose(ElongRequest request) {
        // Closing the loading dialog counts as leaving: the dialog is dismissed and back() applies
        // the same rules as the top bar's back button.
        this.dismissDialog();
        this.back();
    }

    @Override
    public void back() {
        // Order matters here. The app=backapp and app=home markers in the current URL take
        // priority over WebView history, and history is used only when neither is present. If no
        // http page has started yet, the activity's own back runs.
        if (!(currentUrl == null)) {
            if (currentUrl.contains("app=backapp")) {
                super.back();
                return;
            } else if (currentUrl.contains("app=home")) {
                back2HomeActivity();
                return;
            } else if (mWebview != null && mWebview.canGoBack()) {
                mWebview.goBack();
                return;
            }
        }
        super.back();
    }

    @Override
    protected void onDestroy() {
        // dismissDialog skips a finishing activity, so the dialog is dismissed here directly.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Unregistering an observer that was never registered throws IllegalStateException, so
        // this depends on the registration made in initWebview.
        mWebViewClient.unregisterWebViewObserver(this);
        // The WebView is detached from its parent and its loading is stopped before destroy(), so
        // no load keeps running on a destroyed view.
        mWrapper.removeAllViews();
        mWebview.stopLoading();
        mWebview.removeAllViews();
        mWebview.destroy();
        // With the field null, RailwayJsInterfaceImpl's ticket callback sees that the view is gone
        // and skips its script.
        mWebview = null;
        mWrapper = null;
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the WebView's back/forward history in the bundle alongside the activity state.
        mWebview.saveState(outState);
    }

    @Override
    public void onTopBarClick(int index) {
        switch (index) {
        // Index 0 goes through back(); index 1 asks the page to run its own callshare() function.
        case 0:
            this.back();
            break;
        case 1:
            mWebview.loadUrl("javascript:callshare()");
            break;
        default:
            break;
        }
    }

    private void resetSoftInputMode() {
        // Makes the window resize when the soft keyboard opens instead of covering page content.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initTopbar() {
        ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub);
        // 注册页面隐藏topbar
        if (!REGISTER_INTENT_ACTION.equals(getIntent().getAction())) {
            // Inflating the stub is what creates the R.id.topBar view, so the lookup below finds
            // it only after this call.
            viewStub.inflate();
            topBarLayout = (TopBarLayout) findViewById(R.id.topBar);
            topBarLayout.setCenterText(getIntent().getStringExtra("title"));
            topBarLayout.setLeftIcon(this.getResources().getDrawable(R.drawable.arrow_button_normal));
            topBarLayout.setOnTopBarClickListener(this);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview() {
        mWrapper = (LinearLayout) findViewById(R.id.wrapper);

        // The WebView is created in code and added to the wrapper, which lets onDestroy remove it
        // and destroy it.
        mWebview = new WebView(this);
        mWrapper.addView(mWebview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE sends every load to the network instead of reading the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDatabaseEnabled(true);
        settings.setUserAgentString(Utils.getUserAgent(this, settings));
        // Database and DOM storage allow local page storage, and the geolocation database is kept
        // in the app-private "database" directory.
        settings.setGeolocationDatabasePath(getDir("database", 0).getPath());
        settings.setDomStorageEnabled(true);
        // From KitKat up, images load right away; below KitKat they stay off until onPageFinished
        // turns them on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
            settings.setLoadsImagesAutomatically(true);
        else
            settings.setLoadsImagesAutomatically(false);

        mWebview.setVerticalScrollBarEnabled(false);
        mWebview.setHorizontalScrollBarEnabled(false);

        // On WAP connections, HTTP auth for the proxy host is stored with an empty realm, user
        // name and password.
        if (NetUtils.isWap(this)) {
            mWebview.setHttpAuthUsernamePassword(NetUtils.getWapProxyIP(this), "", "", "");
        }

        // Each bridge object holds this activity, so its methods can drive the activity and inject
        // scripts into mWebview.
        mWebview.addJavascriptInterface(new ElongJsInterfaceImpl(this), ELONG_INTERFACE);
        mWebview.addJavascriptInterface(new RailwayJsInterfaceImpl(this), RAILEAY_INTERFACE);
        // The client gets this activity as its observer before it is attached, so the first page
        // events already reach onPageStarted and onPageFinished.
        mWebViewClient = new WebViewClientImpl(this, mWebview);
        mWebViewClient.registerWebViewObserver(this);
        mWebview.setWebViewClient(mWebViewClient);
        mWebview.setWebChromeClient(new WebChromeClientImpl());
    }

    private void dismissDialog() {
        // Does nothing while the activity is finishing; onDestroy dismisses the dialog directly
        // for that case.
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void showDialog() {
        if (isFinishing()) {
            return;
        }
        // Only the first call creates and shows the dialog; later calls return without showing it
        // again, even after it was dismissed.
        if (mLoadingDialog == null) {
            mLoadingDialog = new HttpLoadingDialog(this);
            // The back key cannot cancel it; closing goes through the bound listener to
            // onHttpClose.
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.bindOnCloseListener(this);
            mLoadingDialog.show();
        }
    }
}
