/*
 * Wraps a rewarded-video ad SDK as a lazily created singleton. The SDK is initialised once,
 * guarded by sInit. loadAd requests a video and keeps the loaded ad in mttFullVideoAd, and
 * doWatchAdMob either shows that ad or starts a load. Playback results reach the caller through
 * the stored RGCallBackFunction, and load or display outcomes are sent to the game through
 * RGAndroidUnityHelper.SyncVideoState at most once, guarded by statePosted. When one specific load
 * error occurs on a user-started load, a dialog offers sharing instead, and the onPause/onResume
 * timing decides five seconds later whether the share counts.
 */
package com.velvatro.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.velvatro.BaseActivity;
import com.velvatro.DistributionHelper;
import com.velvatro.RGInerface.RGCallBackFunction;

import java.util.Date;
import java.util.HashMap;

public class AdHelper {
    public static final String Tag = "AdHelper";
    /**
     * Ad slot code id used by every AdSlot request; initAdService assigns the same value again, so
     * changing only this initializer has no effect once the service starts.
     */
    public String adCodeId = "961955292";

    /**
     * Set by the first load success, load error or display error and never cleared in this class,
     * so SyncVideoState is sent at most once per instance.
     */
    private boolean statePosted = false;
    /**
     * Listener from the latest doWatchAdMob call; reward, skip and share-dialog results all go to
     * it, so it has to be set before an ad is shown or the dialog opens.
     */
    private RGCallBackFunction callback = null;
    /**
     * Counts failed loads in a row; onError retries while it is below 4 and a successful load
     * resets it to 0, so one failing chain makes at most five requests.
     */
    private int retryTimes = 0;
    /**
     * True once TTAdSdk.init and start have been called; getAdManager throws until then.
     */
    private boolean sInit;


    private static AdHelper _instance;

    private long enterBackgroundTime;
    /**
     * Static guard so only the first authPermissions call does the work.
     */
    private static boolean hasADInited;
    private TTAdNative mTTAdNative;

    public static AdHelper getInstance() {
        if (_instance == null){
            _instance = new AdHelper();
        }
        return _instance;
    }

    /**
     * Loaded ad waiting to be shown; set in onRewardVideoAdLoad and cleared as soon as
     * doWatchAdMob shows it, so each ad is shown at most once.
     */
    private TTRewardVideoAd mttFullVideoAd;
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Set true by onPause, and set false by onResume when the app came back within 5000 ms; the
     * share handler reads it 5 s after the share button to choose between onComplete and onCancel.
     */
    private boolean shouldExecuteDelayedMethod;

    public static void init() {
        // Starts the SDK only when an earlier authPermissions call stored the permission flag, so
        // first consent has to go through authPermissions.
        if (SharePreferenceUtil.getSharePreferenceBoolean(BaseActivity.current, DistributionHelper.AD_PERMISSION_CACHE_NAME, false)) {
            authPermissions();
        }
    }

    public static void authPermissions() {

        if (hasADInited) {
            return;
        }

        // Consent is saved before initialising, so later launches start the SDK through init.
        SharePreferenceUtil.setPreferenceBoolean(BaseActivity.current, DistributionHelper.AD_PERMISSION_CACHE_NAME, true);

        try {
            getInstance().initAdService(BaseActivity.current);
        } catch (Exception e) {
            Log.e(Tag, "onCreate  errorMsg: " + e);
        }

        // Marked done even when initialisation threw, so it is not retried here; loadAd calls
        // initAdService again if mTTAdNative is still null.
        hasADInited = true;
    }

    //玩家看激励视频
    public void doWatchAdMob(final RGCallBackFunction callback) {
        this.callback = callback;
        // A preloaded ad is shown at once and its reference dropped. Otherwise a load starts with
        // showTips true, which is the only path that can open the share dialog. The ad loaded then
        // is kept for the next call rather than shown.
        if (mttFullVideoAd != null) {//在获取到广告后展示
            mttFullVideoAd.showRewardVideoAd(BaseActivity.current);
            mttFullVideoAd = null;
        } else {
            loadAd(BaseActivity.current, true);
        }

        // RGVideo is logged for every request, whether an ad was shown or only a load was started.
        HashMap<String, Object> dic = new HashMap<String, Object>();
        dic.put("adType", "chuanshanjia");
        PlatformHelper.getInstance().postNormalEvent("RGVideo", dic);
    }

