/*
 * Shows a delayed confirmation dialog that finishes the host activity when confirmed, and may load
 * a banner ad inside it. showDialog posts the text to a handler, which 500 ms later builds the
 * dialog, fills in the text, stores the ad container in adsAll and calls initAds. getBanner and
 * the ad callbacks depend on that container being set first. The banner in bv is destroyed and
 * cleared on dismiss, when no ad is available and when the ad is closed, so at most one banner
 * lives at a time.
 */
package com.seldano.audioedit.dialog;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldano.audioedit.R;
import com.seldano.audioedit.util.SharedPreferencesUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class BackDialog implements UnifiedBannerADListener {
    String TAG = "BackDialog";
    private Activity context;
    /**
     * Runs on the looper of the thread that constructed this object, so the dialog is built on
     * that thread; BackDialog must be created on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final String  text = (String) msg.obj;
            super.handleMessage(msg);

            final DialogPlus dialog  = DialogPlus.newDialog(context)
                    .setContentHolder(new ViewHolder(R.layout.dialog_back))
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        }
                    })
                    .setGravity(Gravity.CENTER)
                    .setExpanded(false)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            // The banner holds the activity, so it goes with the dialog.
                            if (bv != null) {
                                bv.destroy();
                                bv = null;
                            }
                        }
                    })
                    .create();
            dialog.show();
            TextView content = (TextView) dialog.findViewById(R.id.content);
            content.setText(text);
            adsAll = (RelativeLayout) dialog.findViewById(R.id.ads);
            dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Dismissing first runs the banner teardown in the dismiss listener, before the
            // activity is finished.
            dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    context.finish();
                }
            });
            initAds(adsAll);

        }
    };

    public BackDialog(Activity context){

        this.context=context;
                   }

    public void showDialog( String text)
    {
        Message message =  handler.obtainMessage();
        message.obj = text;
        // The message carries only the text. Because of the 500 ms delay, the dialog appears half
        // a second after this call.
        handler.sendMessageDelayed(message,500);
    }

    /**
     * A banner loads only when the preferences hold an "ads" key and lack an "ali" key. In every
     * other combination the container stays empty.
     */
    private void initAds(RelativeLayout adsAll){
            SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context);
            if (sharedPreferencesUtil.contain("ads")){
                if (!sharedPreferencesUtil.contain("ali")) {
                    getBanner().loadAD();
                }
            }



    }


    /**
     *  banner添加
     */
    UnifiedBannerView bv;
    RelativeLayout adsAll;
    /**
     * Replaces any existing banner. The old one is removed from adsAll and destroyed, then a new
     * view with this object as listener is added and returned so the caller can call loadAD.
     */
    private UnifiedBannerView getBanner() {

        if (this.bv != null) {
            adsAll.removeView(bv);
            bv.destroy();
        }
        this.bv = new UnifiedBannerView(context, "YOUR_BANNER_POS_ID", this);
        adsAll.addView(bv, getUnifiedBannerLayoutParams());
        return bv;
    }

    /**
     * Full screen width at a 6.4:1 aspect ratio. On a 1080-pixel-wide screen the height is
     * round(168.75) = 169 pixels.
     */
    private RelativeLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new RelativeLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }
    /**
     * Clears the container and drops the banner so a failed load leaves no empty view. Later
     * onADClosed or dismiss calls then find bv null and skip destroy.
     */
    @Override
    public void onNoAD(AdError adError) {
        Log.d("MainActivity", String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
        adsAll.removeAllViews();
        if (bv != null) {
            bv.destroy();
            bv = null;
        }
    }

    @Override
    public void onADReceive() {
        Log.i(TAG, "onADReceive");

    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");

    }

    @Override
    public void onADClosed() {
        Log.i(TAG, "onADClosed");

        adsAll.removeAllViews();
        if (bv != null) {
            bv.destroy();
            bv = null;
        }

    }

    @Override
    public void onADClicked() {
        Log.i(TAG, "onADClicked");

    }


    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication");

    }

    @Override
    public void onADOpenOverlay() {
        Log.i(TAG, "onADOpenOverlay");

    }

    @Override
    public void onADCloseOverlay() {
        Log.i(TAG, "onADCloseOverlay");

    }

}
