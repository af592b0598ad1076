/*
 * ButterKnife binding for ShanpingActivity. It looks up the logo, text and ad container by id and
 * stores them in the activity; no click handlers are bound. unbind nulls those fields and throws
 * if called a second time.
 */
package com.seldano.audioedit.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldano.audioedit.R;

public class ShanpingActivity_ViewBinding implements Unbinder {
  private ShanpingActivity target;

  @UiThread
  public ShanpingActivity_ViewBinding(ShanpingActivity target) {
    // Searches from the decor view, so the layout must already be set, as it is before
    // ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShanpingActivity_ViewBinding(ShanpingActivity target, View source) {
    this.target = target;

    target.shanpingLogo = Utils.findRequiredViewAsType(source, R.id.shanping_image, "field 'shanpingLogo'", ImageView.class);
    target.shanpingText = Utils.findRequiredViewAsType(source, R.id.shanping_text, "field 'shanpingText'", TextView.class);
    target.allads = Utils.findRequiredViewAsType(source, R.id.allads, "field 'allads'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShanpingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shanpingLogo = null;
    target.shanpingText = null;
    target.allads = null;
  }
}
