package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine: each message that the game would get is logged under the tag
 * "Unity" as GAME_OBJECT.METHOD: MESSAGE.
 */
public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}
