package com.tencent.cloud.huiyansdkocr.tools.a;

import android.content.Context;

/**
 * Stand-in for the OCR SDK's interface of its crash-report tool, which it calls through this type.
 */
public interface b {
    void a();

    void a(Context context);

    void a(String userId);
}
