/*
 * ButterKnife binding for SearchRingActivity. The constructor looks up each required view by id
 * and stores it in the activity's fields. It also routes clicks on the back and confirm_search
 * views to the activity's onClick through debouncing listeners. unbind reverses this and nulls the
 * fields.
 */
package com.seldano.audioedit.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.seldano.audioedit.R;

public class SearchRingActivity_ViewBinding implements Unbinder {
  private SearchRingActivity target;

  private View view7f080060;

  private View view7f080082;

  @UiThread
  public SearchRingActivity_ViewBinding(SearchRingActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run, as
    // it does before ButterKnife.bind in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchRingActivity_ViewBinding(final SearchRingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or of another type; the quoted text names
    // the field in that error.
    target.inputRingEditView = Utils.findRequiredViewAsType(source, R.id.input_ring_title, "field 'inputRingEditView'", EditText.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'loading'", SpinKitView.class);
    target.rightOkView = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightOkView'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    // The clicked views are kept so unbind can remove their listeners.
    view7f080060 = view;
    // The debouncing listener ignores a second click that follows too closely, so a double tap
    // runs search or finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_search, "method 'onClick'");
    view7f080082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchRingActivity target = this.target;
    // target is cleared first, so a second unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputRingEditView = null;
    target.titleView = null;
    target.recyclerView = null;
    target.loading = null;
    target.rightOkView = null;

    view7f080060.setOnClickListener(null);
    view7f080060 = null;
    view7f080082.setOnClickListener(null);
    view7f080082 = null;
  }
}
