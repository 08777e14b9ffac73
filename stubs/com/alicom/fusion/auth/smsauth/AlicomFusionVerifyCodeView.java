package com.alicom.fusion.auth.smsauth;

/**
 * Stand-in for the number-auth SDK: the SMS code page.
 */
public class AlicomFusionVerifyCodeView {
}
