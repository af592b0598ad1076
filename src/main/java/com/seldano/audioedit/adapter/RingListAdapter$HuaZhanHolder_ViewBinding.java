/*
 * Binds a ring row holder's seven views from its inflated layout, and later clears them. The
 * constructor finds each id in the source view and stores the typed view in the holder's field.
 * unbind first drops its holder reference and then nulls every field, so each binding can be
 * cleared only once.
 */
package com.seldano.audioedit.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldano.audioedit.R;

public class RingListAdapter$HuaZhanHolder_ViewBinding implements Unbinder {
  private RingListAdapter.HuaZhanHolder target;

  public RingListAdapter$HuaZhanHolder_ViewBinding(RingListAdapter.HuaZhanHolder target,
      View source) {
    this.target = target;

    // ButterKnife fails this lookup if the id is missing or has another view type; the quoted
    // field name goes into that error message.
    target.nameView = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'nameView'", TextView.class);
    target.singerView = Utils.findRequiredViewAsType(source, R.id.song_singer, "field 'singerView'", TextView.class);
    target.playView = Utils.findRequiredViewAsType(source, R.id.play, "field 'playView'", ImageButton.class);
    target.thumbView = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumbView'", ImageView.class);
    target.viewAll = Utils.findRequiredViewAsType(source, R.id.row_all, "field 'viewAll'", RelativeLayout.class);
    target.settingRingView = Utils.findRequiredViewAsType(source, R.id.setting_ring, "field 'settingRingView'", LinearLayout.class);
    target.settingCaiRingView = Utils.findRequiredViewAsType(source, R.id.setting_cai_ring, "field 'settingCaiRingView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RingListAdapter.HuaZhanHolder target = this.target;
    // A second call finds the reference already null and throws, so unbind must run at most once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.singerView = null;
    target.playView = null;
    target.thumbView = null;
    target.viewAll = null;
    target.settingRingView = null;
    target.settingCaiRingView = null;
  }
}
