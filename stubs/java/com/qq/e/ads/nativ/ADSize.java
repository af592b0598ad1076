// Stand-in for the GDT ads SDK's ADSize (SDK not served by any registry).
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    /**
     * Width and height are dropped, unlike the SDK, which keeps them.
     */
    public ADSize(int width, int height) {
    }
}
