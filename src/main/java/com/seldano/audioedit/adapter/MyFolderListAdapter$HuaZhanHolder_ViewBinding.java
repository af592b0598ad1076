/*
 * Looks up the seven views of a ring-list row holder by id, including the play button and the
 * ring-setting and cut text views, and stores them in the holder's fields; unbind clears all of
 * them.
 */
package com.seldano.audioedit.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldano.audioedit.R;

public class MyFolderListAdapter$HuaZhanHolder_ViewBinding implements Unbinder {
  private MyFolderListAdapter.HuaZhanHolder target;

  /**
   * Each view is required and must have the given class, otherwise the lookup throws with the
   * quoted field name in its message.
   */
  public MyFolderListAdapter$HuaZhanHolder_ViewBinding(MyFolderListAdapter.HuaZhanHolder target,
      View source) {
    this.target = target;

    target.nameView = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'nameView'", TextView.class);
    target.singerView = Utils.findRequiredViewAsType(source, R.id.song_singer, "field 'singerView'", TextView.class);
    target.playView = Utils.findRequiredViewAsType(source, R.id.play, "field 'playView'", ImageButton.class);
    target.thumbView = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumbView'", ImageView.class);
    target.viewAll = Utils.findRequiredViewAsType(source, R.id.row_all, "field 'viewAll'", RelativeLayout.class);
    target.settingRingView = Utils.findRequiredViewAsType(source, R.id.setting_ring, "field 'settingRingView'", TextView.class);
    target.cutView = Utils.findRequiredViewAsType(source, R.id.cut, "field 'cutView'", TextView.class);
  }

  @Override
  public void unbind() {
    MyFolderListAdapter.HuaZhanHolder target = this.target;
    // Unbind works once; after target is nulled a second call throws instead of touching the
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.singerView = null;
    target.playView = null;
    target.thumbView = null;
    target.viewAll = null;
    target.settingRingView = null;
    target.cutView = null;
  }
}
