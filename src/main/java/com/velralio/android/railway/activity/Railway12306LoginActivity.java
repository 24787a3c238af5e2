/*
 * Runs the 12306 account login screen: on start it fills the views, pre-fills the account name and
 * requests a user token plus a captcha image, whose mode (tap-on-image or typed text) decides
 * which captcha widget is shown and read. A submit checks the three inputs, verifies the captcha
 * on its own, and then either binds the 12306 account to the signed-in app user or logs in to
 * 12306 alone. Both paths end by storing the encrypted credentials, token and login time in the
 * shared account-info cache and returning RESULT_OK. Failed steps fetch a fresh captcha, and
 * checkJSONResponse handles the common error path for responses.
 */
package com.velralio.android.railway.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.api.RailwayReponseJsonUtils;
import com.velralio.android.railway.api.callback.AbstractApiCallback;
import com.velralio.android.railway.api.entity.BindElongAnd12306RequestOption;
import com.velralio.android.railway.api.entity.BindElongAnd12306Result;
import com.velralio.android.railway.api.entity.CheckRandCodeRequestOption;
import com.velralio.android.railway.api.entity.CheckRandCodeResult;
import com.velralio.android.railway.api.entity.Get12306LoginInitRequestOption;
import com.velralio.android.railway.api.entity.Get12306LoginInitResult;
import com.velralio.android.railway.api.entity.Get12306LoginOnRequestOption;
import com.velralio.android.railway.api.entity.Get12306LoginOnResult;
import com.velralio.android.railway.api.entity.GetRandCodeRequestOption;
import com.velralio.android.railway.api.entity.GetRandCodeResult;
import com.velralio.android.railway.api.oms12306Api;
import com.velralio.android.railway.base.activity.BaseVolleyActivity;
import com.velralio.android.railway.base.widget.CustomRelativeLayout;
import com.velralio.android.railway.base.widget.Railway12306AuthCode;
import com.velralio.android.railway.entity.Railway_12306_AccountInfo;
import com.velralio.android.railway.utils.CalendarUtils;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.web.WebViewActivity;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.usermanager.User;

public class Railway12306LoginActivity extends BaseVolleyActivity<IResponse<?>> {

    private CustomRelativeLayout account;

    private CustomRelativeLayout pwd;

    private TextView login;

    private TextView regist;

    /**
     * Read from the inputs on each submit in userLoginValidate, then reused by the bind or login
     * request and by the save methods, so they always hold the most recent submit's values.
     */
    private String account_12306;

    private String pwd_12306;

    /**
     * Taken from whichever captcha widget matches isImageClick at submit time.
     */
    private String randomCode_12306;

    private ImageView iv_refresh_12306;

    private Railway12306AuthCode authCodeView;

    // userTokenID
    private String userToken_12306;

    /**
     * Refresh rows made visible only when the init result reports the tap-on-image captcha mode.
     */
    private RelativeLayout rv_refresh_12306;

    private RelativeLayout rv_refresh_12306_img;

    // 验证码是否为点击图片形式 “1”：是
    private String isImageClick;

    // 12306登录错误码：验证码错误
    private static final String ERROR_CODE_12306_RANDOMCODE = "614";

    // 12306登录错误码：会话超时
    private static final String ERROR_CODE_12306_SESSION_TIMEOUT = "615";

    /**
     * Compared with isImageClick to pick the captcha widget, and also passed as the mode argument
     * on every captcha fetch and check request, whatever mode the server reported.
     */
    private static final String Image_Can_Click = "1";

    /**
     * The %s is filled with the signed-in app user's card number in goToRegistPage.
     */
    private static final String REGISTER_URL = com.dp.android.elong.AppConstants.SERVER_URL + "web/train/register12306?uid=%s";

    // 显示验证码
    private RelativeLayout train_12306_login_randomcode_layout;

    /**
     * Typed-captcha input, read and cleared only when isImageClick is not "1".
     */
    private CustomRelativeLayout train_12306_login_randomcode_tv;

    private ImageView train_12306_login_randomcode_show;

    private ImageView train_12306_login_randomcode_refresh;

    private String TAG = "12306";

    /**
     * Views must be looked up before listeners are attached and the account is pre-filled; the
     * init request goes last so its callback can fill widgets that already exist.
     */
    @Override
    protected void initContentView() {
        setContentView(R.layout.train_12306_login);
        setHeader(R.string.railway_12306_login_title);
        initView();
        initListener();
        initAccountAndPwd();
        get_12306_RandomCodeAndUserToken();
    }