    public void onReadyToLogin(boolean loadVideo) {
        authPermissions();
        if(loadVideo){
            loadAd(BaseActivity.current, false);
        }
    }

    public void initAdService(Context context) {
        adCodeId = "961955292";
        // 初始化
        doInit(context);
        // getAdManager needs sInit, which doInit has just set.
        TTAdManager ttAdManager = getAdManager();
        long lastAuthTime = SharePreferenceUtil.getSharePreferenceLong(BaseActivity.current, "topwar_permission_AD_authed_timeCut", 0L);
        long now = new Date().getTime();
        // 最多每两天申请一次权限
        if (lastAuthTime == 0 || now - lastAuthTime > 1000 * 60 * 60 * 24 * 2) {
            //申请合适的权限
            ttAdManager.requestPermissionIfNecessary(context);
            SharePreferenceUtil.setSettingLong(BaseActivity.current, "topwar_permission_AD_authed_timeCut", now);
        }

        // 从TTAdManager实例中，获取TTAdNative实例
        mTTAdNative = ttAdManager.createAdNative(context);
    }

    /**
     * 获取TTAdManager单例
     *
     * @return TTAdManager单例
     */
    public TTAdManager getAdManager() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * 初始化sdk
     * @param context  上下文
     */
    private void doInit(Context context) {
        // Runs once per instance; the start callbacks do nothing, so sInit becomes true right
        // after the calls whatever start reports.
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context));
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                }

                @Override
                public void fail(int code, String msg) {
                }
            });
            sInit = true;
        }
    }

    /**
     * 构建配置参数
     * @param context  上下文
     * @return TTAdConfig 配置参数
     */
    private TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("5630306")
                .useTextureView(true) //默认使用SurfaceView播放视频广告,当有SurfaceView冲突的场景，可以使用TextureView
                .appName("王国之歌：英雄与征服")
                .titleBarTheme(1)//落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程，true支持
                .build();
    }


    /**
     * Requests one rewarded video for adCodeId. Results arrive asynchronously in the listener,
     * which stores the ad, retries failures and reports state; showTips only matters for the
     * share-dialog case in onError.
     */
    public void loadAd(final Context context, final boolean showTips) {
        // Initialises lazily when neither init path has run yet, so the request below has an ad
        // native to use.
        if (mTTAdNative == null) {
            getInstance().initAdService(BaseActivity.current);
        }

        //创建广告请求参数AdSlot

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1)//设置期望视频播放的方向：竖屏
                .build();

        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // On a user-started load, error 20001 whose message holds that reason text opens
                // the share dialog and skips both retry and error reporting.
                if (showTips && code==20001 && message.contains("reason: 228  ")) {
                    ShowAlertForShare();
                    return;
                }

                // Retries without tips while fewer than four retries were made and no ad is held;
                // for example retryTimes 3 becomes 4 and reloads once more, then the chain stops.
                if (retryTimes < 4 && mttFullVideoAd == null) {
                    retryTimes++;
                    loadAd(BaseActivity.current, false);
                }
                // Only the first error is reported, as load_error_ plus the code, for example
                // load_error_20001.
                if (!statePosted) {
                    RGAndroidUnityHelper.SyncVideoState("load_error_" + code);
                    statePosted = true;
                }
            }

            //视频广告素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                // A success resets the retry budget and replaces any ad held before; the listener
                // is attached before doWatchAdMob can show the ad.
                retryTimes = 0;
                mttFullVideoAd = ad;

                mttFullVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onVideoError() {
                        if (!statePosted) {
                            statePosted = true;
                            RGAndroidUnityHelper.SyncVideoState("display_error");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        // Preloads the next ad once this one has played to the end, so a later
                        // doWatchAdMob can show it immediately.
                        loadAd(BaseActivity.current, false);
                    }

                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        // The reward goes to the callback from the latest doWatchAdMob, then
                        // RGVideoOk is logged with result 0.
                        callback.onComplete("Complete");
                        HashMap<String, Object> dic = new HashMap<String, Object>();
                        dic.put("adType", "chuanshanjia");
                        dic.put("result", "0");
                        PlatformHelper.getInstance().postNormalEvent("RGVideoOk", dic);
                    }

                    @Override
                    public void onSkippedVideo() {
                        // Skipping cancels through the same stored callback on the singleton,
                        // preloads a replacement and logs RGVideoSkip with result 1.
                        AdHelper.getInstance().callback.onCancel();
                        AdHelper.getInstance().loadAd(BaseActivity.current, false);
                        HashMap<String, Object> dic = new HashMap<String, Object>();
                        dic.put("adType", "chuanshanjia");
                        dic.put("result", "1");
                        PlatformHelper.getInstance().postNormalEvent("RGVideoSkip", dic);
                    }


                });
            }

            @Override
            public void onRewardVideoCached() {
                // Both cache callbacks only report success; the ad itself was stored already in
                // onRewardVideoAdLoad.
                OnAdLoaded();

            }

            //视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                OnAdLoaded();
            }
        });
    }

    private void OnAdLoaded() {
        if (!statePosted) {
            statePosted = true;
            RGAndroidUnityHelper.SyncVideoState("success");
        }
    }


    /**
     * Shows a two-button dialog; each button ends in onComplete or onCancel on the stored
     * callback, and failures while building the dialog are only printed.
     */
    private void ShowAlertForShare() {
        try {
            UnityMessage.SendRemoteLog("ad_share_start");
           String adTips = "广告服务商暂时没有提供新的广告。为了您能更完整获得权益，您也可以通过分享获得该奖励，是否分享给微信好友？";
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.current);
            builder.setMessage(adTips);
            builder.setPositiveButton("分享获取奖励", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    PlatformHelper.getInstance().ShareForAD();
                    Handler handler = new Handler();
                    // The 5000 ms delay lets onPause and onResume record whether the user left for
                    // the share and stayed away; the flag's value at that moment decides the
                    // result.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Example: the share opens another app, onPause sets the flag true,
                            // and the user returns after 8 s, so the reward is granted. Returning
                            // within 5 s clears it and the callback is cancelled. If the app never
                            // paused, the flag keeps its last value.
                            if(shouldExecuteDelayedMethod){
                                callback.onComplete("Complete");
                                UnityMessage.SendRemoteLog("ad_share_finish");
                            }else{
                                callback.onCancel();
                            }
                        }

                    }, 5000L);

                    dialogInterface.dismiss();

                }
            });

            builder.setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    callback.onCancel();
                    dialogInterface.dismiss();
                }
            });

            Dialog shareDlg = builder.create();
            // Not cancelable, so back or outside taps cannot close the dialog without a callback
            // result.
            shareDlg.setCancelable(false);
            shareDlg.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getADType() {
        return "toutiao";
    }


    // Resume 的时候和暂停的时间做对比。 如果短时间就回来了，那就把需要执行的方法的标记置为 false；
    public void onResume(){

        // Only a short absence, under 5000 ms since onPause, clears the flag; an
        // enterBackgroundTime of 0 means the app has not paused yet.
        if(enterBackgroundTime >0 && (System.currentTimeMillis() - enterBackgroundTime)<5000){
            shouldExecuteDelayedMethod = false;
        }
    }

    public void onPause() {
        enterBackgroundTime = System.currentTimeMillis();
        // Every pause arms the flag, and staying away 5 s or longer leaves it set.
        shouldExecuteDelayedMethod = true;
    }

    public static void onEnterGame() {

    }

}
