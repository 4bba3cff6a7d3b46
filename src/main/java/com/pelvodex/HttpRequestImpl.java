/*
 * Sends signed HTTP requests on a shared thread pool and reports the response text, or the
 * failure, to a RequestCallBack. request appends device, channel and user fields to the caller's
 * key and value arrays, signs the merged arrays with RequestSigner, puts the sign pair first, and
 * posts everything through the static HttpApi. That HttpApi is created only inside getInstance, so
 * callers must obtain the object through getInstance before request runs.
 */
package com.pelvodex;

import android.content.Context;

import com.pelvodex.http.dao.HttpApi;
import com.pelvodex.http.factory.HttpApiFactory;
import com.pelvodex.paymentmain.business.RequestCallBack;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentDevice;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentThreadPoolManager;

import java.util.concurrent.TimeoutException;

public class HttpRequestImpl implements HttpRequest2
{
  /**
   * Built on the first getInstance call with factory argument 2, then shared by every request.
   */
  public static HttpApi httpApi = null;
  public String url;
  public static HttpRequestImpl instance = new HttpRequestImpl();

  public static HttpRequestImpl getInstance()
  {
    if (httpApi == null) {
      httpApi = HttpApiFactory.getHttpApi(2);
    }
    return instance;
  }

  /**
   * Returns a new array holding arrayA followed by arrayB; for example {a,b} and {c} give {a,b,c}.
   * Neither argument may be null.
   */
  public final String[] concatArrays(String[] arrayA, String[] arrayB) {
    int len = arrayA.length + arrayB.length;
    String[] result = new String[len];
    System.arraycopy(arrayA, 0, result, 0, arrayA.length);
    System.arraycopy(arrayB, 0, result, arrayA.length, arrayB.length);

    return result;
  }

  @Override
  public void request(Context context, String url, String[] keys, String[] values, RequestCallBack callBack)
  {
    Runnable task = new Runnable() {
    @Override
    public void run() {
        try {
          // Null channels are turned into empty strings, so they are still sent as fields with
          // empty values.
          String mychannel = PaymentDevice.getMarketChannel(context);
          if (mychannel == null) {
            mychannel = "";
          }
          String adChannel = PaymentDevice.getAdChannel(context);
          if (adChannel == null) {
            adChannel = "";
          }
          int status = 0;
          String[] myParams;
          String[] myValues;
          String[] valuesParams;
          int j;
          String mobileInfo;
          // the device info is only added when the caller did not pass it itself
          if (keys != null) {
            for (int i = 0; i < keys.length; i++) {
              if (keys[i].equals("mobileinfo"))
                status = 1;
            }
          }
          // A null key array also skips this nine-field branch, so it always gets the six-field
          // set, which has no mobileinfo, payCode or userCode.
          if ((keys != null) && (status == 0)) {
            mobileInfo = PaymentDevice.getMMYDeviceInfo(context, PaymentConstants.ORDER_ID, PaymentConstants.MMY_PAY_TYPE, PaymentConstants.PRODUCT_NAME, PaymentConstants.PRODUCT_PRICE, PaymentConstants.PRODUCT_DESC, null);

            myParams = new String[9];
            // myValues briefly aliases myParams and is then pointed at its own array, so the field
            // names stay in myParams.
            myValues = myParams;
            myParams[0] = "mobileinfo";
            myValues[1] = "mychannel";
            myValues[2] = "adchannel";
            myValues[3] = "user_area";
            myValues[4] = "user_name";
            myValues[5] = "user_level";
            myValues[6] = "fileMd5";
            myValues[7] = "payCode";
            myValues[8] = "userCode";

            valuesParams = new String[9];
            myValues = valuesParams;
            valuesParams[0] = mobileInfo;
            myValues[1] = mychannel + "";
            myValues[2] = adChannel + "";
            myValues[3] = PaymentConstants.MMY_USER_AREA;
            myValues[4] = PaymentConstants.MMY_USER_NAME;
            myValues[5] = (PaymentConstants.MMY_USER_LEVEL + "");
            myValues[6] = PaymentConstants.FILE_MD5;
            myValues[7] = (PaymentConstants.PAY_CODE + "");
            myValues[8] = (PaymentConstants.USER_CODE + "");

            for (j = 0; j < myParams.length; j++) {
              HttpRequestImpl.this.url = url + "&" + myParams[j] + "=" + myValues[j];
              LogUtil.log("这个请求的url" + HttpRequestImpl.this.url);
            }
          } else {
            myParams = new String[6];
            myValues = myParams;
            myParams[0] = "mychannel";
            myValues[1] = "adchannel";
            myValues[2] = "user_area";

            myValues[3] = "user_name";
            myValues[4] = "user_level";
            myValues[5] = "fileMd5";

            myValues = new String[6];
            valuesParams = myValues;
            myValues[0] = mychannel;
            valuesParams[1] = adChannel;
            valuesParams[2] = PaymentConstants.MMY_USER_AREA;
            valuesParams[3] = PaymentConstants.MMY_USER_NAME;
            valuesParams[4] = (PaymentConstants.MMY_USER_LEVEL + "");
            valuesParams[5] = PaymentConstants.FILE_MD5;
          }

          PaymentLog.getInstance().d("mychannel" + mychannel);

          // Keys and values are merged independently, so they stay paired only when both are null
          // or both have the same length.
          if (keys != null) {
            myParams = concatArrays(keys, myParams);
          }

          if (values != null) {
            myValues = concatArrays(values, myValues);
          }
          // The signature covers the merged pairs without the sign field, which is then prepended
          // at index 0 of both arrays.
          String sign = RequestSigner.signParams(myParams, myValues);

          String[] signParams = concatArrays(new String[]{ "sign" }, myParams);

          String[] signValues = concatArrays(new String[] { sign }, myValues);

          // The request goes to the url parameter with the signed pairs; the url field built in
          // the loop above is only logged.
          byte[] result = httpApi.getUrlContentByte(url, signParams, signValues);

          PaymentLog.getInstance().d("mychannel:" + mychannel);
          PaymentLog.getInstance().d("adChannel:" + adChannel);
          PaymentLog.getInstance().d("user_area:" + PaymentConstants.MMY_USER_AREA);
          PaymentLog.getInstance().d("user_name:" + PaymentConstants.MMY_USER_NAME);
          PaymentLog.getInstance().d("user_level:" + PaymentConstants.MMY_USER_LEVEL);

          // A null body triggers no callback at all, so the caller receives neither success nor
          // failure; bytes are decoded with the platform default charset.
          if ((result != null) && (callBack != null)) {
            String content = new String(result);
            callBack.onSuccess(content);
          }
        } catch (TimeoutException e) {
          PaymentLog.getInstance().E("IHttpRequestImpl", e);
          if (callBack != null) {
            callBack.onFail(e);
          }
        } catch (Exception e) {
          PaymentLog.getInstance().E("IHttpRequestImpl", e);
          if (callBack != null) {
            callBack.onFail(e.getMessage());
          }
        }
      }
    };
    // request only queues the task and returns; both callbacks fire later from inside the task.
    PaymentThreadPoolManager.getInstance().addTask(task);
  }
}
