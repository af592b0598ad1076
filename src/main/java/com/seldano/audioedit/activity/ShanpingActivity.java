/*
 * Runs the splash screen: it fades in the logo and text, and asks the Bmob backend for an Ads
 * record whose visible flag is stored as the "ads" preference. On first launch, the privacy dialog
 * must be confirmed before processPermission runs. processPermission starts analytics, then
 * requests the phone-state and storage permissions, or shows a splash ad in allads, or waits. The
 * waiting, ad-dismissed, no-ad and permission-result paths all end in the handler, which opens
 * MainActivity and finishes. Because the Bmob query is asynchronous, the "ads" value read on this
 * launch may be the one saved on an earlier launch.
 */
package com.seldano.audioedit.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.seldano.audioedit.App;
import com.seldano.audioedit.R;
import com.seldano.audioedit.bean.Ads;
import com.seldano.audioedit.dialog.PrivacyDialog;
import com.seldano.audioedit.util.SharedPreferencesUtil;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class ShanpingActivity extends Activity implements View.OnClickListener, SplashADListener {

    @BindView(R.id.shanping_image)
    ImageView shanpingLogo;
    @BindView(R.id.shanping_text)
    TextView shanpingText;
    @BindView(R.id.allads)
    RelativeLayout allads;

    /**
     * Holds the "privacy", "ads" and "ali" flags; of these, this class writes and removes only
     * "ads".
     */
    SharedPreferencesUtil spUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spUtil = new SharedPreferencesUtil(this);
        // Window flags and requestWindowFeature both have to be applied before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shanping);

        ButterKnife.bind(this);
        shanpingLogo.startAnimation(AnimationUtils.loadAnimation(this,R.anim.gradually_display));
        shanpingText.startAnimation(AnimationUtils.loadAnimation(this,R.anim.gradually_display));

        BmobQuery<Ads> query = new BmobQuery<Ads>();
        // The callback only updates the stored flag; an error or a null object leaves it
        // unchanged.
        query.getObject("0XITw11C", new QueryListener<Ads>() {
            @Override
            public void done(Ads adsinfo, BmobException e) {
                if(e==null){
                    if(null == adsinfo){
                        Log.d("MainActivity","size is 0");
                        return;
                    }
                    Log.d("MainActivity","adsinfo.isVisible():"+adsinfo.isVisible());
                    if (adsinfo.isVisible()) {
                        //增加广告位:
                        Log.d("MainTabActivity", "ads from network visible");
                        spUtil.put("ads", true);
                    } else {
                        spUtil.remove("ads");
                    }
                }
            }
        });

        if(!spUtil.contain("privacy")){
            PrivacyDialog privacyDialog = new PrivacyDialog(this);
            privacyDialog.showDialog();
            privacyDialog.setConfirmClickListener(new PrivacyDialog.OnConfirmClickListener() {
                @Override
                public void confirm() {
                    processPermission();
                }
            });
        } else {
            processPermission();
        }
    }

    void processPermission() {
        // Analytics is initialised only here, so on first launch it waits for the privacy
        // confirmation.
        UMConfigure.init(App.getInstance(),UMConfigure.DEVICE_TYPE_PHONE,null);
        // Both permissions must be granted. If either is missing, both are requested with code 1
        // and the flow continues in onRequestPermissionsResult.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            // A splash ad is shown only when "ads" is set and "ali" is absent; otherwise
            // MainActivity opens after 2000 ms.
            if(spUtil.contain("ads") && !spUtil.contain("ali")) {
                allads.setVisibility(View.VISIBLE);
                new SplashAD(this, "YOUR_SPLASH_AD_POS_ID", this).fetchAndShowIn(allads);
            } else {
                handler.sendEmptyMessageDelayed(1,2000);
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        }
    }

    @Override
    public void onClick(View view) {}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant results are not checked, so the next step is the same whether the user allowed
        // or denied.
        if(spUtil.contain("ads") && !spUtil.contain("ali")){
            allads.setVisibility(View.VISIBLE);
            new SplashAD(this, "YOUR_SPLASH_AD_POS_ID", this).fetchAndShowIn(allads);
        } else {
            handler.sendEmptyMessageDelayed(1,2000);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onADDismissed() {
        // After the ad closes, MainActivity opens 500 ms later.
        handler.sendEmptyMessageDelayed(1,500);
    }

    /**
     * Every message is treated alike whatever its what value: hide the ad area, start
     * MainActivity, finish.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            allads.setVisibility(View.GONE);
            Intent intent = new Intent(ShanpingActivity.this,MainActivity.class);
            startActivity(intent);
            finish();
        }
    };

    @Override
    public void onNoAD(AdError adError) {
        // With no ad to show, this falls back to the same 2000 ms wait as when ads are off.
        handler.sendEmptyMessageDelayed(1,2000);
        Log.d("ShouyeMainActivity",adError.getErrorMsg());
    }

    /**
     * The remaining ad callbacks do nothing; navigation depends only on onADDismissed and onNoAD.
     */
    @Override
    public void onADPresent() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADTick(long l) {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADLoaded(long l) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent page tracking is paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * A pending start of MainActivity is dropped when the user leaves this screen first.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
