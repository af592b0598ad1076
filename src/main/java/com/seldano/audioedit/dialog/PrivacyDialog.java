/*
 * Shows a consent dialog that cannot be dismissed by the user. Its text links two agreement
 * markers to HtmlActivity pages. Confirming stores the "privacy" preference as true, closes the
 * dialog and then calls the optional OnConfirmClickListener. Declining only shows a toast and
 * leaves the dialog open. The text, the listener and the Activity are held in fields and read when
 * showDialog runs or when a button or link is tapped.
 */
package com.seldano.audioedit.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.seldano.audioedit.R;
import com.seldano.audioedit.activity.HtmlActivity;
import com.seldano.audioedit.util.SharedPreferencesUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.ViewHolder;

public class PrivacyDialog {
    /**
     * Contains each of the two markers exactly once, so the indexOf lookups in showDialog find a
     * valid range.
     */
    private static final String PRIVACY_TEXT = "欢迎使用音乐铃声制作！音乐铃声制作非常重视您的隐私和个人信息保护。在使用音乐铃声制作前，请认真阅读<<用户协议>>和<<隐私政策>>，您同意之后方可使用。";
    private Activity context;
    private String text;
    /**
     * Both markers are matched as exact substrings, angle brackets included, and the link span
     * covers the whole marker.
     */
    private String user = "<<用户协议>>";
    private String pri = "<<隐私政策>>";
    private OnConfirmClickListener listener;

    public PrivacyDialog(Activity context) {
        this.context = context;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Builds a new DialogPlus on every call and wires its views after show(), so calling it twice
     * stacks two dialogs.
     */
    public void showDialog() {
        // Text given through setText replaces the built-in text; it marks its links the same way.
        final String privacyText = text != null ? text : PRIVACY_TEXT;
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_privacy))
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        // nothing
                    }
                })
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .setExpanded(false)
                .create();
        dialog.show();
        TextView tvPrivacyPolicy = (TextView)dialog.findViewById(R.id.privacy_content);
        // Text from setText must contain both markers. A missing one makes indexOf return -1, and
        // setSpan rejects the negative start with an exception. Only the first occurrence of each
        // marker is linked.
        SpannableString spannableStr = new SpannableString(privacyText);
        // Each marker gets a span that opens its page; the two span classes differ only in the
        // "from" extra they pass.
        UserClickableSpan userClickableSpan = new UserClickableSpan();
        //可设置颜色
        spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#0099EE")),privacyText.indexOf(user),privacyText.indexOf(user)+user.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The user marker is eight characters long, so its span runs from indexOf(user) to
        // indexOf(user)+8, covering the whole marker including the brackets.
        spannableStr.setSpan(userClickableSpan,privacyText.indexOf(user),privacyText.indexOf(user)+user.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        PrivacyClickableSpan privacyClickableSpan = new PrivacyClickableSpan();
        spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#0099EE")),privacyText.indexOf(pri),privacyText.indexOf(pri)+pri.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(privacyClickableSpan,privacyText.indexOf(pri),privacyText.indexOf(pri)+pri.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView never forwards touches to the ClickableSpans,
        // and the links would not open anything.
        tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyPolicy.setHighlightColor(context.getResources().getColor(R.color.colorPrimary));
        tvPrivacyPolicy.setText(spannableStr);

        dialog.findViewById(R.id.privacy_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before dismiss and before the callback, so a listener that
                // reads the "privacy" preference already sees true.
                new SharedPreferencesUtil(context).put("privacy", true);
                dialog.dismiss();
                if (listener != null) {
                    listener.confirm();
                }
            }
        });
        dialog.findViewById(R.id.privacy_not_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining neither dismisses nor records anything. Because the dialog is not
                // cancelable, the confirm button is the only way to close it.
                Toast.makeText(context, R.string.not_confirm_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The listener is read at click time, so it can be set before or after showDialog as long as
     * it is set before the confirm tap.
     */
    public void setConfirmClickListener(OnConfirmClickListener l) {
        this.listener = l;
    }

    /**
     * Opens HtmlActivity with "from" set to "from_user". updateDrawState removes the underline, so
     * the marker is set apart only by the blue colour span.
     */
    private class UserClickableSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            //设置去掉点击后添加的下划线，
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, HtmlActivity.class);
            intent.putExtra("from", "from_user");
            context.startActivity(intent);
        }
    }

    private class PrivacyClickableSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            //设置去掉点击后添加的下划线，
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, HtmlActivity.class);
            intent.putExtra("from", "from_pri");
            context.startActivity(intent);
        }
    }

    public interface OnConfirmClickListener {
        void confirm();
    }
}
