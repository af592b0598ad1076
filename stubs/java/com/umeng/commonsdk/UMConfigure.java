// Stand-in for the Umeng analytics SDK, whose real classes fail the JVM's bytecode verifier under
// Robolectric (VerifyError in MobclickAgent). Analytics are not rebuilt: init records nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
