package com.brinetec.android.plugin.loading;

import static com.brinetec.android.plugin.pub.ErrorCode.PES0007;
import static com.brinetec.android.plugin.pub.ErrorCode.PES0009;
import static com.brinetec.android.plugin.pub.ErrorCode.PES0017;
import static com.brinetec.android.plugin.pub.ErrorCode.PES0018;
import static com.brinetec.android.plugin.pub.ErrorCode.PES0019;
import static com.brinetec.android.plugin.pub.ErrorCode.PES0020;
import static com.brinetec.android.plugin.pub.ErrorCode.PES0021;
import static com.brinetec.android.plugin.pub.ErrorCode.PES0022;

import android.Manifest;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brinetec.android.plugin.AppContextHolder;
import com.brinetec.android.plugin.js.JsBridge;
import com.brinetec.android.plugin.loading.PluginContract.PluginManagerApi;
import com.brinetec.android.plugin.loading.PluginContract.PluginPresenter;
import com.brinetec.android.plugin.loading.PluginContract.PluginView;
import com.brinetec.android.plugin.pub.LocationTracker;
import com.brinetec.android.plugin.pub.PluginConfig;
import com.brinetec.android.plugin.pub.PluginSession;
import com.brinetec.android.plugin.util.DeviceUtil;
import com.brinetec.android.plugin.util.StringUtil;
import com.brinetec.android.plugin.util.xml.XmlParser;
import com.brinetec.android.plugin.view.DialogHelper;

import org.json.JSONObject;

public class PluginPresenterImpl implements PluginPresenter {
    private PluginView view;
    private PluginManagerApi manager;
    private String orientationMode = "por";
    private String upPayReq;
    private String merchOrderId;
    private String broadcast;
    private int retryCount = 0;
    private LocationClient locationClient;
    private String environment;
    private String devIp;
    private String devPort;

    public PluginPresenterImpl(PluginView view, PluginManagerApi manager) {
        this.view = view;
        this.manager = manager;
    }


    @Override
    public boolean initialize(Bundle args) {
        if (!checkArguments(args)) {
            return false;
        }
        readArguments(args);
        merchOrderId = parseMerchOrderId(upPayReq);
        if (StringUtil.isEmpty(merchOrderId)) {
            reportError(PES0022.getCode(), PES0022.getFullMessage(), null, false);
            return false;
        }
        applyEnvironment();
        if (!initSdk()) {
            return false;
        }
        if (!view.applyOrientation(orientationMode)) {
            return false;
        }
        return true;
    }

    @Override
    public void retryInit(final String payType) {
        manager.init(upPayReq, merchOrderId, payType, new PluginManagerApi.QueryCallback() {
            @Override
            public void onSuccess(String result) {
                view.showResult(result);
                view.showContent();
                view.hideWait();
            }

            @Override
            public void onFailure(String errorCode, String errorInfo, Exception e) {
                // "-1" without details: the domain was switched, try again at most twice
                if ("-1".equals(errorCode) && errorInfo == null && e == null) {
                    if (retryCount++ >= 2) {
                        view.hideWait();
                        retryCount = 0;
                        reportError(PES0007.getCode(), PES0007.getFullMessage(), null, true);
                    } else {
                        retryInit(payType);
                    }
                } else {
                    view.hideWait();
                    reportError(errorCode, errorInfo, e, true);
                }
            }
        });
    }

    @Override
    public void queryOrder() {
        manager.queryOrder(upPayReq, merchOrderId, new PluginManagerApi.QueryCallback() {
            @Override
            public void onSuccess(String result) {
                view.hideWait();
                view.showResult(result);
            }

            @Override
            public void onFailure(String errorCode, String errorInfo, Exception e) {
                view.hideWait();
                reportError(errorCode, errorInfo, e, true);
            }
        });
    }

    @Override
    public void startPayment() {
        manager.startPayment();
    }

