package com.velvatro.util;

import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the platform's messages to the one game object that receives them in Unity.
 */
public class UnityMessage {

    public static final String GAME_OBJECT = "RGPlatform";

    public static void send(String method, String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message);
    }

    public static void send(String method, Map<String, Object> message) {
        send(method, new JSONObject(message).toString());
    }

    public static void SendRemoteLog(String log) {
        send("SendRemoteLog", log);
    }
}
