/*
 * Shows a paged, pull-to-refresh list of videos for one type and term_id, fetched by HTTP POST.
 * The constructor stores the context, type, term_id and a FragmentManager. initView builds the
 * list, its adapter and click routing, and wires refresh and load-more to initData. initData posts
 * a request, replaces or extends the shared datas list with the returned rows, and hands that list
 * to the adapter. The page field links the calls: load-more asks for the page after the last one
 * requested.
 */
package com.selnera.live.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.jpush.http.AsyncHttpClient;
import com.loopj.android.jpush.http.JsonHttpResponseHandler;
import com.loopj.android.jpush.http.RequestParams;
import com.selnera.live.AppConfig;
import com.selnera.live.R;
import com.selnera.live.activity.VideoPlayActivity;
import com.selnera.live.activity.WebActivity;
import com.selnera.live.adapter.NearVideoAdapter;
import com.selnera.live.bean.VideoBean;
import com.selnera.live.custom.RefreshLayout;
import com.selnera.live.http.HttpCallback;
import com.selnera.live.http.HttpUtil;
import com.selnera.live.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeNearInfoFragment extends ChannelFragment {
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View mLoading;
    private NearVideoAdapter mNearAdapter;
    /**
     * The same list instance is given to the adapter. initData clears or appends to it in place,
     * then passes it to the adapter again.
     */
    private List<JSONObject> datas;
    private AsyncHttpClient client;
    /**
     * page is the last requested page number, kept as a string. Load-more parses it and adds one,
     * so "3" leads to a request for "4".
     */
    private String type,term_id,page;
    private VideoCommentFragment mCommentFragment;
    private VideoShareFragment3 mShareFragment;
    /**
     * Supplied by the caller and used to show both the comment dialog and the share dialog.
     */
    private FragmentManager fragmentManager;
    private Context context;

    @Override
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_channel, this);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        mLoading = findViewById(R.id.loading_reply);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The refresh layout follows this list's scrolling to decide when a pull-to-refresh or
        // load-more gesture happens.
        refreshLayout.setScorllView(recyclerView);
        refreshLayout.setRefreshEnable(true);
        refreshLayout.setLoadMoreEnable(true);

        datas = new ArrayList<>();
        client = new AsyncHttpClient();

        mNearAdapter = new NearVideoAdapter(getContext(),datas,term_id);
        recyclerView.setAdapter(mNearAdapter);
        mNearAdapter.setOnClickListener(new NearVideoAdapter.onItemClick() {
            @Override
            public void onItemClick(VideoBean bean, int position) {
                // Items under term_id "29" open a web page with the item's href and title; every
                // other term_id opens the video player at the tapped position.
                if (term_id.equals("29")){
                    Intent i = new Intent(context,WebActivity.class);
                    i.putExtra("url",bean.getHref());
                    i.putExtra("title",bean.getTitle());
                    context.startActivity(i);
                }else {
                    VideoPlayActivity.forwardVideoPlay(getContext(),"videoNear",position,1,bean.getUserinfo(),bean.getIsattent());
                }
            }

            @Override
            public void onMsgClick(VideoBean bean) {
                // Each tap builds a new comment dialog whose arguments are the video id, the owner
                // uid and fullScreen set to false.
                mCommentFragment = new VideoCommentFragment();
                Bundle bundle = new Bundle();
                bundle.putString("videoId",bean.getId());
                bundle.putString("uid",bean.getUid());
                bundle.putBoolean("fullScreen",false);
                mCommentFragment.setArguments(bundle);
                if (!mCommentFragment.isAdded()) {
                    mCommentFragment.show(fragmentManager, "HomeNearFragment");
                }
            }

            @Override
            public void onShare(VideoBean bean) {
                // The share dialog receives the whole VideoBean as a parcelable. Once sharing
                // succeeds, the share is reported for that video id through
                // HttpUtil.setVideoShare.
                mShareFragment = new VideoShareFragment3();
                Bundle bundle = new Bundle();
                bundle.putParcelable("videoBean",bean);
                mShareFragment.setArguments(bundle);
                mShareFragment.setActionListener(new VideoShareFragment3.ActionListener() {
                    @Override
                    public void onShareSuccess() {
                        HttpUtil.setVideoShare(bean.getId(), new HttpCallback() {

                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                if (code == 0 && info.length > 0) {

                                }
                            }
                        });
                    }
                });
                if (!mShareFragment.isAdded()) {
                    mShareFragment.show(fragmentManager, "VideoShareFragment");
                }
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always asks for page "1", and a successful reply to that request clears
                // the old rows.
                initData("1");
            }

            @Override
            public void onLoadMore() {
                initData(String.valueOf(Integer.parseInt(page)+1));
            }
        });
    }

    public HomeNearInfoFragment(Context context,String type,String  term_id,FragmentManager fragmentManager){
        super(context);
        this.context = context;
        this.type = type ;
        this.term_id = term_id;
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected void initData(String page){

        // The page is recorded when the request is sent, before any reply arrives.
        this.page = page;
        RequestParams params = new RequestParams();
        params.put("uid", AppConfig.getInstance().getUid());
        params.put("type",type);
        params.put("term_id",term_id);
        // Each request asks for at most 10 rows per page.
        params.put("limit","10");
        params.put("page",page);
        client.post(getContext(), "http://www.api-host.example/api/public/?service=Videoterm.getVideoLists", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Only a ret value of "200" updates the list. Any other value leaves the rows as
                // they are, and onFinish still runs.
                if (response.optString("ret").equals("200")){
                    try {
                        // If the data or info key is missing, this throws before the list is
                        // cleared.
                        JSONArray jsar = response.getJSONObject("data").getJSONArray("info");
                        // Page "1" replaces the rows; any other page appends to them. For example,
                        // page "2" returning 10 rows grows a 10-row list to 20.
                        if (page.equals("1")) {
                            datas.clear();
                        }
                        for (int n= 0 ; n<jsar.length() ; n++){
                            datas.add(jsar.getJSONObject(n));
                        }
                        // This builds the adapter here only if none exists yet; otherwise the
                        // existing adapter gets the updated list.
                        if (mNearAdapter == null){
                            mNearAdapter = new NearVideoAdapter(getContext(),datas,term_id);
                            recyclerView.setAdapter(mNearAdapter);
                        }else {
                            mNearAdapter.setNearVideoAdapter(datas);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // This overload handles an error whose body parsed as JSON and shows the network error
            // text. The next overload handles a non-JSON body and shows the server error text.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(getContext(), WordUtil.getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Toast.makeText(getContext(), WordUtil.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mLoading.getVisibility() == View.VISIBLE) {
                    mLoading.setVisibility(View.INVISIBLE);
                }
                refreshLayout.completeRefresh();
            }
        });
    }
}
