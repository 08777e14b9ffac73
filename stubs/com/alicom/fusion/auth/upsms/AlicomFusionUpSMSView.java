package com.alicom.fusion.auth.upsms;

/**
 * Stand-in for the number-auth SDK: the send-an-SMS page.
 */
public class AlicomFusionUpSMSView {
}
