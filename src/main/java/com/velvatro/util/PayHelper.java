/*
 * Starts a server-side charge for an in-app purchase and reports the outcome back as JSON
 * messages. Pay stores a PayInfo snapshot on the instance, then runs PaymentTask, which posts a
 * JSON order to the charge URL off the main thread, with postJson retrying the request. A JSON
 * reply is passed to Pingpp.createPayment to open the payment page, while a null or non-JSON reply
 * ends the flow with a dialog or a failure message. The payment result comes back through
 * onActivityResult, which reads the PayInfo stored on the singleton, so Pay should be called
 * through getInstance. The price and currency getters near the end return constants or echo their
 * argument.
 */
package com.velvatro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.pingplusplus.android.Pingpp;
import com.velvatro.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class PayHelper {

    public static final String Currency = "CNY";
    /**
     * Created by getInstance on its first call and reused afterwards.
     */
    private static PayHelper _instance = null;
    public static final boolean NeedChoosePay = true;
    private static final String CHANNEL_ALIPAY = "alipay";
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_QPAY = "qpay";
    private static final String CHANNEL_UPACP = "upacp";
    private static final String CHANNEL_BFB = "bfb_wap";
    private static final String CHANNEL_JDPAY_WAP = "jdpay_wap";
    private String CHARGE_URL = "https://charge.example/pingppCharge";
    /**
     * Replaced on every Pay call and read by onActivityResult on success, so it always describes
     * the most recent purchase started on this instance.
     */
    private PayInfo payInfo;

    public PayHelper() {
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public static PayHelper getInstance() {
        if (_instance == null) {
            _instance = new PayHelper();
        }
        return _instance;
    }



    /**
     * PayInfo is recorded before the request starts so that a later success can report it. Here
     * the price is still in whole units, quantity is fixed at "1" and the channel is kept as the
     * payment environment. AsyncTask.execute must be called from the main thread.
     */
    public void Pay(String uid, String exchangeId, String outOrderNo, int amount, String channel) {
        Log.d("PayHelper", channel);
        payInfo = new PayInfo(String.valueOf(amount),exchangeId,Currency,"1",outOrderNo,channel);
        new PaymentTask().execute(new PaymentRequest(uid, channel, exchangeId, outOrderNo, amount));
    }

    /**
     * The sku becomes the exchange id as decimal text, so 1003 is sent as "1003". The price
     * becomes the amount, and the user id comes from RGGameContext.
     */
    public   void PayWithProductId(int sku, String description, int price,String outOrderNo,String channel)
    {
        Pay(RGGameContext.getUserId(),""+sku,outOrderNo,price,channel);
    }

    /**
     * Holds purchase details as strings for the purchase event sent after a successful payment. As
     * an inner class, each instance is bound to the PayHelper that created it.
     */
    public class  PayInfo{

        PayInfo(String payPrice, String payExchangeId, String payCurrency, String quantity, String orderId, String paymentEnv) {
            this.payPrice = payPrice;
            this.payExchangeId = payExchangeId;
            this.payCurrency = payCurrency;
            this.quantity = quantity;
            this.orderId = orderId;
            this.paymentEnv = paymentEnv;
        }

        String payPrice;
        String payExchangeId;

        public String getPayPrice() {
            return payPrice;
        }

        public String getPayExchangeId() {
            return payExchangeId;
        }

        public String getPayCurrency() {
            return payCurrency;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPaymentEnv() {
            return paymentEnv;
        }

        String payCurrency;
        String quantity;
        String orderId;
        String paymentEnv;
    }

    public class PaymentRequest {

        String channel;
        String order_no;
        int amount;
        String uid;
        String exchangeid;

        /**
         * Order numbers lose every '-', so "A-12-B" is sent as "A12B", and one without '-' is kept
         * unchanged. An amount of 6 is stored as 600. A null outOrderNo throws
         * NullPointerException.
         */
        public PaymentRequest(String uid, String channel, String exchangeid, String outOrderNo, int amount) {
            //ping++的channel字段
            this.channel = channel;
            //订单号，去掉其中的-
            this.order_no = outOrderNo.contains("-") ? outOrderNo.replace("-", "") : outOrderNo;
            //商品金额，目前是分为单位，*100
            this.amount = amount * 100;
            this.uid = uid;
            this.exchangeid = exchangeid;
        }
    }

    public void PayWithGooglePay(float priceUsd,String desc,String googlePlayPriceId,String googlePay_amount,String orderno,String payload )
    {

    }

    public void PayWithWebSign(float priceUsd,String desc,String merchantId,String secret, String orderno)
    {

    }

    /**
     * Only the payment request code with RESULT_OK is handled. Any other code, or a cancelled
     * result, sends nothing back.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        //支付页面返回处理
        try {
            if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
                if (resultCode == Activity.RESULT_OK) {
                    // If the extras or pay_result are null, the exception reaches the outer catch
                    // and no PayOnComplete message is sent.
                    String result = data.getExtras().getString("pay_result");

                    String errorMsg = data.getExtras().getString("error_msg");
                    String path = "";
                    // Any pay_result other than "success" is reported with result 0 and the
                    // returned error_msg.
                    if (result.equals("success")) {
                        try {
                            JSONObject payRes = new JSONObject();
                            payRes.put("result", 1);
                            payRes.put("errMsg", errorMsg);
                            path = payRes.toString();

                            // This reads the singleton's payInfo, so a purchase started on another
                            // PayHelper instance leaves info null and the purchase event is
                            // skipped.
                            PayInfo info = PayHelper.getInstance().getPayInfo();
                            if(info != null)
                            {
                                PlatformHelper.getInstance().postPurchaseEvent(info.getPayPrice(),info.getPayExchangeId(),info.getPayCurrency(),info.getOrderId(), RGGameContext.getUserId(),"GiftPack");
                            }

                        } catch (Exception ec) {
                            ec.printStackTrace();
                        }

                        // If building the JSON failed, path is still "" and an empty message is
                        // sent.
                        UnityMessage.send("PayOnComplete", path);
                    } else {
                        try {
                            JSONObject payRes = new JSONObject();
                            payRes.put("result", 0);
                            payRes.put("errMsg", errorMsg);
                            path = payRes.toString();
                        } catch (Exception ec) {
                            ec.printStackTrace();
                        }
                        UnityMessage.send("PayOnComplete", path);
                    }
                }
            }
        } catch (Exception eb) {
            eb.printStackTrace();
        }
    }

    /**
     * Non-empty parts are joined with newlines, so ("A", "", "C") shows "A\nC". Null or empty
     * extras are skipped.
     */
    public static void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }

        // This must run on the main thread while BaseActivity.current holds a live activity, which
        // holds when it is called from onPostExecute.
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.current);
        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    /**
     * doInBackground runs the network call off the main thread, and onPostExecute then acts on the
     * reply on the main thread.
     */
    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {
        @Override
        protected String doInBackground(PaymentRequest... pr) {
            // Only the first request is used, and at least one must be passed.
            PaymentRequest data = pr[0];
            String result = null;
            try {
                // 构建
                JSONObject json = new JSONObject();

                JSONObject customParams = new JSONObject();
                customParams.put("uid", data.uid);
                customParams.put("exchangeid", data.exchangeid);

                json.put("custom_params", customParams);
                json.put("amount", data.amount);
                json.put("channel", data.channel);
                json.put("order_no", data.order_no);

                // For example:
                // {"custom_params":{"uid":"u1","exchangeid":"1003"},"amount":600,"channel":"wx","order_no":"A12B"}.
                String loadUrl = json.toString();
                Log.d("charge", loadUrl);
                //请求服务器获取pingpp的charge
                result = postJson(RGGameContext.getChargeUrl(CHARGE_URL), loadUrl);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // 处理服务端的反馈数据
            if (null == result) {
                // A null result means postJson failed on all its attempts or building the body
                // threw.
                showMsg("请求出错", "请检查URL", "URL无法获取charge");
                return;
            }
            Log.d("charge", result);

            // Only a reply that JsonUtil accepts as JSON is treated as a charge. Anything else is
            // returned as a failure.
            if (JsonUtil.isJSON2(result)) {
                // The payment outcome later arrives through onActivityResult, which must be
                // invoked with this activity's result.
                Pingpp.createPayment(BaseActivity.current, result);
            } else {
                String path = "";
                try {
                    JSONObject payRes = new JSONObject();
                    payRes.put("result", 0);
                    // The raw server reply becomes the error text, so result 0 carries the
                    // server's explanation.
                    payRes.put("errMsg", result);
                    path = payRes.toString();
                } catch (Exception ec) {
                }
                UnityMessage.send("PayOnComplete", path);
            }
        }
    }

    /**
     * Makes up to five attempts, each with 8-second connect and read timeouts, and returns the
     * body of the first HTTP 200 response.
     */
    private static String postJson(String url, String json) {
        for (int tryTimes = 0; tryTimes < 5; tryTimes++)
            try {
                // getBytes uses the default charset, while the reply is decoded as UTF-8.
                byte[] data = json.getBytes();

                URL urlHttp = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) urlHttp.openConnection();
                conn.setConnectTimeout(8000);
                conn.setReadTimeout(8000);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setDoOutput(true);
                conn.setDoInput(true);
                OutputStream outStream = conn.getOutputStream();
                outStream.write(data);

                int resp_code = conn.getResponseCode();

                // A non-200 status is only logged, and the loop moves on to the next attempt.
                if (resp_code == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                    StringBuilder builder = new StringBuilder();

                    String tmp = "";
                    // readLine drops line breaks, so a multi-line body is returned joined on one
                    // line.
                    while ((tmp = in.readLine()) != null) {
                        builder.append(tmp);
                    }
                    return builder.toString();
                } else {
                    Log.d("charge", "" + resp_code);
                }
            } catch (Exception ex) {
                Log.d("charge", ex.toString());
            }
        // Reached only after all five attempts fail, and the caller treats this null as a request
        // error.
        return null;
    }

    public String getPriceById(String payId){
        return  "";
    }

    public String getPriceValById(String payId){
        return  ""+payId ;
    }

    public void checkRedeemOrders() {

    }

    public void checkCanConsumedOrders() {

    }

    public int getOrderListSize() {
        return 0;
    }

    public void checkLostOrders() {

    }

    public void refreshPrices() {

    }
    public void consumeOneGoodsBySku(String sku)
    {

    }
    public void consumeOneGoods(String goodsId) {

    }

    public void consumeGoods(String goodsId) {

    }

    public void getOrderListSizeAsync() {

    }

    public String getPriceByGoodsId(String goodsId)
    {
       return "";
    }

    public String getPriceTextByGoodsId(String goodsId)
    {
        return goodsId;
    }

    public String getPriceNumberByGoodsId(String goodsId)
    {
        return goodsId;
    }

    public String getPriceValByGoodsId(String goodsId)
    {
      return "";
    }

    public String getCurrencyByGoodsId(String goodsId)
    {
        // Every goods id reports CNY, since only one currency is supported.
        return Currency;
    }

    public String getCurrencyCode()
    {
        return Currency;
    }

    /**
     * A fixed rate of 1 keeps prices unscaled.
     */
    public float getPriceValRate()
    {
        return 1;
    }

    public String getStoreCurrencySign()
    {
        return "\uffe5";
    }



    public String getPriceCodePos() {
        return "left";
    }
}
