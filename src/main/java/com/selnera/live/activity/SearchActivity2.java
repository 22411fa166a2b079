package com.selnera.live.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.selnera.live.R;
import com.selnera.live.adapter.Garden2Adapter;
import com.selnera.live.bean.VideoBean;
import com.selnera.live.http.HttpCallback;
import com.selnera.live.http.HttpUtil;
import com.selnera.live.utils.ToastUtil;
import com.selnera.live.utils.VideoStorge;
import com.selnera.live.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 按关键词搜索视频
 */
public class SearchActivity2 extends AbsActivity {

    private EditText edit_search;
    private Garden2Adapter mAdapter;
    private List<VideoBean> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.search));
        edit_search = findViewById(R.id.edit_search);
        RecyclerView video_list = findViewById(R.id.video_list);
        video_list.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new Garden2Adapter(this, mList);
        video_list.setAdapter(mAdapter);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        String keyword = edit_search.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.show(WordUtil.getString(R.string.please_input_keyword));
            return;
        }
        HttpUtil.searchVideo(keyword, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                mList.clear();
                for (String s : info) {
                    mList.add(JSON.parseObject(s, VideoBean.class));
                }
                VideoStorge.getInstance().put("videoSearch", mList);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
