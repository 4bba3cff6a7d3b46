package com.brinetec.android.plugin.loading;

import com.brinetec.android.plugin.AppContextHolder;
import com.brinetec.android.plugin.js.JsBridge;
import com.brinetec.android.plugin.js.JsFunction;
import com.brinetec.android.plugin.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BrinetecJsFunction extends JsFunction {
    private PluginContract.PluginView view;

    public BrinetecJsFunction(PluginContract.PluginView view, JsBridge jsBridge){
        super(AppContextHolder.getActivity());
        this.view = view;
        jsBridge.setJsFunction(this);
    }

    @Override
    public String goBack(){
        return view.goBack();
    }

    @Override
    public String repay() throws JSONException{
        try {
            view.repay();
            return getResultJson(0, "").toString();
        } catch (Exception e){
            return getResultJson(1, ResourceUtil.getString2(AppContextHolder.getAppContext(),"brinetec_tip_repayerror")).toString();
        }
    }

    @Override
    public String notifyPayResult(String goodsInfo) throws JSONException{
        view.notifyPayResult(goodsInfo);
        return getResultJson(0, ResourceUtil.getString2(AppContextHolder.getAppContext(),"brinetec_tip_notify")).toString();
    }

    @Override
    public void upFile(JSONObject jsonObject, String jsCallbackMethod){
        this.view.upFile(jsonObject, jsCallbackMethod);
    }

    @Override
    public void startCreditKeyboard(JSONObject jsonObject, String jsCallbackMethod) {
        this.view.startCreditKeyboard(jsonObject, jsCallbackMethod);
    }

    @Override
    public void startPasswordKeyBoard(JSONObject jsonObject, String jsCallbackMethod) {
        this.view.startPasswordKeyBoard(jsonObject, jsCallbackMethod);
    }

    @Override
    public void startNumberKeyboard(JSONObject jsonObject, String jsCallbackMethod) {
        this.view.startNumberKeyboard(jsonObject, jsCallbackMethod);
    }

    @Override
    public void startCamera(JSONObject jsonObject, String jsCallbackMethod){
        this.view.startCamera(jsonObject, jsCallbackMethod);
    }

    @Override
    public void startVedio(JSONObject jsonObject, String jsCallbackMethod) {
        this.view.startVedio(jsonObject, jsCallbackMethod);
    }

    @Override
    public void startRecord(JSONObject jsonObject, String jsCallbackMethod) {
        this.view.startRecord(jsonObject, jsCallbackMethod);

    }

}