    private void initView() {
        account = findViewById(R.id.train_12306_login_account);
        pwd = findViewById(R.id.train_12306_login_password);
        login = findViewById(R.id.train_12306_login_submit);
        regist = findViewById(R.id.train_12306_register);
        iv_refresh_12306 = findViewById(R.id.iv_refresh_12306);
        pwd.setHint(R.string.railway_12306_login_pwd);
        account.setHint(R.string.railway_12306_login_account);
        authCodeView = findViewById(R.id.rv_railway_auth_code);
        rv_refresh_12306 = findViewById(R.id.rv_refresh_12306);
        rv_refresh_12306_img = findViewById(R.id.rv_refresh_12306_img);
        train_12306_login_randomcode_layout = findViewById(R.id.train_12306_login_randomcode_layout);
        train_12306_login_randomcode_tv = findViewById(R.id.train_12306_login_randomcode_tv);
        train_12306_login_randomcode_show = findViewById(R.id.train_12306_login_randomcode_show);
        train_12306_login_randomcode_refresh = findViewById(R.id.train_12306_login_randomcode_refresh);
    }

    private void initListener() {
        train_12306_login_randomcode_refresh.setOnClickListener(this);
        login.setOnClickListener(this);
        regist.setOnClickListener(this);
        iv_refresh_12306.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A click arriving while the window is locked is dropped entirely, including the
        // super.onClick call at the end.
        if (isWindowLocked()) {
            return;
        }
        switch (view.getId()) {
            case R.id.train_12306_register:
                goToRegistPage();
                break;
            case R.id.train_12306_login_submit:
                userLoginValidate();
                break;
            // Both refresh icons share one handler, which falls back to a full init if no token is
            // held yet.
            case R.id.train_12306_login_randomcode_refresh:
            case R.id.iv_refresh_12306:
                get_12306_newRandomCode();
                break;
            default:
                break;
        }

        // The base handling runs after this class's own handling of the click.
        super.onClick(view);
    }

    private void goToRegistPage() {
        Intent beforeIntent = new Intent(this, WebViewActivity.class);
        beforeIntent.setAction("com.velralio.android.railway.register");
        beforeIntent
                .putExtra(
                        "url",
                        String.format(REGISTER_URL,
                                User.getInstance().getCardNo()));
        startActivity(beforeIntent);
    }

    /**
     * 获取12306用户token和随机码地址
     */
    private void get_12306_RandomCodeAndUserToken() {
        // A null or error result is ignored here, so the token stays empty and the captcha stays
        // hidden; a later refresh tap then repeats this init because the token is still empty.
        oms12306Api api = new oms12306Api();
        api.get12306LoginInit(this, true,
                new AbstractApiCallback<Get12306LoginInitRequestOption, Get12306LoginInitResult>() {
                    @Override
                    public void onTaskPost(ElongRequest reqeust, Get12306LoginInitRequestOption option,
                                           Get12306LoginInitResult result) {
                        if (result == null || result.IsError) return;

                        // 显示验证码并设置UserToken
                        showRandomCodeAndSetUserToken(result);
                    }

                });
    }

    private void get_12306_newRandomCode() {
        // A captcha fetch needs the user token, so with no token (init not done or failed) the
        // full init is requested instead.
        if (TextUtils.isEmpty(userToken_12306)) {
            get_12306_RandomCodeAndUserToken();
        } else {
            oms12306Api api = new oms12306Api();
            // Reuses the current token; only the image is replaced and the captcha mode from the
            // last init is kept.
            api.get12306CheckCode(this, true, Image_Can_Click, userToken_12306,
                    new AbstractApiCallback<GetRandCodeRequestOption, GetRandCodeResult>() {
                        @Override
                        public void onTaskPost(ElongRequest reqeust, GetRandCodeRequestOption option,
                                               GetRandCodeResult result) {
                            if (result == null || result.IsError) return;
                            showNewRandomCode(result);
                        };
                    });
        }
    }

    /**
     * The captcha is verified by itself before any credentials are sent; on a null or error result
     * a new captcha is fetched so the user retries against a fresh image, and only success moves
     * on to validateSucceed.
     */
    private void checkRandomCode() {
        oms12306Api api = new oms12306Api();
        api.check12306RandCode(this, true, randomCode_12306, Image_Can_Click, userToken_12306, null,
                new AbstractApiCallback<CheckRandCodeRequestOption, CheckRandCodeResult>() {

                    @Override
                    public void onTaskPost(ElongRequest reqeust, CheckRandCodeRequestOption option,
                                           CheckRandCodeResult result) {
                        RailwayReponseJsonUtils.checkMsgResponse(Railway12306LoginActivity.this, result);

                        if (result == null || result.IsError) {
                            get_12306_newRandomCode();
                            return;
                        }

                        validateSucceed();
                    }

                });
    }

