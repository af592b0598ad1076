/*
 * Wires CompoundAudioActivity's views and clicks for ButterKnife. The constructor looks up each
 * view under a root view, stores it in the activity's fields and sends clicks on six views to the
 * activity's onClick; unbind undoes all of it. Every listener is a DebouncingOnClickListener,
 * which drops a click that comes too soon after another. The clickable views are also kept here so
 * unbind can detach their listeners.
 */
package com.seldano.audioedit.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldano.audioedit.R;

public class CompoundAudioActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the binding as used up.
   */
  private CompoundAudioActivity target;

  /**
   * Clickable views held only so unbind can remove their listeners.
   */
  private View view2131231054;

  private View view2131231028;

  private View view2131231091;

  private View view2131230922;

  private View view2131230923;

  private View view2131230816;

  /**
   * Uses the window's decor view as the lookup root, so views anywhere in the activity's layout
   * are found.
   */
  public CompoundAudioActivity_ViewBinding(CompoundAudioActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CompoundAudioActivity_ViewBinding(final CompoundAudioActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if a view is missing or has another type, naming the field in
    // the message, so a layout mismatch shows up at bind time.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtnView' and method 'onClick'");
    target.rightBtnView = Utils.castView(view, R.id.right_btn, "field 'rightBtnView'", ImageButton.class);
    view2131231054 = view;
    // Each click listener forwards to the one onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.songNameView = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'songNameView'", TextView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressView'", TextView.class);
    target.pathView = Utils.findRequiredViewAsType(source, R.id.path, "field 'pathView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play, "field 'playView' and method 'onClick'");
    target.playView = Utils.castView(view, R.id.play, "field 'playView'", ImageButton.class);
    view2131231028 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'shareView' and method 'onClick'");
    target.shareView = Utils.castView(view, R.id.share, "field 'shareView'", Button.class);
    view2131231091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_to_cut, "field 'goToCutView' and method 'onClick'");
    target.goToCutView = Utils.castView(view, R.id.go_to_cut, "field 'goToCutView'", Button.class);
    view2131230922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_to_ring, "field 'goToRingView' and method 'onClick'");
    target.goToRingView = Utils.castView(view, R.id.go_to_ring, "field 'goToRingView'", Button.class);
    view2131230923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.seekBarView = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBarView'", SeekBar.class);
    // back is bound for clicks only; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131230816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CompoundAudioActivity target = this.target;
    // A second unbind call throws, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.rightBtnView = null;
    target.songNameView = null;
    target.progressView = null;
    target.pathView = null;
    target.playView = null;
    target.shareView = null;
    target.goToCutView = null;
    target.goToRingView = null;
    target.seekBarView = null;

    // Listeners are removed so the views no longer refer back to the activity.
    view2131231054.setOnClickListener(null);
    view2131231054 = null;
    view2131231028.setOnClickListener(null);
    view2131231028 = null;
    view2131231091.setOnClickListener(null);
    view2131231091 = null;
    view2131230922.setOnClickListener(null);
    view2131230922 = null;
    view2131230923.setOnClickListener(null);
    view2131230923 = null;
    view2131230816.setOnClickListener(null);
    view2131230816 = null;
  }
}
