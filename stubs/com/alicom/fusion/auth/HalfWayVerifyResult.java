package com.alicom.fusion.auth;

/**
 * Stand-in for the number-auth SDK: the result of a half-way verification.
 */
public class HalfWayVerifyResult {
}
