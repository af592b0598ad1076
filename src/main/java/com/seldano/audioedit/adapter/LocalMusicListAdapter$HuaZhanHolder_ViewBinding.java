/*
 * Looks up the four row views of a local-music row holder by id and stores them in the holder's
 * fields, and clears them again on unbind.
 */
package com.seldano.audioedit.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldano.audioedit.R;

public class LocalMusicListAdapter$HuaZhanHolder_ViewBinding implements Unbinder {
  private LocalMusicListAdapter.HuaZhanHolder target;

  /**
   * Each lookup is required and typed: a missing id or a view of another class throws, and the
   * quoted field name goes into that error message.
   */
  public LocalMusicListAdapter$HuaZhanHolder_ViewBinding(LocalMusicListAdapter.HuaZhanHolder target,
      View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.song_title, "field 'titleView'", TextView.class);
    target.songPathView = Utils.findRequiredViewAsType(source, R.id.song_path, "field 'songPathView'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.viewAll = Utils.findRequiredViewAsType(source, R.id.row_all, "field 'viewAll'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LocalMusicListAdapter.HuaZhanHolder target = this.target;
    // A second unbind call fails here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.songPathView = null;
    target.checkBox = null;
    target.viewAll = null;
  }
}
