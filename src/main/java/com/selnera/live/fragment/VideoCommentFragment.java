package com.selnera.live.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selnera.live.R;
import com.selnera.live.http.HttpCallback;
import com.selnera.live.http.HttpUtil;
import com.selnera.live.utils.ToastUtil;
import com.selnera.live.utils.WordUtil;

/**
 * 视频评论：参数videoId和uid(视频作者)，列出评论并发表评论
 */
public class VideoCommentFragment extends DialogFragment {

    private String mVideoId;
    private String mUid;
    private EditText edit_comment;
    private ArrayAdapter<String> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        mVideoId = getArguments().getString("videoId");
        mUid = getArguments().getString("uid");
        mAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        ListView comment_list = view.findViewById(R.id.comment_list);
        comment_list.setAdapter(mAdapter);
        edit_comment = view.findViewById(R.id.edit_comment);
        view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        loadComments();
        return view;
    }

    private void loadComments() {
        HttpUtil.getVideoComments(mVideoId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                mAdapter.clear();
                for (String s : info) {
                    JSONObject comment = JSON.parseObject(s);
                    mAdapter.add(comment.getJSONObject("userinfo").getString("user_nicename") + "：" + comment.getString("content"));
                }
            }
        });
    }

    private void sendComment() {
        String content = edit_comment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(WordUtil.getString(R.string.please_input_comment));
            return;
        }
        HttpUtil.setComment(mVideoId, mUid, content, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    edit_comment.setText("");
                    loadComments();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
