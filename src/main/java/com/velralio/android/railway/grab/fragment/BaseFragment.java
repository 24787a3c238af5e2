/*
 * Base fragment that sends network requests through RequestExecutor with itself as the callback,
 * records each request, and shows a loading, timeout or error dialog only for requests flagged to
 * show one. Before super.onPause it cancels tracked requests that are processing but not yet in
 * the network, parks them in waitingList and retries them in onResume. onDestroy cancels what is
 * left, except requests whose queue level is 0. The JSON helpers read IsError, ErrorCode and
 * ErrorMessage from replies. A session timeout opens login only once per instance, a verify-code
 * error opens a popup, and other errors show a message. The dialogs are built in onCreate, so the
 * dialog methods work only after it.
 */
package com.velralio.android.railway.grab.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velralio.activity.others.LoginActivity;
import com.velralio.android.eauth.dialogutils.PopupWindowUtils;
import com.velralio.android.railway.R;
import com.velralio.android.railway.utils.StringUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.android.railway.widget.dialog.DialogUtils;
import com.velralio.android.railway.widget.dialog.HttpErrorDialog;
import com.velralio.android.railway.widget.dialog.HttpLoadingDialog;
import com.velralio.android.railway.widget.dialog.HttpTimeoutDialog;
import com.velralio.android.railway.widget.dialog.IHttpErrorConfirmListener;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.RequestExecutor;
import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.IResponseCallback;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <Base Fragment>
 */
public class BaseFragment extends Fragment implements IResponseCallback, IHttpErrorConfirmListener {
    
    /**
     * The FLAG_ values are nine distinct single bits, 0x0001 through 0x0100, so they can be
     * combined with | and tested with &.
     */
    public final static int FLAG_CACHE_REFRESHDATA = 0x0100;
    
    public final static int FLAG_DISABLE_ACTIVITY_CACHE = 0x0080;
    
    public final static int FLAG_DISABLE_DOWNLOADIMAGE_FILTER = 0x0040;
    
    public final static int FLAG_ENABLE_REFRESHMENU = 0x0020;
    
    public final static int FLAG_DISABLE_FULLSCREEN = 0x0010;
    
    public final static int FLAG_NO_BACK = 0x0001;
    
    public final static int FLAG_NO_HEADER = 0x0004;
    
    public final static int FLAG_NO_PROGRESS = 0x0008;
    
    public final static int FLAG_NO_TITLE = 0x0002;
    
    /**
     * Request code that loginForSessionTimeout passes to startActivityForResult.
     */
    public final static int ACTIVITY_REFRESH_SESSION = 0x3E8;
    
    public final static int JSONTASK_REFRESH = 0x64;
    
    public final static int JSONTASK_GETVERSION = 0x66;
    
    public final static int JSONTASK_ACTIVATOR = 0x67;
    
    public final static int ASYNCTASK_LOADIMAGE_FROMSD = 0x65;
    
    public static final String RMB = "￥";
    
    /**
     * Compared with a reply's ErrorCode field by both session-timeout checks.
     */
    public static final String ERROR_CODE_SESSION_TIMEOUT = "session_1001";
    
    public static final String PRICESYMBOL_HKD = "HK$";
    
    public static final String CURRENCY_RMB = "RMB";
    
    public static final String CURRENCY_HKD = "HKD";
    
    public static final int CONFIRM_BUTTOM_TYPE_TEXT = 0;
    
    public static final int CONFIRM_BUTTOM_TYPE_IMAGE = 1;
    
    public static final int EXCEPTION_TYPE_NORMAL = 0;
    
    public static final int EXCEPTION_TYPE_CRASH = 1;
    
    /**
     * 从客户端登录后同计算机的其他客户端登录或web端登录，再切换回客户端的验证码错误:他地登陆异常
     */
    public static final String ERROR_CODE_NEED_VERIFYCODE = "turtle_1000";
    
    /**
     * 防止Session过期时，多个接口依次检测到session过期并跳转至登录的现象
     */
    private boolean isSessionTimeoutFirstTime = true;
    
    protected long mLastOnClickTime = 0;
    
    protected long mLastOnTouchTime = 0;
    
    private SharedPreferences s_prefrences;
    
    /**
     * Null until onCreate runs initDialog; showLoading, showTimeout and dismissAllDialog
     * dereference it without a check.
     */
    private HttpLoadingDialog loadingDialog;
    
    private HttpTimeoutDialog timeoutDialog;
    
