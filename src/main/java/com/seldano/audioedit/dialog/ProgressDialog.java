/*
 * Wraps a DialogPlus progress window that is built once in the constructor and then shown, updated
 * and dismissed by the caller. Its title and content views are found when it is created, so
 * setTitle and updateContent work both before and after showDialog. When the "ads" preference is
 * true, initAds runs during construction.
 */
package com.seldano.audioedit.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seldano.audioedit.R;
import com.seldano.audioedit.util.SharedPreferencesUtil;
import com.seldano.audioedit.util.Utils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;

public class ProgressDialog {
    private DialogPlus dialogPlus;
    private TextView titleView;
    private TextView contentView;
    private FrameLayout mExpressContainer;
    private Activity context;

    public ProgressDialog(Context context) {
        // The Context is cast to Activity, so passing any other Context type throws
        // ClassCastException.
        this.context = (Activity) context;
        // The content width is the screen width times 4, then divided by 5 in integer math; a
        // 1080-pixel screen gives 864.
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_progress))
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        // nothing
                    }
                })
                .setCancelable(false)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {

                    }
                })
                .setContentWidth(Utils.getScreenWidth(context)*4/5)
                .setContentBackgroundResource(R.drawable.dialog_round_bg)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {

                    }
                })
                .create();

        titleView = (TextView)dialogPlus.findViewById(R.id.title);
        contentView = (TextView)dialogPlus.findViewById(R.id.content);
        mExpressContainer = (FrameLayout) dialogPlus.findViewById(R.id.ads); //广告
        // The preference defaults to false, so the ad setup is skipped when the "ads" key was
        // never stored.
        if ((Boolean) (new SharedPreferencesUtil(context)).getSharedPreference("ads", false)) {
            initAds();
        }
    }

    public void showDialog() {
        dialogPlus.show();
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Sets VISIBLE before the text, so the content line appears from the first update whatever
     * visibility the layout gives it.
     */
    public void updateContent(String content) {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }
    }

    /**
     * dialogPlus is assigned in the constructor, so this dismisses the same dialog that showDialog
     * displayed.
     */
    public void hideDialog() {
        if (dialogPlus != null) {
            dialogPlus.dismiss();
        }
    }

    public void setIcon(int visibility) {

    }

    private void initAds() {

    }
}
