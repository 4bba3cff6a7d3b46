package com.brinetec.android.plugin.loading;

import android.os.Bundle;

import com.brinetec.android.plugin.BasePresenter;
import com.brinetec.android.plugin.BaseView;
import com.brinetec.android.plugin.js.JsBridge;

import org.json.JSONObject;

public interface PluginContract {

    interface PluginView extends BaseView {
        int STATE_LOADING = -16843014;
        int STATE_FAILED = -16843013;

        boolean applyOrientation(String mode);
        void showResult(String displayText);
        void showContent();
        void hideWait();

        void showError(String hint);
        void repay();
        void notifyPayResult(String goodsInfo);
        String goBack();
        void upFile(JSONObject jsonObject, String jsCallbackMethod);
        void startCreditKeyboard(JSONObject jsonObject, String jsCallbackMethod);
        void startPasswordKeyBoard(JSONObject jsonObject, String jsCallbackMethod);
        void startNumberKeyboard(JSONObject jsonObject, String jsCallbackMethod);
        void startCamera(JSONObject jsonObject, String jsCallbackMethod);
        void startVedio(JSONObject jsonObject, String jsCallbackMethod);
        void startRecord(JSONObject jsonObject, String jsCallbackMethod);
    }

    interface PluginPresenter extends BasePresenter {
        boolean initialize(Bundle args);
        void retryInit(String payType);
        void queryOrder();
        void startPayment();
        void uploadFile(JsBridge jsBridge, JSONObject jsonObject, String jsCallbackMethod);
        void release();
        String getBroadcast();
        void startLocation();
        boolean hasLocationPermission();
        boolean hasPhonePermission();
    }

    interface PluginManagerApi {
        void init(String orderInfo, String merchantOrderId, String payType, QueryCallback callback);
        void queryOrder(String orderInfo, String merchantOrderId, QueryCallback callback);
        void startPayment();
        void uploadFile(JSONObject jsonObject, UpFileCallback callback);

        interface QueryCallback {
            void onSuccess(String result);
            void onFailure(String errCode, String errInfo, Exception e);
        }

        interface UpFileCallback {
            void onSuccess(String fileName);
            void onFailure(String errMsgCode, String errMsgInfo, String errFileName);
        }
    }
}
