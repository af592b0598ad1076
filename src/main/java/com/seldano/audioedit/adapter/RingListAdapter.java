/*
 * Lists ring entries in a RecyclerView. Each row has a title, a singer, a play toggle and two
 * action areas, and row clicks drive a shared audio player and an OkHttp client. Binding stores
 * the row position as a tag on each clickable view, and each listener reads its position back from
 * that tag. Play state lives in each entry's flag, which the player's completion listener clears.
 * Downloads report through the handler as messages 2, 3, 4 or 5, so the handler and client must be
 * set before any download click.
 */
package com.seldano.audioedit.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.seldano.audioedit.R;
import com.seldano.audioedit.activity.HtmlActivity;
import com.seldano.audioedit.bean.RingInfo;
import com.seldano.audioedit.util.AudioPlayer;
import com.seldano.audioedit.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RingListAdapter extends RecyclerView.Adapter {

  private List<RingInfo> infos;
  private LayoutInflater mLayoutInflater;
  private Context context;
  private AudioPlayer player;
  private OkHttpClient okHttpClient;
  private Handler handler;
  /**
   * Only read and written through its accessors in this class.
   */
  private int selectMaxNumber = 1; // 最多选择条数
  /**
   * When true, rows hide both setting areas and a click anywhere on the row downloads the ring; a
   * finished download then reports message 3 instead of 2. It is read during binding, so a change
   * shows only on rows bound afterwards.
   */
  private boolean isOnlineCut;

  public boolean isOnlineCut() {
    return isOnlineCut;
  }

  public void setOnlineCut(boolean onlineCut) {
    isOnlineCut = onlineCut;
  }

  public Handler getHandler() {
    return handler;
  }

  public void setHandler(Handler handler) {
    this.handler = handler;
  }

  public OkHttpClient getOkHttpClient() {
    return okHttpClient;
  }

  public void setOkHttpClient(OkHttpClient okHttpClient) {
    this.okHttpClient = okHttpClient;
  }

  public int getSelectMaxNumber() {
    return selectMaxNumber;
  }

  public void setSelectMaxNumber(int selectMaxNumber) {
    this.selectMaxNumber = selectMaxNumber;
  }

  public static class HuaZhanHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.song_name)
    TextView nameView;
    @BindView(R.id.song_singer)
    TextView singerView;
    @BindView(R.id.play)
    ImageButton playView;
    @BindView(R.id.thumb)
    ImageView thumbView;
    @BindView(R.id.row_all)
    RelativeLayout viewAll;
    @BindView(R.id.setting_ring)
    LinearLayout settingRingView;
    @BindView(R.id.setting_cai_ring)
    LinearLayout settingCaiRingView;

    HuaZhanHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }

  }

  private RequestOptions options;
  /**
   * Keys each bound position to its row's play button; setPlayViewState walks these buttons to
   * update their icons.
   */
  private HashMap<Integer, ImageButton> playViews = new HashMap<>();

  public RingListAdapter(Context context, final List<RingInfo> infos, AudioPlayer player) {
    mLayoutInflater = LayoutInflater.from(context);
    this.context = context;
    this.infos = infos;
    this.player = player;
    // Thumbnails are cropped to circles, and the same icon shows while loading and on error.
    options = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.icon_thumb)
        .error(R.mipmap.icon_thumb);
    // Sets the shared MediaPlayer's completion listener. When playback ends, every entry's flag is
    // cleared and the whole list rebinds, so all rows show the stopped icon.
    this.player.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

      @Override
      public void onCompletion(MediaPlayer mp) {
        for (int i = 0; i < infos.size(); i++) {
          infos.get(i).setPlay(false);
        }
        notifyDataSetChanged();
      }
    });
  }

  @Override
  public int getItemCount() {
    return infos.size();
  }

  @Override
  public int getItemViewType(int position) {
    // All rows share one layout, so a single view type is enough.
    return 0;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new HuaZhanHolder(
        mLayoutInflater.inflate(R.layout.adapter_ring_list, parent, false));
  }


  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    final HuaZhanHolder huaZhanHolder = (HuaZhanHolder) holder;
    final RingInfo info = infos.get(position);
    huaZhanHolder.nameView.setText(info.getTitle());
    huaZhanHolder.singerView.setText(info.getSinger());
    // Records this position's button so a later play click can change the icons on every recorded
    // row.
    playViews.put(position, huaZhanHolder.playView);

    // The icon follows the entry's flag, so a rebind after completion or a toggle shows the
    // current state.
    if (info.isPlay()) {
      huaZhanHolder.playView.setImageResource(R.mipmap.icon_play);
    } else {
      huaZhanHolder.playView.setImageResource(R.mipmap.icon_pause);
    }
    if (isOnlineCut) {
      huaZhanHolder.settingCaiRingView.setVisibility(View.INVISIBLE);
      huaZhanHolder.settingRingView.setVisibility(View.INVISIBLE);
      huaZhanHolder.settingRingView.setClickable(false);
      huaZhanHolder.settingCaiRingView.setClickable(false);
      // The listener takes its position from this tag, which holds the value from the latest bind
      // of this holder.
      huaZhanHolder.viewAll.setTag(position);
      huaZhanHolder.viewAll.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int position = (int) v.getTag();
          RingInfo tempInfo = infos.get(position);
          // Message 4 goes out before the request is queued; message 2, 3 or 5 follows later from
          // the network callback.
          handler.sendEmptyMessage(4);
          downloadRing(tempInfo);
        }
      });
    }

    huaZhanHolder.playView.setTag(position);
    huaZhanHolder.playView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int position = (int) v.getTag();
        RingInfo ringInfo = infos.get(position);
        // A stopped entry clears every flag, starts its own URL and updates all icons; a playing
        // entry pauses and changes only its own icon.
        if (!ringInfo.isPlay()) {
          // Only one row plays, so every other row's flag is cleared with its icon.
          for (RingInfo other : infos) {
            other.setPlay(false);
          }
          ringInfo.setPlay(true);
          player.playUrl(ringInfo.getAudiourl());
          player.play();
          setPlayViewState(v);
        } else {
          ringInfo.setPlay(false);
          player.pause();
          huaZhanHolder.playView.setImageResource(R.mipmap.icon_pause);
        }
      }
    });


    huaZhanHolder.settingRingView.setTag(position);
    huaZhanHolder.settingRingView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int position = (int) v.getTag();
        RingInfo tempInfo = infos.get(position);
        downloadRing(tempInfo);
      }
    });

    huaZhanHolder.settingCaiRingView.setTag(position);
    huaZhanHolder.settingCaiRingView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int position = (int) v.getTag();
        RingInfo tempInfo = infos.get(position);
        // Opens HtmlActivity with a page address built from the entry's id, tagged with the
        // "from_ring" extra.
        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra("from", "from_ring");
        intent.putExtra("path_url",
            "https://iring.diyring.cc/friend/YOUR_APP_ID?wno=" + tempInfo.getId());
        context.startActivity(intent);
      }
    });
  }

  /**
   * Saves a ring's audio as "<title>.aac" in the ring storage directory, using OkHttp's background
   * thread, and reports through the handler. On success, the entry's audio URL is replaced by the
   * local path before the entry becomes the message object.
   */
  private void downloadRing(final RingInfo tempInfo) {
    String outDir = FileUtils.getRingStorageDirectory();
    // The separator makes the title a child name: "/sdcard/rings" with title "x" gives
    // "/sdcard/rings/x.aac".
    if (!outDir.endsWith(File.separator)) {
      outDir = outDir + File.separator;
    }
    final String outPath = outDir + tempInfo.getTitle() + ".aac";
    Log.d("RingListAdapter", "outPath = " + outPath);
    // A title such as "../a" gives "/sdcard/rings/../a.aac". Its canonical path "/sdcard/a.aac"
    // does not start with "/sdcard/rings/", so message 5 is sent and no request is made.
    if (!isInsideDirectory(new File(outDir), new File(outPath))) {
      handler.sendEmptyMessage(5);
      return;
    }
    Request request = new Request.Builder()
        .url(tempInfo.getAudiourl())
        .build();
    // Both callbacks run off the main thread, and results reach the UI only through handler
    // messages.
    okHttpClient.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        handler.sendEmptyMessage(5);
        Log.d("RingListAdapter", "e:" + e.toString());
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
          // An error status carries no ring; it fails like a broken download.
          if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
          }
          is = response.body().byteStream();
          response.body().contentLength();
          File file = new File(outPath);
          fos = new FileOutputStream(file);
          while ((len = is.read(buf)) != -1) {
            fos.write(buf, 0, len);
          }
          fos.flush();

          // Message 3 in online-cut mode and 2 otherwise, so the receiver can tell which flow
          // finished.
          Message message = handler.obtainMessage();
          if (isOnlineCut) {
            message.what = 3;
          } else {
            message.what = 2;
          }
          // This changes the shared list entry itself, so later play clicks on that row use the
          // saved file.
          tempInfo.setAudiourl(outPath);
          message.obj = tempInfo;
          handler.sendMessage(message);
        } catch (Exception e) {
          Log.d("RingListAdapter", "e:" + e.toString());
          // The partly written file is removed and the failure reported with message 5.
          if (fos != null) {
            // A non-null stream means the file was already created, so it is deleted.
            new File(outPath).delete();
          }
          handler.sendEmptyMessage(5);
        } finally {
          // Each close has its own try, so a failure closing the input still lets the output
          // close.
          try {
            if (is != null) {
              is.close();
            }
          } catch (IOException e) {
          }
          try {
            if (fos != null) {
              fos.close();
            }
          } catch (IOException e) {
          }
        }
      }
    });
  }

  /**
   * Compares canonical paths with a trailing separator on the base, so a sibling such as
   * "/sdcard/rings2/x.aac" does not match "/sdcard/rings/". Any IOException while resolving counts
   * as outside.
   */
  private static boolean isInsideDirectory(File dir, File file) {
    try {
      String base = dir.getCanonicalPath();
      if (!base.endsWith(File.separator)) {
        base = base + File.separator;
      }
      return file.getCanonicalPath().startsWith(base);
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * The clicked button gets the playing icon, and every other recorded button gets the paused
   * icon.
   */
  private void setPlayViewState(View v) {
    for (Map.Entry<Integer, ImageButton> entry : playViews.entrySet()) {
      ImageButton button = entry.getValue();
      if (v == button) {
        button.setImageResource(R.mipmap.icon_play);
      } else {
        button.setImageResource(R.mipmap.icon_pause);
      }
    }
  }

}
