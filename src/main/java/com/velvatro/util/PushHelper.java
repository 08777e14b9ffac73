/*
 * Wraps the Tencent XG push SDK: registering for remote push, reading the push token, scheduling
 * timed local notifications and cancelling them. A lazily created singleton holds no state of its
 * own. Callers pass a Context, except to the cancel methods, which use BaseActivity.current.
 */
package com.velvatro.util;

import android.content.Context;
import android.util.Log;

import com.velvatro.BaseActivity;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PushHelper{

    public static final String Tag = "PushHelper";

    private static PushHelper _instance;

    public static PushHelper getInstance(){
        if(_instance == null){
            _instance = new PushHelper();
        }
        return _instance;
    }

    public void initPushService(Context context, final OnInitCompleteListener listener){
        XGPushConfig.enableDebug(context, false);
        // Registers with the XG service and only logs whether registration succeeded, along with
        // the token or error code.
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d(Tag, "+++ register push sucess. token:" + data + "flag"+ flag);
            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d(Tag, "+++ register push fail. token:" + data
                        + ", errCode:" + errCode + ",msg:" + msg);
            }
        });
    }

    public String getPushToken(Context context){
        return XGPushConfig.getToken(context);
    }

    /**
     * Schedules a local notification inSecond seconds from now, to the minute. The target time is
     * split into yyyyMMdd date, hour and minute fields, so its seconds are dropped: 10:15:50 plus
     * 30 seconds gives 10:16:20, stored as hour 10, minute 16. Any exception is printed and
     * nothing is scheduled.
     */
    public void addLocalPush(Context context, String title, String content, String unixTimeString, int inSecond){
        try {
            SimpleDateFormat longTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.SECOND, inSecond);
            Log.d(Tag, longTimeFormat.format(calendar.getTime()));

            XGLocalMessage msg = new XGLocalMessage();
            msg.setType(1);//推送类型： 1 定时 ， 2 触发
            msg.setTitle(title);
            msg.setContent(content);
            msg.setDate(new SimpleDateFormat("yyyyMMdd").format(calendar.getTime()));
            msg.setHour(new SimpleDateFormat("HH").format(calendar.getTime()));
            msg.setMin(new SimpleDateFormat("mm").format(calendar.getTime()));
            msg.setAction_type(1); //可选参数设定。若不设定，则默认为1(打开activity) 。//2.打开url 3.打开Intent
            XGPushManager.addLocalNotification(context, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelNotification(int id){
        cancel(Integer.toString(id));
    }

    /**
     * A sid of "-1" clears every notification; any other sid must parse as an int, and a
     * non-numeric value is caught and only printed.
     */
    public void cancel(String sid){
        try{
            if("-1".equals(sid))
                XGPushManager.cancelAllNotifaction(BaseActivity.current);
            else {
                int id = Integer.parseInt(sid);
                XGPushManager.cancelNotifaction(BaseActivity.current, id);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 清除所有信鸽消息
     */
    public void cancelAll(){
        try{
            XGPushManager.cancelAllNotifaction(BaseActivity.current);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-method callback that takes a device token string.
     */
    public interface OnInitCompleteListener {
        void onComplete(String deviceToken);
    }

}
