/*
 * Central bridge between the game's Unity side and the Android SDKs. It covers AppsFlyer
 * attribution and event logging, optional Tencent GDT and ByteDance AppLog channels, Bugly crash
 * reporting, WeChat login and sharing, and device-ID lookup. One lazily created instance is used
 * through getInstance, and most SDK calls take their Activity or Context from
 * BaseActivity.current, so that activity must exist before these methods run. Start-up happens in
 * two stages. initPlatformApi sets up AppsFlyer and ads, and restarts consent-gated SDKs if
 * consent was cached. acceptDMA either starts the remaining SDKs directly or first shows a consent
 * dialog whose confirm button starts them. Data goes back to Unity through UnityMessage.send on
 * the UI thread, and consent is kept across launches as SharePreferenceUtil flags.
 */
package com.velvatro.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Debug;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.qq.gdt.action.ChannelType;
import com.qq.gdt.action.GDTAction;
import com.qq.gdt.action.j.o;
import com.velvatro.BaseActivity;
import com.velvatro.DistributionHelper;
import com.velvatro.app.main.R;
import com.velvatro.common.RGUnityException;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlatformHelper {

    public static final String LOG_TAG = "PlatformHelper";

    public static final String SNS_WECHAT = "wechat";

    /**
     * Single shared instance, created by getInstance; the static postJLSDKEvent and
     * postGDTPurchaseEvent read it directly, so getInstance must have run before they are called.
     */
    private static PlatformHelper _instance;
    /**
     * Set once initSDKNeedPermissions has started crash reporting. It makes that method act only
     * once per process and lets rg_onTrimMemory do nothing until then.
     */
    private static boolean hasSDKInited = false;
    /**
     * WeChat API handle, assigned only by initWeChat inside DoRealStart; LoginWX, Share and
     * ShareForAD call sendReq on it, so DoRealStart has to run before any of them.
     */
    public IWXAPI api;
    /**
     * Last AppsFlyer conversion data as a JSON string; it stays null until onConversionDataSuccess
     * fires, and getAppsflyerUserConversionDataStr checks for that before resending.
     */
    private String _conversionDataString = null;

    public String CurrentFirebaseId = "";
    /**
     * Becomes true when acceptDMA is called, so getAndroidId can return an ID in this session even
     * before the privacy flag is stored.
     */
    private boolean _canGetDeviceId = false;
    /**
     * Makes setUserID log the app_launch event for the first user ID only.
     */
    private boolean sessionStarted = false;

    /**
     * Single-slot PID array reused by rg_onTrimMemory, because getProcessMemoryInfo takes an array
     * of PIDs.
     */
    private int[] _myMempid = new int[]{0};

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static PlatformHelper getInstance(){
        if(_instance == null){
            _instance = new PlatformHelper();
        }
        return _instance;
    }

    /**
     * Start-up steps that need no privacy consent: the AppsFlyer listener and ads first. Then
     * checkSDKPermission starts crash reporting only if consent was stored in an earlier session.
     */
    public void initPlatformApi() {

        initAF();
        initAD();
        checkSDKPermission();
    }

    /**
     * Channel switches with fixed results. Every GDT and AppLog call in this class sits behind
     * IsTencent or IsJuLiang, so these return values decide whether those branches run.
     */
    private boolean IsOfficial() {
        return true;
    }

    private boolean IsTencent() {
        return false;
    }

    private boolean IsJuLiang() {
        return false;
    }

    public void InitTencentGDT() {
        if(!IsTencent()) {
            return;
        }
        // Starts GDT tracking for the Tencent channel; DoRealStart follows this with
        // GDTAction.start.
        GDTAction.init(BaseActivity.current, "YOUR_GDT_APP_ID","YOUR_GDT_SECRET_KEY", ChannelType.CHANNEL_TENCENT,"cn_official");
    }

    public void initApplog() {
        if(!IsJuLiang()) {
            return;
        }
        // The config enables auto start, play tracking and A/B tests; the conversion SDK is
        // initialized before AppLog itself, and DoRealStart calls AppLog.start afterwards.
        InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", "cn_official");
        config.setUriConfig(0);
        config.setEnablePlay(true);
        config.setAbEnable(true);
        config.setAutoStart(true);

        BDConvert.getInstance().init(BaseActivity.current);
        AppLog.init(BaseActivity.current, config);
    }

    public void initAD() {
        AdHelper.init();
    }

    /**
     * 获取AppsFlyerID
     */
    public String getAppsFlyerId() {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(BaseActivity.current.getApplicationContext());
    }

    public void initBugly(){
        // Crash reporting start used by DoRealStart; initSDKNeedPermissions also initializes it
        // with the same app id when consent is cached or a user ID is set.
        CrashReport.initCrashReport(BaseActivity.current, DistributionHelper.BuglyAppId, false);
    }

    /**
     * 初始化获取oaid (Android Q 获取OAID)
     */
    public void InitOAID() {
        // Runs the OAID lookup on a background thread; the callback writes the result into
        // RGAndroidUnityHelper._oaid whenever it arrives, and any exception thrown here is only
        // logged.
        new Thread() {
            @Override
            public void run() {
                try {
                    OaidHelper.AppIdsUpdater appIdsUpdater = oaid -> RGAndroidUnityHelper._oaid = oaid;
                    OaidHelper oaidHelper = new OaidHelper(appIdsUpdater);
                    oaidHelper.getDeviceIds(BaseActivity.current);
                } catch (Exception e) {
                    Log.i("OAID", "MdidSdkHelper Exception: " + e.toString());
                }
            }
        }.start();

    }

    public void initAF() {
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            // Copies every attribution field into a JSON object and takes af_dp as the deep link.
            // It then caches the JSON text and pushes it to Unity. For example, {af_dp: "x",
            // media_source: "y"} with an empty _deepLink sets _deepLink to "x" and sends both
            // fields.
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                JSONObject json = new JSONObject();
                try {
                    for (String attrName : conversionData.keySet()) {
                        json.put(attrName, conversionData.get(attrName));
                        // The first deep link wins: a non-empty _deepLink is kept, and a null
                        // af_dp value leaves it unchanged.
                        if (attrName.equals("af_dp") && RGAndroidUnityHelper._deepLink.equals("")) {
                            String deeplink = (String)conversionData.get(attrName);
                            if(deeplink != null){
                                RGAndroidUnityHelper._deepLink = deeplink;
                            }
                        }
                    }
                    _conversionDataString = json.toString();

                    // Delivery to Unity is posted onto the activity's UI thread rather than made
                    // from the listener callback.
                    BaseActivity.current.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UnityMessage.send("SyncConversionData", _conversionDataString);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d(LOG_TAG, "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {

            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(LOG_TAG, "error onAttributionFailure : " + errorMessage);
            }
        };

        // Holds AppsFlyer's session start until a customer user ID is supplied, which setUserID
        // does through setCustomerIdAndLogSession.
        AppsFlyerLib.getInstance().waitForCustomerUserId(true);
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, BaseActivity.current);
    }

    public void doUpgrade(String version) {
        RGUpgradeHelper checkHelper = new RGUpgradeHelper();
        checkHelper.doUpgrade(version);
    }

    /**
     * Restores consent from an earlier run: if the cached flag is set, the consent-gated SDKs
     * start at once.
     */
    public static void checkSDKPermission() {
        boolean hasPermission = SharePreferenceUtil.getSharePreferenceBoolean(BaseActivity.current, DistributionHelper.SDK_PERMISSION_CACHE_NAME, false);
        if(hasPermission) {
            initSDKNeedPermissions();
        }
    }

    /**
     * Starts the SDKs that need consent only once: it stores the consent flag, starts crash
     * reporting and sets hasSDKInited, so later calls return immediately. setUserID also calls it,
     * so setting a user ID stores the flag too.
     */
    public static void initSDKNeedPermissions() {
        if(hasSDKInited){
            return;
        }
        SharePreferenceUtil.setPreferenceBoolean(BaseActivity.current, DistributionHelper.SDK_PERMISSION_CACHE_NAME, true);
        CrashReport.initCrashReport(BaseActivity.current, DistributionHelper.BuglyAppId, false);
        hasSDKInited = true;
    }

    /**
     * 是否有登录方式
     */
    public boolean CanLogin(String socialType) {
        // Only wechat and mobile give true; qq and any other value fall through to false, and a
        // null socialType makes the string switch throw.
        boolean canLogin = false;
        switch (socialType) {
            case "wechat":
            case "mobile":
                canLogin = true;
                break;
            case "qq":
                break;
            default:
                break;
        }
        return canLogin;
    }

    //获取android_id 或其他
    public String requestDeviceId(){
        // A stored device ID is preferred, with GetDevice.getDeviceId as the fallback when it is
        // blank; trim() makes a whitespace-only ID count as blank.
        String deviceID = GetDevice.readDeviceID(BaseActivity.current);
        if(deviceID.trim().isEmpty()){
            deviceID = GetDevice.getDeviceId(BaseActivity.current);
        }
        return deviceID;
    }

    public String getAndroidId() {
        // Either the stored privacy flag or an acceptDMA call in this session allows reading the
        // Android ID; otherwise an empty string is returned.
        boolean hasPermission = SharePreferenceUtil.getSharePreferenceBoolean(BaseActivity.current, DistributionHelper.SDK_PRIVACY_PERMISSION_CACHE_NAME, false) || _canGetDeviceId;
        if( hasPermission) {
            return RGDeviceHelper.getAndroidId();
        }
        return "";
    }

    public void getLoginCode(String socialType) {
        // wechat sends a WeChat auth request, mobile starts SMS auth login, and any other value
        // does nothing.
        switch (socialType) {
            case "wechat":
                LoginWX();
                break;
            case "mobile":
                //登录
                SmsAutoHelper.getInstance().doAuthLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Called when the player accepts the data terms. Device-ID reads are allowed at once; if
     * privacy consent was stored before, the SDKs start directly, otherwise the consent dialog is
     * shown first.
     */
    public void acceptDMA() {
        _canGetDeviceId = true;
        boolean hasAccept = SharePreferenceUtil.getSharePreferenceBoolean(BaseActivity.current, DistributionHelper.SDK_PRIVACY_PERMISSION_CACHE_NAME, false);
        if(hasAccept) {
            DoRealStart();
            return;
        }

        showPermissionMsg();
    }

    /**
     * Starts everything that waits for privacy consent: OAID lookup, Bugly, channel trackers whose
     * switch is on, and finally WeChat registration, which login and sharing depend on.
     */
    public void DoRealStart() {
        if(IsJuLiang()) {
            initApplog();
            AppLog.start();
        }
        InitOAID();
        initBugly();
        if(IsTencent()) {
            InitTencentGDT();
            GDTAction.start();
        }

        //WX
        initWeChat();
    }

    public void showPermissionMsg() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.current);
        String msg = "为了个性化和更好的个人体验，王国之歌可能会请求您授权获取照片和媒体，以及获取设备信息的权限，您可以选择同意或者拒绝，不会影响游戏的基础玩法。";
        builder.setMessage(msg);
        builder.setTitle("提示");

        // Confirming starts the SDKs and then stores the flag, so later acceptDMA calls skip this
        // dialog.
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                DoRealStart();
                SharePreferenceUtil.setPreferenceBoolean(BaseActivity.current, DistributionHelper.SDK_PRIVACY_PERMISSION_CACHE_NAME, true);
            }
        });

        // With no negative button and cancelling disabled, the dialog can only be closed by
        // confirming.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * 处理升级安装apk的结果
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data){
        // Only the install-permission request from the upgrade flow is handled: on success the APK
        // install continues, otherwise a toast asks the user to retry; other request codes are
        // ignored.
        if (requestCode == RGUpgradeHelper.INSTALL_PERMISSION_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                RGUpgradeHelper.installApk();
            } else {
                Toast.makeText(BaseActivity.current, "未获得应用安装权限！请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void Share(String key, String url, String title, String imgUrl) {
        // Forwards to Share(url, title), which builds the WeChat message from url and title alone.
        Share(url, title);
    }

    public void LoginSNS(String sns) {

    }

    /**
     * Creates the WeChat API with signature checking on and registers the app id; sendReq in the
     * login and share methods needs this to have run.
     */
    private void initWeChat() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(BaseActivity.current, "YOUR_WECHAT_APP_ID", true);

        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Requests a WeChat auth code with the userinfo scope; state is a fixed value that WeChat
     * echoes back in its response.
     */
    public void LoginWX(){
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "123";
        api.sendReq(req);
    }

    /**
     * Sends a web-page card to a WeChat chat with the launcher icon as thumbnail; using the
     * current time in milliseconds as transaction tells separate requests apart.
     */
    public void Share(String url, String title) {
        // 初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = "召唤神秘伙伴，单手拿捏团战！";
        Bitmap thumb = BitmapFactory.decodeResource(BaseActivity.current.getResources(), R.mipmap.ic_launcher);
        msg.thumbData = BitmapUtil.bmpToByteArray(thumb, true);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        // 调用api接口，发送数据到微信
        api.sendReq(req);
    }

    /**
     * 分享小程序于广告
     */
    public void ShareForAD() {
        // 初始化一个WXMiniProgramObject，填写url
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();

        miniProgram.webpageUrl = "#小程序://王国之歌/H4y2BZZsoHDXa8C"; //低版本，将回退到h5进行打开
        miniProgram.userName = "YOUR_MINIPROGRAM_USERNAME";     // 微信原始ID
        miniProgram.path = "default";    // 假如需要跳转指定页请用插件截取，而不是跳转到默认页。
        miniProgram.withShareTicket = true; //只有分享到群聊才会返回 id
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// miniprogramType 可取值：0-正式版、1-测试版、2-体验版 MINIPTOGRAM_TYPE_RELEASE

        // 用WXMiniProgramObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = "召唤神秘伙伴，单手拿捏团战！";

        // The thumbnail is attached only if the drawable decodes; a null bitmap sends the card
        // without one.
        Bitmap bitmap = BitmapFactory.decodeResource(BaseActivity.current.getResources(), R.drawable.shareimage);
        if (bitmap != null) {
            msg.setThumbImage(bitmap);//小程序消息的缩略图大小不超过128k, 否则会分享失败
        }

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;// 发送给好友

        api.sendReq(req);
    }

    /**
     * Downloads and decodes an image synchronously, so it cannot be called on Android's main
     * thread. It returns null when any exception occurs or decoding fails. A known content length
     * sizes the read buffer, and an opened connection is disconnected in finally.
     */
    public Bitmap getBitmap(String urlpath) {
        HttpURLConnection conn = null;
        InputStream inStr = null;
        BufferedInputStream buf = null;
        Bitmap bmp = null;
        try {
            URL url = new URL(urlpath);
            conn = (HttpURLConnection) url.openConnection();

            int length = conn.getContentLength();
            conn.connect();
            inStr = conn.getInputStream();
            // 长度未知时使用默认缓冲区大小
            buf = length > 0 ? new BufferedInputStream(inStr, length) : new BufferedInputStream(inStr);
            bmp = BitmapFactory.decodeStream(buf);

            buf.close();
            inStr.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return bmp;
    }

    /**
     * 统计支付次数
     */
    public void postPurchaseEvent(String revenue,
                                  String content_id,
                                  String currency,
                                  String order_id,
                                  String upid,
                                  String content_type) {
        // Revenue arrives as a whole-number string: null or empty counts as 0, while text such as
        // "9.9" makes parseInt throw before any event is logged.
        int priceValue = 0;
        if(revenue != null && !revenue.isEmpty()){
            priceValue = Integer.parseInt(revenue);
        }
        Map<String, Object> eventValue = new HashMap<>();
        // AppsFlyer receives the revenue string unchanged, while the channel reports below use the
        // parsed integer.
        eventValue.put(AFInAppEventParameterName.REVENUE, revenue);
        eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, content_type);//礼包名
        eventValue.put(AFInAppEventParameterName.CONTENT_ID, content_id);//礼包id
        eventValue.put(AFInAppEventParameterName.CURRENCY, currency);
        eventValue.put("af_order_id", order_id);
        eventValue.put("game_userId", upid);
        AppsFlyerLib.getInstance().logEvent(BaseActivity.current.getApplicationContext(), AFInAppEventType.PURCHASE, eventValue);

        if(IsJuLiang() ) {
            GameReportHelper.onEventPurchase("gift" , "pack", content_id, 1, "ping++", "¥", true, priceValue);
        }

        if(!IsTencent()) {
            return;
        }
        // GDT gets the price in its smaller unit, so revenue "6" is sent as value 600.
        postGDTPurchaseEvent(content_id, priceValue);
    }

    public void postFirebasePurchaseEvent(String content_id, String content_type, String currency, String revenue, String contentName, String contentId) {
    }

    /**
     * Logs a named event to AppsFlyer and mirrors it to AppLog, which postJLSDKEvent skips unless
     * the JuLiang switch is on.
     */
    public void postNormalEvent(String event_name, Map<String, Object> event_value) {
        AppsFlyerLib.getInstance().logEvent(BaseActivity.current.getApplicationContext(), event_name, event_value);
        postJLSDKEvent(event_name, event_value);
    }

    public void openInAppReview() {
    }

    public boolean startUpdateService(String s) {
        return false;
    }

    public static void openStore() {
    }


    /**
     * 获取AppsFlyerSDK追踪数据
     */
    public void getAppsflyerUserConversionDataStr() {
        // Resends the cached attribution JSON to Unity; nothing is sent while it is still null,
        // meaning before onConversionDataSuccess has run.
        if (_conversionDataString != null) {
            Log.d(LOG_TAG, "Appsflyer conversionData: " + _conversionDataString);
            BaseActivity.current.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UnityMessage.send("SyncConversionData", _conversionDataString);
                }
            });
        }
    }

    public Map<String, String> getPackageAssetPacks() {
        return null;
    }

    /**
     * 更新玩家Id到各个SDK
     */
    public void setUserID(String uid) {
        // Giving AppsFlyer the customer ID also starts the session held back by
        // waitForCustomerUserId. After that comes the one-time launch event, then the
        // consent-gated SDKs, then the channel user IDs.
        RGGameContext.setUserId(uid);
        AppsFlyerLib.getInstance().setCustomerIdAndLogSession(uid, BaseActivity.current);
        if(!sessionStarted) {
            postLaunchEvent();
            sessionStarted = true;
        }
        initSDKNeedPermissions();
        if(IsTencent()) {
            GDTAction.setUserUniqueId(uid);
        }
        if(IsJuLiang()) {
            AppLog.setUserUniqueID(uid);
        }
    }

    /**
     * Logs app_launch with the local device ID. The lookup is tried twice, and the event is
     * skipped if both attempts give a blank ID. Any exception, including a null ID, is swallowed.
     */
    public static void postLaunchEvent() {
        try {
            String deviceId = PlatformHelper.getInstance().requestDeviceId();
            if(deviceId.trim().isEmpty()){
                deviceId = PlatformHelper.getInstance().requestDeviceId();
            }
            if(!deviceId.trim().isEmpty()) {
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("local_deviceid", deviceId);
                AppsFlyerLib.getInstance().logEvent(BaseActivity.current, "app_launch", eventValue);
            }
        }
        catch (Exception ignored){

        }
    }

    /**
     * 获取服务端flag
     */
    public String getServerFlag() {
        return "appandroid";
    }

    public void handleEnterGame() {
    }

    public void reportException(String event_name, String data) {
        // Wraps the Unity-side error name and data in RGUnityException so Bugly records it as a
        // caught exception without crashing the app.
        CrashReport.postCatchedException(new RGUnityException(event_name, data));
    }


    /**
     * SDK埋点：进入游戏后，调用onResumeEvent
     */
    public void onResumeEvent() {
        SmsAutoHelper.getInstance().handleOnshow();
        if(IsTencent()) {
            GDTAction.logAction("START_APP");
        }
        if(IsJuLiang()) {
            AppLog.onResume(BaseActivity.current);
        }
        AdHelper.getInstance().onResume();
    }

    /**
     * SDK埋点：退出游戏后，调用onPauseEvent
     */
    public void onPauseEvent() {
        if(IsJuLiang()) {
            AppLog.onPause(BaseActivity.current);
        }
        AdHelper.getInstance().onPause();
    }

    /**
     * 支付结果获取
     */
    public void onActivityResultPlatform(int requestCode, int resultCode, Intent data) {
        PayHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * wechat shares the card directly, any other value opens the system share chooser, and a null
     * sns makes the switch throw.
     */
    public void ShareWithSNS(String title, String url, String sns) {
        switch (sns) {
            case "wechat":
                Share(url, title);
                break;
            default:
                RGAndroidUnityHelper.OpenSysShareChooser(title, url);
                break;
        }
    }

    public static void postJLSDKEvent(String event_name, Map<String, Object> event_value) {
        // Static, so it reads _instance directly; a failure while converting the map to JSON is
        // printed and the event is dropped.
        if(!_instance.IsJuLiang()) {
            return;
        }
        try {
            AppLog.onEventV3(event_name, new JSONObject(event_value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the purchase payload with fixed content and payment fields and logs PURCHASE with it.
     * If building fails partway, the action is still logged with the fields set so far.
     */
    public static void postGDTPurchaseEvent(String content_id,int priceValue) {
        if(!_instance.IsTencent()) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.putOpt("content_type", "GiftPack");
            data.putOpt("content_name", "GiftPackX");
            data.putOpt("content_id", content_id);
            data.putOpt("content_number", 1);
            data.putOpt("payment_channel", "ping++");
            data.putOpt("real_currency_type", "CNY");
            data.putOpt("is_success", true);
            data.putOpt("value", priceValue * 100 ); //单位价格是分为单位
            o.a(data.toString());
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

        GDTAction.logAction("PURCHASE", data);

    }

    /**
     * SDK埋点：注册
     */
    public void OnUserRegister() {
        // Reports a registration to each channel tracker whose switch is on; AppsFlyer gets no
        // event here.
        if(IsJuLiang()) {
            GameReportHelper.onEventRegister("common", true);
        }
        if(IsTencent()) {
            GDTAction.logAction("REGISTER");
        }
    }


    public void onDestroy() {
    }

    /**
     * On trim-memory callbacks, and only after initSDKNeedPermissions has run, this stores the
     * trim level and the process's PSS and dirty-page figures as Bugly user data. Later crash
     * reports then carry them; any failure is posted as a caught exception.
     */
    public void rg_onTrimMemory(int level) {
        if(!PlatformHelper.hasSDKInited) {
            return;
        }
        CrashReport.putUserData(BaseActivity.current, "memory_level", "" + level);

        // The PID slot is refreshed before each query.
        _myMempid[0] = android.os.Process.myPid();
        try {
            ActivityManager activityManager = (ActivityManager) BaseActivity.current.getSystemService(Context.ACTIVITY_SERVICE);
            final Debug.MemoryInfo[] memInfo = activityManager.getProcessMemoryInfo(_myMempid);
            if (memInfo != null && memInfo.length > 0) {
                Debug.MemoryInfo memoryInfo = memInfo[0];
                CrashReport.putUserData(BaseActivity.current, "total_pss", "" + memoryInfo.getTotalPss());
                CrashReport.putUserData(BaseActivity.current, "dalvik_pss", "" + memoryInfo.dalvikPss);
                CrashReport.putUserData(BaseActivity.current, "native_pss", "" + memoryInfo.nativePss);
                CrashReport.putUserData(BaseActivity.current, "other_pss", "" + memoryInfo.otherPss);
                CrashReport.putUserData(BaseActivity.current, "dalvik_shared", "" + memoryInfo.dalvikSharedDirty);
                CrashReport.putUserData(BaseActivity.current, "native_shared", "" + memoryInfo.nativeSharedDirty);
                CrashReport.putUserData(BaseActivity.current, "dalvik_private", "" + memoryInfo.dalvikPrivateDirty);
                CrashReport.putUserData(BaseActivity.current, "native_private", "" + memoryInfo.nativePrivateDirty);
            }
        } catch(Exception e){
            CrashReport.postCatchedException(e);
        }
    }

}
