/*
 * Butter Knife binding for OnlineSearchActivity: the constructor fills nine view fields from the
 * source view. It gives both the right button and the result row a debouncing listener that calls
 * the activity's onClick(View). The two clickable views are also held here, so unbind can detach
 * their listeners after clearing the activity's fields. unbind works only once.
 */
package com.fenrivex;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of OnlineSearchActivity; the right button and the result row both go to
 * onClick(View), which switches on the view id.
 */
public class OnlineSearchActivity_ViewBinding implements Unbinder {
  private OnlineSearchActivity target;

  private View viewRightBtn;

  private View viewRowOne;

  @UiThread
  public OnlineSearchActivity_ViewBinding(OnlineSearchActivity target) {
    // Searches from the window's decor view, so it must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlineSearchActivity_ViewBinding(final OnlineSearchActivity target, View source) {
    this.target = target;

    View view;
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
    // findRequiredView raises an error naming the field and method if the view is absent; castView
    // then checks its type.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", ImageButton.class);
    // Stored so unbind can remove this listener later.
    viewRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view, so the activity tells the right button and the row apart by id.
        target.onClick(p0);
      }
    });
    target.songName = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'songName'", TextView.class);
    target.singerName = Utils.findRequiredViewAsType(source, R.id.singer_name, "field 'singerName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.row_one, "field 'rowOne' and method 'onClick'");
    target.rowOne = Utils.castView(view, R.id.row_one, "field 'rowOne'", RelativeLayout.class);
    // Stored separately from viewRightBtn because each bound view keeps its own listener to
    // detach.
    viewRowOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    // The field name differs from the view id; the field is bound to R.id.adsall as written.
    target.container = Utils.findRequiredViewAsType(source, R.id.adsall, "field 'container'", RelativeLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineSearchActivity target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchInput = null;
    target.rightBtn = null;
    target.songName = null;
    target.singerName = null;
    target.rowOne = null;
    target.tips = null;
    target.container = null;
    target.back = null;
    target.line = null;

    // Listeners are removed after the fields are cleared, using the views held here.
    viewRightBtn.setOnClickListener(null);
    viewRightBtn = null;
    viewRowOne.setOnClickListener(null);
    viewRowOne = null;
  }
}
