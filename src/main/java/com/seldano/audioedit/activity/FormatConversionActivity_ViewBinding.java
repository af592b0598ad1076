/*
 * Connects the annotated fields and onClick handler of FormatConversionActivity to views found
 * under a root view, and later disconnects them. The constructor looks up five field views and
 * eight clickable views. It gives each clickable view a debouncing listener that forwards to
 * target.onClick, and keeps those views so unbind can remove the listeners. unbind may run once:
 * it clears the target reference, the activity's fields and every listener.
 */
package com.seldano.audioedit.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldano.audioedit.R;

public class FormatConversionActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the binding as released.
   */
  private FormatConversionActivity target;

  /**
   * Each of these fields keeps one clickable view so unbind can detach its listener; per the
   * constructor, view7f080127 is right_btn and view7f08005b is back.
   */
  private View view7f080127;

  private View view7f08005b;

  private View view7f0800b3;

  private View view7f0800b1;

  private View view7f0800af;

  private View view7f0800b2;

  private View view7f0800b5;

  private View view7f0800b6;

  /**
   * Binds against the window's decor view, so each id is searched for in the whole window
   * hierarchy.
   */
  public FormatConversionActivity_ViewBinding(FormatConversionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws, naming the field or method, when the id is missing or the view
   * has the wrong type, so a layout mismatch shows up at bind time.
   */
  public FormatConversionActivity_ViewBinding(final FormatConversionActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    // right_btn is looked up once and serves both the field and the click listener, so the
    // description names both.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtnView' and method 'onClick'");
    target.rightBtnView = Utils.castView(view, R.id.right_btn, "field 'rightBtnView'", ImageButton.class);
    view7f080127 = view;
    // The debouncing listener ignores a click that comes before the main thread has moved past the
    // previous one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.formatTitleView = Utils.findRequiredViewAsType(source, R.id.format_title, "field 'formatTitleView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.formatAllView = Utils.findRequiredViewAsType(source, R.id.format_all, "field 'formatAllView'", LinearLayout.class);
    // Views bound only for clicks get no activity field; back and the six format buttons reach the
    // activity only through these listeners.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view7f08005b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.format_mp3, "method 'onClick'");
    view7f0800b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.format_flac, "method 'onClick'");
    view7f0800b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.format_acc, "method 'onClick'");
    view7f0800af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.format_m4a, "method 'onClick'");
    view7f0800b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.format_wav, "method 'onClick'");
    view7f0800b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.format_wma, "method 'onClick'");
    view7f0800b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FormatConversionActivity target = this.target;
    // A second call throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.rightBtnView = null;
    target.formatTitleView = null;
    target.recyclerView = null;
    target.formatAllView = null;

    // Removing each listener lets the view drop the listener, which holds the activity through its
    // captured target.
    view7f080127.setOnClickListener(null);
    view7f080127 = null;
    view7f08005b.setOnClickListener(null);
    view7f08005b = null;
    view7f0800b3.setOnClickListener(null);
    view7f0800b3 = null;
    view7f0800b1.setOnClickListener(null);
    view7f0800b1 = null;
    view7f0800af.setOnClickListener(null);
    view7f0800af = null;
    view7f0800b2.setOnClickListener(null);
    view7f0800b2 = null;
    view7f0800b5.setOnClickListener(null);
    view7f0800b5 = null;
    view7f0800b6.setOnClickListener(null);
    view7f0800b6 = null;
  }
}
