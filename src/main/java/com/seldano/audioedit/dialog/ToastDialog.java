/*
 * Shows a small centred status dialog with a title, an icon and a SpinKit spinner. Unlike
 * ProgressDialog, it builds the dialog and finds its views only inside showDialog. Setters called
 * before the first showDialog find null views and do nothing.
 */
package com.seldano.audioedit.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.seldano.audioedit.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;

public class ToastDialog {
    private DialogPlus dialogPlus;
    private Context context;
    private TextView titleView;
    private ImageView iconView;
    private SpinKitView spinKitView;

    public ToastDialog(Context context) {
        this.context = context;
    }

    /**
     * Each call creates a new dialog and overwrites the view fields, so later setters and
     * hideDialog act only on the most recent one.
     */
    public void showDialog() {
        dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_toast))
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        // nothing
                    }
                })
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .create();
        titleView = (TextView) dialogPlus.findViewById(R.id.title);
        iconView = (ImageView) dialogPlus.findViewById(R.id.icon);
        spinKitView = (SpinKitView) dialogPlus.findViewById(R.id.spin_kit);
        dialogPlus.show();
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and passes it straight to
     * the spinner.
     */
    public void setProgressVisible(int visibility) {
        if (spinKitView != null) {
            spinKitView.setVisibility(visibility);
        }
    }

    public void setIcon(int resId) {
        if (iconView != null) {
            iconView.setImageResource(resId);
        }
    }

    public void setIconVisible(int visibility) {
        if (iconView != null) {
            iconView.setVisibility(visibility);
        }
    }

    /**
     * The null check makes this a no-op when showDialog was never called.
     */
    public void hideDialog() {
        if (dialogPlus != null) {
            dialogPlus.dismiss();
        }
    }
}