    /**
     * Inputs are checked in order account, password, captcha, and only the first empty one is
     * reported; the captcha check is sent only when all three are non-empty.
     */
    private void userLoginValidate() {
        account_12306 = account.getText();
        pwd_12306 = pwd.getText();
        // The captcha answer comes from the tap view in image mode and from the text input
        // otherwise.
        if (Image_Can_Click.equals(isImageClick)) {
            randomCode_12306 = authCodeView.getAuthCodeString();
        } else {
            randomCode_12306 = train_12306_login_randomcode_tv.getText();
        }

        if (StringUtils.isEmpty(account_12306)) {
            ToastUtils.showInfo(this, null, "用户名不能为空");
        } else if (StringUtils.isEmpty(pwd_12306)) {
            ToastUtils.showInfo(this, null, "密码不能为空");
        } else if (StringUtils.isEmpty(randomCode_12306)) {
            ToastUtils.showInfo(this, null, "验证码不能为空");
        } else {
            // 校验随机码
            checkRandomCode();
        }
    }

    /**
     * A signed-in app user gets the bind request, anyone else the plain 12306 login; both send the
     * same account, password, captcha and token, and any failure fetches a new captcha instead of
     * saving.
     */
    private void validateSucceed() {
        if (User.getInstance().isLogin()) {// 账户已登录,调绑定接口
            oms12306Api api = new oms12306Api();
            api.bindElongAnd12306(this, true, account_12306, pwd_12306, randomCode_12306, userToken_12306,
                    new AbstractApiCallback<BindElongAnd12306RequestOption, BindElongAnd12306Result>() {
                        @Override
                        public void onTaskPost(ElongRequest reqeust, BindElongAnd12306RequestOption option,
                                               BindElongAnd12306Result result) {

                            RailwayReponseJsonUtils.checkMsgResponse(Railway12306LoginActivity.this, result);

                            if (result == null || result.IsError) {
                                get_12306_newRandomCode();
                                return;
                            }

                            // The bind path also stores the bind user name before the common save
                            // that finishes the screen.
                            save_bind_12306_accountInfo();
                        }

                    });

        } else {
            oms12306Api api = new oms12306Api();
            api.get12306LoginOn(Railway12306LoginActivity.this, true, account_12306, pwd_12306, randomCode_12306,
                    userToken_12306, new AbstractApiCallback<Get12306LoginOnRequestOption, Get12306LoginOnResult>() {
                        @Override
                        public void onTaskPost(ElongRequest reqeust, Get12306LoginOnRequestOption option,
                                               Get12306LoginOnResult result) {

                            RailwayReponseJsonUtils.checkMsgResponse(Railway12306LoginActivity.this, result);

                            if (result == null || result.IsError) {
                                get_12306_newRandomCode();
                                return;
                            }

                            save_12306_accountInfo();
                        }

                    });
        }
    }

