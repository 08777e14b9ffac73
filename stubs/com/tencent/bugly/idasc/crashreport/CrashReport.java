package com.tencent.bugly.idasc.crashreport;

/**
 * Stand-in for the copy of Bugly inside the OCR SDK: hands on to the real Bugly, whose static
 * calls and nested types resolve through this subclass.
 */
public class CrashReport extends com.tencent.bugly.crashreport.CrashReport {
}
