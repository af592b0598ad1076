package com.fenrivex;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrivex.adapter.MyLocalSaveAdapter;
import com.fenrivex.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Lists the values stored in the "local_path" preferences file, one row per saved entry.
 */
public class MySaveLocalActivity extends Activity  {
    private boolean isLoadingMore = true;
    private boolean isloading = false;
    private boolean isFinished = false;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.right_btn)
    ImageButton rightBtn;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.path)
    TextView pathTV;
    private ArrayList<String> infos = new ArrayList<>();
    private int countResume = 0;
    private MyLocalSaveAdapter adapter;
    public int getLayout() {
        return R.layout.activity_template;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        initData();
        pathTV.setVisibility(View.GONE);
        title.setText("我剪辑的音频");
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //MyLocalSaveAdapter这是自定义类，继承RecyclerView.Adapter
        adapter = new MyLocalSaveAdapter(this,infos);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //移到最后一条index刚好等于总条数-1
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // Fires only when scrolling down with the last item visible; isLoadingMore is
                // cleared on the first hit and never set back here, so later hits only log.
                if (lastVisibleItem >= totalItemCount - 1 && dy > 0) {
                    Log.d("RingIngActivity", "loading more...." + isLoadingMore);
                    if (isLoadingMore) {
                        isLoadingMore = false;
                        Log.d("RingIngActivity", "loading more....");
                    }
                }
            }
        });
    }

    private void initData() {
        SharedPreferencesUtil sh = new SharedPreferencesUtil(this,"local_path");
        // The cast assumes every stored value is a String; a value of another type would fail when
        // read into infos.
        Map<String, String> maps = (Map<String, String>) sh.getAll();
        // Iteration follows the map's key order, so row order is not the order entries were saved
        // in.
        for (String key : maps.keySet()) {
            infos.add(maps.get(key));

        }
        // An empty store still builds the list; the toast is the only sign that nothing was saved.
        if(maps.size()<1){
            Toast.makeText(this,"还没有保存的音频哦~",Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onResume(){
        super.onResume();
    }

    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }

}
