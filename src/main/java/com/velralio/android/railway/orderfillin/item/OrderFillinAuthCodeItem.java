/*
 * Fetches a verification image for the order form and reads the code the user enters. onCreate
 * binds the views. It shows the container and requests an image when the account singleton is
 * logged in with a token and either the rand-code switch is on or the form is the grab type;
 * otherwise it hides the container. onTaskPost parses the response and uses its isImageClick flag
 * to pick a tap-on-image widget or a text-entry layout. getAuthCode reads from whichever widget
 * that flag picked, and isAuthCodeValid rejects an empty code only while the container is visible.
 */
package com.velralio.android.railway.orderfillin.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.railway.R;
import com.velralio.android.railway.api.RailwayHusky;
import com.velralio.android.railway.base.widget.CustomRelativeLayout;
import com.velralio.android.railway.base.widget.Railway12306AuthCode;
import com.velralio.android.railway.entity.RailwayRandCodeResult;
import com.velralio.android.railway.entity.Railway_12306_AccountInfo;
import com.velralio.android.railway.module.ElongOrderFillinModule;
import com.velralio.android.railway.module.OperatedModule;
import com.velralio.android.railway.orderfillin.item.base.BaseOrderFillinItem;
import com.velralio.android.railway.utils.JSONInterfaceManager;
import com.velralio.android.railway.utils.ToastUtils;
import com.velralio.android.railway.utils.Utils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;

public class OrderFillinAuthCodeItem extends BaseOrderFillinItem {

    private Railway12306AuthCode rv_railway_auth_code;
    private ImageView checkCodeOld;
    private ImageView checkCodeNew;
    private ImageView image_checkcode_show;
    private View linear_checkcode;
    private View ll_refresh_12306_container;
    /**
     * This is the isImageClick value meaning the image takes taps instead of typed text.
     */
    private static final String Image_Can_Click = "1";
    /**
     * Set from each check-code response. It stays null before the first response, which makes
     * getAuthCode read the text field.
     */
    private String isImageClick;

    public OrderFillinAuthCodeItem(Context context) {
        super(context, FILLIN_ITEM_TYPE.AUTHCODE);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        this.setContentView(R.layout.railway_order_fillin_auth_code_layout);
        setCheckCode();
        registOnClickListener(checkCodeOld, checkCodeNew);
        Railway_12306_AccountInfo accountInfo = Railway_12306_AccountInfo.getInstance();
        // Both branches need a logged-in account with a non-empty token, because the request sends
        // that token. The second branch covers the grab form when the switch is off.
        if (OperatedModule.isRandCodeSwitchOn(mContext)
                && accountInfo != null && accountInfo.isLogin()
                && !Utils.isEmptyString(accountInfo.getUserToken())) {
            ll_refresh_12306_container.setVisibility(View.VISIBLE);
            getPassengerCheckCode();
        } else if (ElongOrderFillinModule.OrderFillinType.ORDERFILLIN_12306_GRAB.getCode() == manager.getOrderfillinType()
                && accountInfo != null && accountInfo.isLogin()
                && !Utils.isEmptyString(accountInfo.getUserToken())) {
            ll_refresh_12306_container.setVisibility(View.VISIBLE);
            getPassengerCheckCode();
        } else {
            ll_refresh_12306_container.setVisibility(View.GONE);
        }
    }

    private void setCheckCode() {
        checkCodeNew = (ImageView) findViewById(R.id.image_checkcode_refresh);
        rv_railway_auth_code = (Railway12306AuthCode) findViewById(R.id.rv_railway_auth_code);
        checkCodeOld = (ImageView) findViewById(R.id.iv_refresh_12306);
        linear_checkcode = findViewById(R.id.linear_checkcode);
        image_checkcode_show = (ImageView) findViewById(R.id.image_checkcode_show);
        ll_refresh_12306_container = findViewById(R.id.ll_refresh_12306_container);
    }

