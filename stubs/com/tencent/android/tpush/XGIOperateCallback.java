// Stand-in for the Tencent TPNS (XG) push SDK: result callback of push operations.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