    @Override
    public void uploadFile(final JsBridge jsBridge, JSONObject jsonObject, final String jsCallbackMethod) {
        manager.uploadFile(jsonObject, new PluginManagerApi.UpFileCallback() {
            @Override
            public void onSuccess(String fileName) {
                view.showResult(fileName);
            }

            @Override
            public void onFailure(String errMsgCode, String errMsgInfo, String errFileName) {
                jsBridge.execJsMethodFromFuncs(jsCallbackMethod, new Object[]{errMsgCode, errMsgInfo, errFileName == null ? "" : errFileName});
            }
        });
    }

    @Override
    public String getBroadcast() {
        return broadcast;
    }

    @Override
    public void release() {
        view.hideWait();
        stopLocation();
        PluginSession.reset();
        AppContextHolder.clearActivity();
        PluginManager2.resetInstance();
        DialogHelper.clearInstance();
    }

    @Override
    public void startLocation() {
        locationClient = new LocationClient(AppContextHolder.getAppContext());
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void a(BDLocation location) {
                LocationTracker.setLocationCookie(PluginConfig.encryptValue(location.getLongitude() + "," + location.getLatitude()));
                locationClient.unRegisterLocationListener(this);
                locationClient.stop();
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        option.setScanSpan(5 * 60 * 1000);
        option.setIsNeedAddress(false);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    public boolean hasLocationPermission() {
        return DeviceUtil.hasPermissions(AppContextHolder.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public boolean hasPhonePermission() {
        return DeviceUtil.hasPermissions(AppContextHolder.getAppContext(), Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
    }

    private void reportError(String code, String info, Exception exception, boolean logservice) {
        if (logservice) {
            DeviceUtil.logError(code, info, exception);
        }
        view.showError(info);
    }

    private boolean checkArguments(Bundle args) {
        if (args == null) {
            reportError(PES0017.getCode(), PES0017.getFullMessage(), null, false);
            return false;
        }
        if (!args.containsKey("upPay.Req") || args.getString("upPay.Req") == null) {
            reportError(PES0018.getCode(), PES0018.getFullMessage(), null, false);
            return false;
        }
        if (!args.containsKey("Broadcast") || args.getString("Broadcast") == null) {
            reportError(PES0019.getCode(), PES0019.getFullMessage(), null, false);
            return false;
        }
        if (!args.containsKey("Environment") || args.getString("Environment") == null) {
            reportError(PES0020.getCode(), PES0020.getFullMessage(), null, false);
            return false;
        }
        if (!args.getString("Environment").matches("0[0123]")) {
            reportError(PES0021.getCode(), PES0021.getFullMessage(), null, false);
            return false;
        }
        return true;
    }

    private void readArguments(Bundle args) {
        orientationMode = args.getString("orientation_mode");
        upPayReq = args.getString("upPay.Req");
        broadcast = args.getString("Broadcast");
        environment = args.getString("Environment");
        // Environment "02" needs a dev host, otherwise fall back to "00"
        if ("02".equals(environment)) {
            if (args.containsKey("dev_ip") && args.containsKey("dev_port")) {
                devIp = args.getString("dev_ip");
                devPort = args.getString("dev_port");
            } else {
                environment = "00";
            }
        }
    }

    private void applyEnvironment() {
        PluginConfig.setup(environment, devIp, devPort);
    }


    private String parseMerchOrderId(final String data) {
        String merchOrderId = null;
        try {
            if (data.trim().startsWith("{")) {
                merchOrderId = new JSONObject(data).getString("MerchOrderId");
            } else if (data.trim().startsWith("<")) {
                merchOrderId = XmlParser.select(XmlParser.parse(data), "merchantOrderId");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return merchOrderId;
    }

    private void stopLocation(){
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    private boolean initSdk() {
        try {
            PluginConfig.clearCachedFiles();
            PluginConfig.loadKeyConfig(AppContextHolder.getAppContext());
            PluginConfig.initDefaultConfig(AppContextHolder.getAppContext());
            PluginConfig.restoreDomainIndex(AppContextHolder.getAppContext());
        } catch (Exception e) {
            reportError(PES0009.getCode(), PES0009.getFullMessage(), e, true);
            return false;
        }
        return true;
    }
}
