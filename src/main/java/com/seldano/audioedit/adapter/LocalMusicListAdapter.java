/*
 * Shows a list of Song rows where tapping a row plays its path through the shared AudioPlayer, and
 * tapping the checkbox toggles the song's check flag, capped at selectMaxNumber checked songs.
 * Every row uses one layout and one holder type, whose views ButterKnife binds in the holder
 * constructor. Selection lives in the Song objects of the list passed in, so the caller reads the
 * choices back from that same list.
 */
package com.seldano.audioedit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldano.audioedit.R;
import com.seldano.audioedit.bean.Song;
import com.seldano.audioedit.util.AudioPlayer;

import java.util.List;

/**
 * 本地音乐列表的使用
 */
public class LocalMusicListAdapter extends RecyclerView.Adapter {

    private LayoutInflater mLayoutInflater;
    private List<Song> infos;
    private AudioPlayer player;
    private Context context;
    //最多可以有几个选择
    private int selectMaxNumber = 1;

    public int getSelectMaxNumber() {
        return selectMaxNumber;
    }

    /**
     * No check is made here; a value of zero or less makes every attempt to check an unchecked
     * song fail, because checkTotal is never below zero.
     */
    public void setSelectMaxNumber(int selectMaxNumber) {
        this.selectMaxNumber = selectMaxNumber;
    }

    /**
     * The list is held, not copied, so the check flags set by taps change the caller's Song
     * objects; player may be null, in which case row taps play nothing.
     */
    public LocalMusicListAdapter(Context context, List<Song> infos, AudioPlayer player){
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.infos = infos;
        this.player = player;
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Always 0, so onCreateViewHolder and onBindViewHolder only take their case 0 branch.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

        View rootView;

        switch (viewType){
            case 0:
                rootView = mLayoutInflater.inflate(R.layout.media_select_row, parent, false);
                return new HuaZhanHolder(rootView);
            default:
                rootView = mLayoutInflater.inflate(R.layout.media_select_row, parent, false);
                return new HuaZhanHolder(rootView);
        }
    }

    public static class HuaZhanHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.song_title)
        TextView titleView;
        @BindView(R.id.song_path)
        TextView songPathView;
        @BindView(R.id.checkbox)
        CheckBox checkBox;
        @BindView(R.id.row_all)
        RelativeLayout viewAll;

        HuaZhanHolder(View rootView){
            super(rootView);
            ButterKnife.bind(this, rootView);
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){

        switch (getItemViewType(position)){
            case 0:
                final HuaZhanHolder huaZhanHolder = (HuaZhanHolder)holder;
                final Song song = infos.get(position);
                huaZhanHolder.songPathView.setText(song.getPath());
                huaZhanHolder.titleView.setText(song.getSong());
                // The position is kept in the view tag and read back in the listener, so the click
                // uses the index from this view's latest bind.
                huaZhanHolder.viewAll.setTag(position);
                huaZhanHolder.viewAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int)v.getTag();
                        Log.d("LocalMusicListAdapter","position:"+position);
                        Song song = infos.get(position);
                        if(player!=null){
                            // Songs with a null or empty path are skipped rather than handed to
                            // the player.
                            if(!TextUtils.isEmpty(song.getPath())){
                                player.playUrl(song.getPath());
                                player.play();
                            }
                        }
                    }
                });
                Log.d("LocalMusicListAdapter","position:"+position+",song = "+song.toString());
                // The box state is set on every bind so a recycled row does not keep the previous
                // song's tick.
                if(song.isCheck()){
                    huaZhanHolder.checkBox.setChecked(true);
                }else{
                    huaZhanHolder.checkBox.setChecked(false);
                }
                huaZhanHolder.checkBox.setTag(position);
                huaZhanHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int)v.getTag();
                        // Counts checked songs across the whole list, not just visible rows; with
                        // selectMaxNumber 1 and one song checked, tapping another unchecked song
                        // gives checkTotal 1 >= 1 and is refused, while tapping the checked one
                        // unchecks it.
                        int checkTotal = 0;
                        for (Song song: infos) {
                            if(song.isCheck()){
                                checkTotal++;
                            }
                        }
                        if(checkTotal>=selectMaxNumber&&!infos.get(position).isCheck()){
                            String maxStr = context.getString(R.string.max_select);
                            String contentStr = String.format(maxStr,selectMaxNumber);
                            Toast.makeText(context,contentStr,Toast.LENGTH_SHORT).show();
                            // The CheckBox has already flipped itself before onClick runs, so it
                            // must be set back to unchecked when the selection is refused.
                            huaZhanHolder.checkBox.setChecked(false);
                        }else{
                            infos.get(position).setCheck(!infos.get(position).isCheck());
                        }
                    }
                });
                break;
            default:
                break;
        }

    }

}