    public String getAuthCode() {
        String randcode = "";
        // Returns "" while the container is hidden. For example, isImageClick "1" reads the tap
        // widget's string, and any other value, including null, reads the text of
        // railway_checkcode.
        if (ll_refresh_12306_container.getVisibility() == View.VISIBLE) {
            if ("1".equals(isImageClick)) {
                randcode = rv_railway_auth_code.getAuthCodeString();
            } else {
                randcode = ((CustomRelativeLayout) findViewById(R.id.railway_checkcode)).getText();
            }
        }
        return randcode;
    }

    /**
     * 校验验证码输入是否合法
     */
    public boolean isAuthCodeValid(String randcode) {
        boolean vaild = true;
        // Only checks for emptiness, and only while the container is visible. A failing check
        // shows a toast and returns false.
        if (ll_refresh_12306_container.getVisibility() == View.VISIBLE) {
            if (Utils.isEmptyString(randcode)) {
                vaild = false;
                ToastUtils.showInfo(mContext, null, mContext.getString(R.string.railway_order_randcode_null));
            }
        }
        return vaild;
    }

    @Override
    protected void onUpdate(Bundle bundle) {
        // Any update makes the container visible and fetches a new image, even if onCreate had
        // hidden it.
        ll_refresh_12306_container.setVisibility(View.VISIBLE);
        getPassengerCheckCode();
    }

    @Override
    protected void onDestroy() {

    }

    @Override
    public void onTaskPost(ElongRequest tag, IResponse<?> responseData) {
        super.onTaskPost(tag, responseData);
        // A null response, or content that does not parse to an object, ends handling without
        // updating the views. The cast to StringResponse matches the response class requested in
        // getPassengerCheckCode.
        if (responseData == null) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = (JSONObject) JSONObject.parse(((StringResponse) responseData).getContent());
            if (jsonObject == null) {
                return;
            }
        } catch (JSONException e) {
            LogWriter.logException("BaseActivity", "", e);
            return;
        }
        // Dispatches on the request's husky. Only JSONTASK_GETCHECKCODE is handled.
        switch ((RailwayHusky) tag.getRequestOption().getHusky()) {
            case JSONTASK_GETCHECKCODE:
                // check12306JsonResponse must pass before the body is mapped to
                // RailwayRandCodeResult.
                if (jsonObject == null || !Utils.check12306JsonResponse((Activity) mContext, jsonObject)) {
                    return;
                }
                RailwayRandCodeResult randCodeResult = JSON.toJavaObject(jsonObject, RailwayRandCodeResult.class);
                // The image arrives as a base64 string and is decoded to a bitmap for whichever
                // widget the flag selects.
                String picString = randCodeResult.getImage();
                Bitmap bitmap = Utils.convertBase64ToImage(picString);
                isImageClick = randCodeResult.getIsImageClick();
                if (Image_Can_Click.equals(isImageClick)) {
                    rv_railway_auth_code.setVisibility(View.VISIBLE);
                    rv_railway_auth_code.setImageBitMap(bitmap, mContext);
                } else {
                    linear_checkcode.setVisibility(View.VISIBLE);
                    image_checkcode_show.setImageBitmap(bitmap);
                }
                break;


        }
    }

    private void getPassengerCheckCode() {
        // Starts from the shared public parameters, then adds the fixed wrapperId and type values
        // and the current user token. A JSONException while adding them is logged, and the request
        // is still sent.
        JSONObject params = JSONInterfaceManager.buildPublicJSONGet(mContext);
        try {
            params.put("wrapperId", "oms0000000");
            params.put("userToken", Railway_12306_AccountInfo.getInstance().getUserToken());
            params.put("type", "2");
        } catch (JSONException e) {
            LogWriter.logException("BaseActivity", "", e);
        }
        RequestOption option = new RequestOption();
        option.setJsonParam(params);
        requestHttp(option, RailwayHusky.JSONTASK_GETCHECKCODE, StringResponse.class, true);
    }


    @Override
    public void onClick(View v) {
        // Both refresh controls request a fresh image. The response replaces the bitmap and the
        // isImageClick flag.
        switch (v.getId()) {
            case R.id.image_checkcode_refresh:
                getPassengerCheckCode();
                break;
            case R.id.iv_refresh_12306:
                getPassengerCheckCode();
                break;
        }

    }
}
