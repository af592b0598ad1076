/*
 * Shows a feedback form made of one text field under a header that has a back button and a
 * right-hand submit button. Submitting an empty field marks the input layout with an error and
 * shows a toast. Any other text shows a success toast and closes the screen; the typed text is
 * only checked for emptiness and is never read further.
 */
package com.fenrivex;

import android.app.Activity;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class AdviceActivity extends Activity {
    @BindView(R.id.relativeLayout_username)
    TextInputLayout relativeLayoutUsername;
    @BindView(R.id.editText_username)
    EditText editTextUsername;
    @BindView(R.id.title)
    TextView title;

    public int getDrawableId() {
        return R.mipmap.sajiaopk_publish;
    }

    public int getLayout() {
        return R.layout.activity_advice;
    }

    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.right_btn)
    ImageButton rightBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        // Binding has to follow setContentView, because the annotated fields are looked up in the
        // inflated layout. Without it, the title and button calls below would hit null views.
        ButterKnife.bind(this);
        title.setText("意见反馈");
        rightBtn.setImageResource(getDrawableId());
        rightBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.right_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_btn:
                // TextUtils.isEmpty treats only a zero-length string as empty, so input made only
                // of spaces passes and counts as valid feedback.
                if(TextUtils.isEmpty(editTextUsername.getText().toString())){
                    relativeLayoutUsername.setError("请给点建议~~");
                    Toast.makeText(AdviceActivity.this,"请给点建议~~", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(AdviceActivity.this,"反馈成功~~", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }
}
