// Stand-in for the GDT ads SDK's NativeExpressADView (SDK not served by any registry): never
// created, since no ad ever loads.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    private NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }
}
