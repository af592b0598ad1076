/*
 * Bottom dialog with one text field, used to enter or edit text and report it through
 * onFinishListener. Callers set content and text color before showing. initEditText applies them
 * when the view is bound and again in a posted task, and show reapplies them if the field already
 * exists. Confirm rejects empty input with a toast and keeps the dialog open; otherwise it passes
 * the text to onFinish and dismisses. Cancel calls onCancel and dismisses.
 */
package com.seldano.audioedit.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.seldano.audioedit.R;

public class InputTextDialog extends BaseBottomDialog {

    private EditText mEditText;

    private String content;

    private boolean isMainTitle=false;
    /**
     * Zero means no color was set, so a color value of 0 is never applied.
     */
    private int textColor = 0;

    private View rootView;

    private onFinishListener finishListener;

    public void setFinishListener(onFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    public float getDimAmount() {
        return 0.9f;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_input_text;
    }

    @Override
    public void bindView(View v) {
        initEditText(v);
        // 取消按钮
        v.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finishListener != null) {
                    finishListener.onCancel();
                }
                dismiss();
            }
        });
        v.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null field or empty text keeps the dialog open. Whitespace-only text is not
                // empty, so it passes.
                if (null == mEditText || TextUtils.isEmpty(mEditText.getText().toString())) {
                    Toast.makeText(getActivity(), R.string.please_input_content, Toast.LENGTH_SHORT).show();
                    return;
                }
                String text = mEditText.getText().toString();
                if (finishListener != null) {
                    finishListener.onFinish(text);
                }
                dismiss();
            }
        });
    }


    private void initEditText(View v) {
        Log.d("InputTextDialog","initEditText content="+content);
        mEditText = v.findViewById(R.id.edit_text);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        // With select-all on focus, any preset content is fully selected, so typing replaces it.
        mEditText.setSelectAllOnFocus(true);
        mEditText.requestFocus();
        // Posted so the keyboard request runs after the field is attached. Content is set and
        // selected again there as well.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager m = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                m.showSoftInput(mEditText, 0);

                // Text is set even when content is empty, but the selection is made only for
                // non-empty content.
                if(content!=null) mEditText.setText(content);
                if (!TextUtils.isEmpty(content)) {
                    mEditText.setSelection(0,content.length());
                }
            }
        });

        if (!TextUtils.isEmpty(content)) {
            mEditText.setText(content);
            mEditText.setSelection(0, content.length());
        }

        if (textColor != 0) {
            mEditText.setTextColor(textColor);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setContent(String content) {
        Log.d("InputTextDialog", content);
        this.content = content;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public interface onFinishListener {
        void onFinish(String text);

        void onCancel();
    }
    @Override
    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager);
        // mEditText is assigned only in initEditText, so this returns early until the view has
        // been bound. Later shows reapply content and color.
        if (mEditText == null) return;
        if (!TextUtils.isEmpty(content)) {
            Log.d("InputTextDialog show", content);
            mEditText.setText(content);
            mEditText.setSelection(0, content.length());
        }
        if (textColor != 0) {
            mEditText.setTextColor(textColor);
        }
    }
}
