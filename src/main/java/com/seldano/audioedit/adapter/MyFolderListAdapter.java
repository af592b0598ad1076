/*
 * Lists RingInfo entries with a play toggle, a ring-setting action and a cut action per row. Play
 * state is a flag on each RingInfo: the play listener flips it, drives the shared AudioPlayer and
 * repaints the play buttons, while the completion listener set in the constructor clears every
 * flag and redraws the list. The ring-setting tap hands the RingInfo to the caller's Handler as
 * message 2, and the cut tap opens VideoEditActivity with a Song built from the entry. playViews
 * records the play button last bound at each position so the icons can be repainted when another
 * row starts.
 */
package com.seldano.audioedit.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldano.audioedit.R;
import com.seldano.audioedit.activity.VideoEditActivity;
import com.seldano.audioedit.bean.RingInfo;
import com.seldano.audioedit.bean.Song;
import com.seldano.audioedit.util.AudioPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的铃声列表的使用
 */
public class MyFolderListAdapter extends RecyclerView.Adapter {

    private LayoutInflater mLayoutInflater;
    private List<RingInfo> infos;
    private AudioPlayer player;
    private Context context;
    /**
     * Receives ring-setting requests; it must be set before a ring-setting tap, because the
     * listener calls it without a null check.
     */
    private Handler handler;

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * player must not be null, since its MediaPlayer gets a completion listener here; that
     * listener replaces any earlier one on the same MediaPlayer.
     */
    public MyFolderListAdapter(Context context, final List<RingInfo> infos, AudioPlayer player){
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.infos = infos;
        this.player = player;
        player.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When a track finishes, no row is playing, so all flags go false and
                // notifyDataSetChanged rebinds every row with the not-playing icon.
                for (int i = 0; i <infos.size() ; i++) {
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
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

        View rootView;

        switch (viewType){
            case 0:
                rootView = mLayoutInflater.inflate(R.layout.adapter_myfolder_list, parent, false);
                return new HuaZhanHolder(rootView);
            default:
                rootView = mLayoutInflater.inflate(R.layout.adapter_myfolder_list, parent, false);
                return new HuaZhanHolder(rootView);
        }
    }

    public static class HuaZhanHolder extends RecyclerView.ViewHolder{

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
        TextView settingRingView;
        @BindView(R.id.cut)
        TextView cutView;

        HuaZhanHolder(View rootView){
            super(rootView);
            ButterKnife.bind(this, rootView);
        }

    }


    /**
     * Maps an adapter position to the play button most recently bound for it; setPlayViewState
     * walks these to repaint icons.
     */
    private HashMap<Integer, ImageButton> playViews = new HashMap<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){

        switch (getItemViewType(position)){
            case 0:
                final HuaZhanHolder huaZhanHolder = (HuaZhanHolder)holder;

                RingInfo ringInfo = infos.get(position);
                huaZhanHolder.nameView.setText(ringInfo.getTitle());
                huaZhanHolder.singerView.setText(ringInfo.getAudiourl());
                playViews.put(position, huaZhanHolder.playView);
                // A row whose flag is set shows icon_play and any other shows icon_pause; the
                // click handler and setPlayViewState use the same pairing.
                if(ringInfo.isPlay()){
                    huaZhanHolder.playView.setImageResource(R.mipmap.icon_play);
                }else{
                    huaZhanHolder.playView.setImageResource(R.mipmap.icon_pause);
                }
                // The position lives in the tag so the click reads the index from this view's
                // latest bind.
                huaZhanHolder.playView.setTag(position);
                huaZhanHolder.playView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int)v.getTag();
                        RingInfo info = infos.get(position);
                        // Tapping the playing row pauses the player and switches only this row's
                        // icon back.
                        if(info.isPlay()){
                            info.setPlay(false);
                            player.pause();
                            huaZhanHolder.playView.setImageResource(R.mipmap.icon_pause);
                        }else{
                            // Only one row plays, so every other row's flag is cleared with its icon.
                            for (RingInfo other : infos) {
                                other.setPlay(false);
                            }
                            info.setPlay(true);
                            player.playUrl(info.getAudiourl());
                            player.play();
                            // Repaints the icons after the flags are set, so the tapped button
                            // shows playing and every other recorded button shows not playing.
                            setPlayViewState(v);
                        }
                    }
                });
                huaZhanHolder.settingRingView.setTag(position);
                huaZhanHolder.settingRingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int)v.getTag();
                        RingInfo info = infos.get(position);
                        // The message carries what 2 and the RingInfo object itself, so the
                        // receiver reads the title and audio url from that entry.
                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        info.setAudiourl(info.getAudiourl());
                        msg.obj = info;
                        handler.sendMessage(msg);
                    }
                });

                huaZhanHolder.cutView.setTag(position);
                huaZhanHolder.cutView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int)v.getTag();
                        RingInfo ringInfo = infos.get(position);
                        // The cut screen takes a Song, so the ring's audio url becomes the path
                        // and its title the song name before it is put in the intent as "song".
                        Song song = new Song();
                        song.setPath(ringInfo.getAudiourl());
                        song.setSong(ringInfo.getTitle());
                        // 剪切铃声
                        Intent intent = new Intent(context, VideoEditActivity.class);
                        intent.putExtra("song", song);
                        context.startActivity(intent);
                    }
                });

                break;
            default:
                break;
        }

    }

    /**
     * Compares by reference: only the button that was clicked gets icon_play, and each other
     * recorded button gets icon_pause.
     */
    private void setPlayViewState(View v){
        for (Map.Entry<Integer, ImageButton> entry : playViews.entrySet()) {
            ImageButton value = entry.getValue();
            if(v == value){
                value.setImageResource(R.mipmap.icon_play);
            }else{
                value.setImageResource(R.mipmap.icon_pause);
            }
        }
    }

}
