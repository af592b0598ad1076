/*
 * Butter Knife binding for AdviceActivity: the constructor looks up five views in the source view
 * and stores them in the activity's fields. It also wires the right button's clicks to the
 * activity's onClick(View). unbind reverses this once: it clears the fields and detaches the
 * listener.
 */
package com.fenrivex;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds the views of AdviceActivity and routes the right button to onClick(View).
 */
public class AdviceActivity_ViewBinding implements Unbinder {
  private AdviceActivity target;

  private View viewRightBtn;

  @UiThread
  public AdviceActivity_ViewBinding(AdviceActivity target) {
    // Uses the window's decor view as the root to search, so it must run after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdviceActivity_ViewBinding(final AdviceActivity target, View source) {
    this.target = target;

    View view;
    // The description string is what Butter Knife puts in the error it raises when the view is
    // missing or has another type.
    target.relativeLayoutUsername = Utils.findRequiredViewAsType(source, R.id.relativeLayout_username, "field 'relativeLayoutUsername'", TextInputLayout.class);
    target.editTextUsername = Utils.findRequiredViewAsType(source, R.id.editText_username, "field 'editTextUsername'", EditText.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", ImageButton.class);
    // Kept so unbind can detach the listener after the activity's field is cleared.
    viewRightBtn = view;
    // The debouncing listener drops repeat clicks that arrive before the first one is handled,
    // then passes the clicked view on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdviceActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayoutUsername = null;
    target.editTextUsername = null;
    target.title = null;
    target.back = null;
    target.rightBtn = null;

    viewRightBtn.setOnClickListener(null);
    viewRightBtn = null;
  }
}