    /**
     * 显示验证码
     */
    private void showRandomCodeAndSetUserToken(Get12306LoginInitResult result) {
        // Stores the captcha mode and token from the init result; every later captcha fetch,
        // check, login and save depends on these two values. Image mode loads the tap view and
        // shows both refresh rows, while text mode shows the typed-captcha layout.
        String base64String = result.image;
        Bitmap bitmap = Utils.convertBase64ToImage(base64String);
        isImageClick = result.isImageClick;
        userToken_12306 = result.userToken;
        if (Image_Can_Click.equals(isImageClick)) {
            authCodeView.setImageBitMap(bitmap, this);
            rv_refresh_12306.setVisibility(View.VISIBLE);
            rv_refresh_12306_img.setVisibility(View.VISIBLE);
        } else {
            train_12306_login_randomcode_show.setImageBitmap(bitmap);
            train_12306_login_randomcode_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GetRandCodeResult is read only for its image; the mode stays as set by the last init.
     */
    private void showNewRandomCode(GetRandCodeResult result) {
        String base64String = result.image;
        Bitmap bitmap = Utils.convertBase64ToImage(base64String);
        if (Image_Can_Click.equals(isImageClick)) {
            authCodeView.setImageBitMap(bitmap, this);
        } else {
            train_12306_login_randomcode_show.setImageBitmap(bitmap);
        }
    }

    /**
     * 保存用户绑定的12306账号信息
     */
    private void save_bind_12306_accountInfo() {
        // An encryption failure is only logged, and the rest of the save still runs.
        Railway_12306_AccountInfo info = Railway_12306_AccountInfo.getInstance();
        try {
            info.setBindUserName(Utils.encryptAndEncoding(account_12306));
        } catch (Exception e) {
            LogWriter.logException(TAG, "", e);
        }

        save_12306_accountInfo();
    }

    /**
     * 保存12306登录信息
     */
    private void save_12306_accountInfo() {
        // An encryption failure is logged, but the token, login time and valid-session flag are
        // still saved. The cache is written once, after every setter, and the result is set before
        // back() so the caller receives RESULT_OK.
        Railway_12306_AccountInfo info = Railway_12306_AccountInfo.getInstance();
        // 保存加密后的用户名密码
        try {
            info.setAccount(Utils.encryptAndEncoding(account_12306));
            info.setPwd(Utils.encryptAndEncoding(pwd_12306));
        } catch (Exception e) {
            LogWriter.logException(TAG, "", e);
        }

        info.setUserToken(userToken_12306);// 保存用户token
        info.setLoginCalendar(CalendarUtils.getCalendarInstance());// 保存登陆时间
        info.setSessionValid(true);// 设置sessionId 有效
        info.saveToCache();
        setResult(RESULT_OK);
        back();
    }

    /**
     * The intent's trainUserName takes precedence and can be locked against edits; without it, the
     * cached encrypted account is decrypted into the field. The password is never pre-filled.
     */
    private void initAccountAndPwd() {
        String name = getIntent().getStringExtra("trainUserName");
        boolean isUserNameLocked = getIntent().getBooleanExtra("isUserNameLocked", false);
        Railway_12306_AccountInfo info = Railway_12306_AccountInfo.getInstance();
        if (!TextUtils.isEmpty(name)) {
            account.setText(name);
            if (isUserNameLocked) {
                account.setEnabled(false);
            }
        } else if (TextUtils.isEmpty(name) && !Utils.isEmptyString(info.getAccount())) {
            try {
                account.setText(Utils.decodingAndDecrypt(info.getAccount()));
            } catch (Exception e) {
                LogWriter.logException(TAG, "", e);
            }
        }
    }

    @Override
    public boolean checkJSONResponse(Object response, Object... extDatas) {
        JSONObject baseResponse = (JSONObject) response;

        boolean notError = false;

        if (baseResponse != null) {
            boolean isJsonHelperError = baseResponse.getBooleanValue("jsonHelperError");
            if (isJsonHelperError) {
                int errorCode = baseResponse.getIntValue("jsonHelperErrorCode");
                switch (errorCode) {
                    case 0:
                        ToastUtils.showToast(this, getString(R.string.network_error), true);
                        break;
                    case 1:
                        ToastUtils.showToast(this, getString(R.string.server_error), true);
                        break;
                    case 2:
                        ToastUtils.showToast(this, getString(R.string.unknown_error), true);
                        break;
                }
            } else {
                notError = !baseResponse.getBooleanValue("IsError");

                if (!notError) {
                    if (Image_Can_Click.equals(isImageClick)) {
						if (!Utils.isEmptyString(authCodeView.getAuthCodeString())) {
							get_12306_newRandomCode();
						}
						authCodeView.removeAllViews();
					} else {
						if (!Utils.isEmptyString(train_12306_login_randomcode_tv.getText())) {
							get_12306_newRandomCode();
						}
						train_12306_login_randomcode_tv.setText("");
					}

                    String errorCode = baseResponse.getString("ErrorCode");
                    String errorMsg = baseResponse.getString("ErrorMessage");
                        if (ERROR_CODE_12306_SESSION_TIMEOUT.equals(errorCode)) {
                            // 重新获取 userToken 和验证码
                            get_12306_RandomCodeAndUserToken();
                        } else {
                            ToastUtils.showInfo(this, null, Utils.isEmptyString(errorMsg) ? getString(R.string.unknown_error) : errorMsg);
                        }
                }
            }
        } else {
            // A null response is reported as a network error and counts as a failure.
            ToastUtils.showToast(this, getString(R.string.network_error), true);
        }

        return notError;
    }

    /**
     * Shows msg in an info dialog; only the positive button fetches a new captcha.
     */
    private void refreshRandomCode(String msg) {
        DialogUtils.showInfo(this, null, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // 刷新验证码
                    get_12306_newRandomCode();
                }
            }
        });
    }

}