    /**
     * Filled by requestHttp and onResume. Only onPause removes entries, and only those it cancels
     * and moves to waitingList.
     */
    private List<ElongRequest> runningList = new ArrayList<>();
    
    /**
     * Holds requests that onPause cancelled; onResume retries each of them, moves it back to
     * runningList and empties this list.
     */
    private List<ElongRequest> waitingList = new ArrayList<>();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
    }
    
    private void initDialog() {
        loadingDialog = new HttpLoadingDialog(getActivity());
        timeoutDialog = new HttpTimeoutDialog(getActivity());
    }
    
    /**
     * Both dialogs are tied to the same request, and this fragment is registered as the timeout
     * dialog's IHttpErrorConfirmListener.
     */
    public void bindDialogRequest(ElongRequest request) {
        loadingDialog.bindRequest(request);
        timeoutDialog.bindRequest(request);
        timeoutDialog.bindHttpErrorConfirmListener(this);
    }
    
    public void showLoading() {
        // When loading is already visible nothing happens. Otherwise both dialogs are closed
        // first, so loading replaces a visible timeout dialog and at most one of the two shows.
        if (!loadingDialog.isShowing()) {
            dismissAllDialog();
            loadingDialog.show();
        }
    }
    
    public void showTimeout() {
        if (!timeoutDialog.isShowing()) {
            dismissAllDialog();
            timeoutDialog.show();
        }
    }
    
    public void showError(boolean showLoading) {
    
    }
    
    public void dismissAllDialog() {
        // Each dialog is dismissed only if it is showing, so calling this with neither visible
        // does nothing.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (timeoutDialog.isShowing()) {
            timeoutDialog.dismiss();
        }
    }
    
    @Override
    public void onHttpErrorConfirm(ElongRequest request) {
    
    }
    
    @Override
    public void onHttpContinue(ElongRequest request) {
        // Going through showLoading closes the timeout dialog and puts the loading dialog back.
        showLoading();
    }
    
    /**
     * A null response does nothing. Any non-null response must be a StringResponse whose content
     * parses to a JSON object, or a ClassCastException is thrown. A dialog appears only when
     * IsError is true, and an empty ErrorMessage is replaced by a fixed network-error text.
     */
    public void showTaskError(IResponse resultMethod) {
        JSONObject localObject = null;
        if (resultMethod != null) {
            localObject = (JSONObject) JSONObject.parse(((StringResponse) resultMethod).getContent());
            
            if ((localObject != null) && (localObject.getBooleanValue("IsError"))) {
                String errorMessage = localObject.getString("ErrorMessage");
                if (StringUtils.isEmpty(errorMessage)) {
                    errorMessage = "网络错误，请稍后重试！";
                }
                DialogUtils.showInfo(getActivity(), null, errorMessage);
            }
        }
    }
    
    public ElongRequest requestHttp(RequestOption reqOption, IHusky start,
        Class<? extends IResponse<?>> beanClass) {
        // Same as the four-argument form with isShowDialog false, so no loading, timeout or error
        // dialog appears for this request.
        return requestHttp(reqOption, start, beanClass, false);
    }
    
    public ElongRequest requestHttp(RequestOption reqOption, IHusky start,
        Class<? extends IResponse<?>> beanClass, boolean isShowDialog) {
        ElongRequest req = null;
        if (beanClass != null) {
            // A null beanClass falls back to BaseResponse, so the option always has a bean class
            // before processing.
            reqOption.setBeanClass(beanClass);
        } else {
            reqOption.setBeanClass(BaseResponse.class);
        }
        reqOption.setHusky(start);
        try {
            // Passing this as the callback routes the request's onTask* events to the methods
            // below. An exception from process or executeRequest is only printed, leaving req
            // null.
            req = RequestExecutor.executeRequest(reqOption.process(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Android's default log level for a tag is INFO, so these DEBUG lines print only after the
        // level for the "elong request" tag has been lowered.
        if (Log.isLoggable("elong request", Log.DEBUG)) {
            Log.d("elong request:head", reqOption.getHttpHeader().toString());
            Log.d("elong request:api", start.toString());
            Log.d("elong request:data", JSON.toJSONString(reqOption));
        }
        // The flag is set after execution has started. onTaskReady, onTaskPost,
        // onTaskTimeoutMessage and onTaskError read it to decide whether to touch the dialogs.
        req.setShowDialog(isShowDialog);
        // Tracked so that onPause and onDestroy can find the request.
        runningList.add(req);
        return req;
    }
    
    @Override
    public void onTaskReady(ElongRequest request) {
        // Binding happens before showing, so the loading dialog is tied to this request when it
        // appears.
        if (request.isShowDialog()) {
            bindDialogRequest(request);
            showLoading();
        }
    }
    
    @Override
    public void onTaskDoing(ElongRequest request) {
    
    }
    
    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> responseResult) {
        // Closes both dialogs, including a timeout dialog the request may have raised.
        if (request.isShowDialog()) {
            dismissAllDialog();
        }
    }
    
    @Override
    public void onTaskCancel(ElongRequest request) {
    
    }
    
    @Override
    public void onTaskTimeoutMessage(ElongRequest request) {
        // showTimeout closes the loading dialog before showing the timeout one.
        if (request.isShowDialog()) {
            showTimeout();
        }
        
    }
    
    @Override
    public void onTaskError(ElongRequest request, NetFrameworkError error) {
        // Closes any loading or timeout dialog first, then shows a confirm dialog for the request
        // with this fragment as its listener.
        if (request.isShowDialog()) {
            dismissAllDialog();
            HttpErrorDialog.ShowConfirmWithDail(getActivity(), request, "网络连接错误，请检查您的网络设置！",
                this);
        }
        
    }
    
    @Override
    public void onResume() {
        // Each parked request is restarted with retry and tracked again. The list is cleared after
        // the loop, before super.onResume.
        Iterator<ElongRequest> iterator = waitingList.iterator();
        while (iterator.hasNext()) {
            ElongRequest request = iterator.next();
            request.retry();
            runningList.add(request);
        }
        waitingList.clear();
        super.onResume();
    }
    
    @Override
    public void onPause() {
        // The iterator's remove is used, so entries can be dropped while looping without a
        // ConcurrentModificationException.
        Iterator<ElongRequest> iterator = runningList.iterator();
        while (iterator.hasNext()) {
            ElongRequest request = iterator.next();
            // Requests with queue level 0 keep running through a pause.
            if (request.getRequestOption().getQueneLev() == 0) {
                continue;
            }
            // Only requests that are processing but not yet in the network are cancelled and
            // parked. One already in the network stays in runningList and keeps running.
            if (request.isProcess() && !request.isInNetworkProcess()) {
                request.cancel();
                iterator.remove();
                waitingList.add(request);
            }
        }
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        // Same queue-level-0 exemption as onPause. Requests in runningList are cancelled only
        // while processing, but every parked request is cancelled. Neither list is cleared here.
        Iterator<ElongRequest> rIterator = runningList.iterator();
        while (rIterator.hasNext()) {
            ElongRequest request = rIterator.next();
            if (request.getRequestOption().getQueneLev() == 0) {
                continue;
            }
            if (request.isProcess()) {
                request.cancel();
            }
        }
        Iterator<ElongRequest> wIterator = waitingList.iterator();
        while (wIterator.hasNext()) {
            ElongRequest request = wIterator.next();
            if (request.getRequestOption().getQueneLev() == 0) {
                continue;
            }
            request.cancel();
        }
        // Dialogs are closed before super.onDestroy so none outlives the fragment.
        dismissAllDialog();
        super.onDestroy();
    }
    
    /**
     * Returns true when the reply was handled as a failure: request or response null, or IsError
     * true. Returns false only for a non-error reply the caller should use. For example,
     * {"IsError":true,"ErrorCode":"session_1001"} opens login the first time and returns true.
     * Passing a null request calls onTaskError with null, which calls isShowDialog on it.
     */
    protected boolean handleIsError(ElongRequest request, JSONObject response) {
        boolean handlerResult = true;
        
        if ((request == null) || (response == null)) {
            this.onTaskError(request, new NetFrameworkError("返回数据为空", -1));
            return handlerResult;
        }
        
        // fastjson's getBooleanValue returns false for a missing key, so a reply without IsError
        // counts as success.
        boolean isError = response.getBooleanValue("IsError");
        
        if (isError) { // is error
        
            if (isLoginForSessionTimeout(response)) { // is first time session timeout,need to login
                loginForSessionTimeout();
            } else if (isNeedVerifyCode(response)) { // is need input verify code
                showInputVerifyCodeWindow(response);
            } else {
                handleServerIsError(response);
            }
        } else { // not error
        
            handlerResult = false;
        }
        return handlerResult;
    }
    
    /**
     * After the session and verify-code branches, the ErrorMessage dialog is always shown when
     * IsError is true. A second session timeout therefore gets no login redirect but still shows
     * its message.
     */
    protected void handleServerIsError(JSONObject response) {
        if (response != null) {
            boolean succeed = !response.getBooleanValue("IsError");
            
            if (!succeed) {
                if (isLoginForSessionTimeout(response)) {
                    loginForSessionTimeout();
                } else if (isNoLoginForSessionTimeout(response)) {
                    // 已跳转过登录，不再重复处理
                } else if (isNeedVerifyCode(response)) {
                    showInputVerifyCodeWindow(response);
                }
                
                String errorMessage = response.getString("ErrorMessage");
                if (Utils.isEmptyString(errorMessage)) {
                    errorMessage = getString(R.string.unknown_error);
                }
                DialogUtils.showInfo(getActivity(), null, errorMessage);
            }
        }
    }
    
    protected boolean isLoginForSessionTimeout(JSONObject response) {
        // True only for the first session timeout, because loginForSessionTimeout clears the flag
        // and this class never sets it back.
        return response != null
            && ERROR_CODE_SESSION_TIMEOUT.equals(response.getString("ErrorCode")) && isSessionTimeoutFirstTime;
    }
    
    protected void loginForSessionTimeout() {
        // The flag is cleared before logging out and opening login, so later timeout replies take
        // the isNoLoginForSessionTimeout path instead of opening login again.
        isSessionTimeoutFirstTime = false;
        User.getInstance().logout();
        
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("redirect", false);
        startActivityForResult(intent, ACTIVITY_REFRESH_SESSION);
    }
    
    protected boolean isNoLoginForSessionTimeout(JSONObject response) {
        // Matches either the session error code or that fixed error message, and only after login
        // has already been opened once.
        return response != null
            && (ERROR_CODE_SESSION_TIMEOUT.equals(response.getString("ErrorCode")) || "登陆已经过期，请您重新登陆!".equals(response.getString("ErrorMessage")))
            && !isSessionTimeoutFirstTime;
    }
    
    protected boolean isNeedVerifyCode(JSONObject response) {
        return response != null && ERROR_CODE_NEED_VERIFYCODE.equals(response.getString("ErrorCode"));
    }
    
    protected void showInputVerifyCodeWindow(JSONObject response) {
        if (response != null) {
            // The popup is shown even when checkUrl is absent.
            String verifyCodeImgurl = response.getString("checkUrl");
            PopupWindowUtils.popupNeedVerifyCodeDialog(getActivity(),
                R.layout.railway_verify_code_input_dialog,
                verifyCodeImgurl);
        }
    }
    
    /**
     * A non-null response must be a JSONObject or the cast throws ClassCastException. A null
     * response shows the network-error dialog and returns false. Returns true only when
     * jsonHelperError is false and IsError is false or missing.
     */
    public boolean checkNetworkResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json != null) {
            boolean succeed = false;
            boolean isJsonHelperError = json.getBooleanValue("jsonHelperError");
            if (isJsonHelperError) {
                // Code 1 maps to the server-error text and 2 to the unknown-error text. Code 0 and
                // any other value keep the network-error text, and succeed stays false.
                int errorCode = json.getIntValue("jsonHelperErrorCode");
                int prompt = R.string.network_error;
                switch (errorCode) {
                    case 0:
                        prompt = R.string.network_error;
                        break;
                    case 1:
                        prompt = R.string.server_error;
                        break;
                    case 2:
                        prompt = R.string.unknown_error;
                        break;
                    default:
                        break;
                }
                DialogUtils.showInfo(getActivity(), null, getString(prompt));
            } else {
                succeed = !json.getBooleanValue("IsError");
                // Unlike handleServerIsError, the ErrorMessage dialog appears only in the last
                // branch, so a login redirect or a verify-code popup shows no extra message.
                if (!succeed) {
                    if (isLoginForSessionTimeout(json)) {
                        loginForSessionTimeout();
                    } else if (isNoLoginForSessionTimeout(json)) {
                        // 已跳转过登录，不再提示
                    } else if (isNeedVerifyCode(json)) {
                        showInputVerifyCodeWindow(json);
                    } else {
                        String errorMessage = json.getString("ErrorMessage");
                        if (Utils.isEmptyString(errorMessage)) {
                            errorMessage = getString(R.string.unknown_error);
                        }
                        DialogUtils.showInfo(getActivity(), null, errorMessage);
                    }
                }
            }
            return succeed;
        } else {
            DialogUtils.showInfo(getActivity(), null, getString(R.string.network_error));
            return false;
        }
    }
}
