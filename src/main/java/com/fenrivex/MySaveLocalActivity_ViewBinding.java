/*
 * Butter Knife binding for MySaveLocalActivity: the constructor fills the activity's view fields
 * from the source view. The back button's clicks go to the activity's no-argument onClick. unbind
 * can run only once; it clears those fields and detaches the back listener.
 */
package com.fenrivex;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of MySaveLocalActivity and routes the back button to its no-argument onClick.
 */
public class MySaveLocalActivity_ViewBinding implements Unbinder {
  private MySaveLocalActivity target;

  private View viewBack;

  @UiThread
  public MySaveLocalActivity_ViewBinding(MySaveLocalActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySaveLocalActivity_ViewBinding(final MySaveLocalActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", ImageButton.class);
    // The description string names both the field and the method in the error raised when the back
    // view is missing.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageButton.class);
    // Held so unbind can remove the listener independently of the activity's field.
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, matching the activity's no-argument onClick.
        target.onClick();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.pathTV = Utils.findRequiredViewAsType(source, R.id.path, "field 'pathTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySaveLocalActivity target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rightBtn = null;
    target.back = null;
    target.title = null;
    target.pathTV = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
