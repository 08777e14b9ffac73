// Stand-in for the Ocean Engine conversion SDK: no-op; only reached when the JuLiang channel is on.
package com.bytedance.ads.convert;

import android.content.Context;

public class BDConvert {

    private static final BDConvert INSTANCE = new BDConvert();

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
