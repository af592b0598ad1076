// Stand-in for the GDT ads SDK's UnifiedBannerView (SDK not served by any registry): an empty view;
// no ad ever loads and no callback is made.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

public class UnifiedBannerView extends FrameLayout {
    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
    }

    public void loadAD() {
    }

    public void destroy() {
    }
}
