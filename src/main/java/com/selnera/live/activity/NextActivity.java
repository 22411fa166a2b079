/*
 * Shows a two-column grid of videos for the term whose id and title come from the launching
 * intent, with pull-to-refresh and paged load-more. onCreate wires the views and refresh events,
 * then initData loads page 1 with 20 items. getData loads a given page and then ends the refresh
 * or load-more state according to its type. Both add the parsed VideoBean items to the list the
 * adapter shows, and store that list in VideoStorge under "videoSearch".
 */
package com.selnera.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.google.gson.Gson;
import com.loopj.android.jpush.http.AsyncHttpClient;
import com.loopj.android.jpush.http.JsonHttpResponseHandler;
import com.loopj.android.jpush.http.RequestParams;
import com.selnera.live.R;
import com.selnera.live.adapter.Garden2Adapter;
import com.selnera.live.bean.VideoBean;
import com.selnera.live.utils.VideoStorge;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class NextActivity extends AppCompatActivity {
    RecyclerView video_list;
    TextView title_tv;
    EasyRefreshLayout refreshLayout;
    AsyncHttpClient client;
    List<VideoBean> list;
    Garden2Adapter adapter;
    /**
     * Kept so every request can read the "id" extra as term_id.
     */
    Intent i;
    /**
     * Last page requested: reset to 1 on refresh and increased before each load-more.
     */
    int page = 1;
    int limit = 20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next);
        i = getIntent();
        refreshLayout = findViewById(R.id.refresh);
        title_tv = findViewById(R.id.titleView);
        video_list = findViewById(R.id.video_list);
        client = new AsyncHttpClient();
        list = new ArrayList<>();
        // The adapter shares this list, so appends followed by notifyDataSetChanged redraw the
        // grid.
        adapter = new Garden2Adapter(this, list);
        video_list.setAdapter(adapter);
        title_tv.setText(i.getStringExtra("title"));
        GridLayoutManager manager = new GridLayoutManager(this,2);
        video_list.setLayoutManager(manager);
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // After the first load page is 1, so the first load-more asks for page 2.
                page = page+1;
                getData(page,limit,2);
                // loadNothing runs right after the request starts; when the response arrives,
                // getData calls loadNothing or loadMoreComplete again depending on the page size.
                refreshLayout.loadNothing();
            }

            @Override
            public void onRefreshing() {
                page = 1;
                // The grid is emptied at once, before the request; the page-1 response then fills
                // it again.
                list.clear();
                adapter.notifyDataSetChanged();
                getData(1,limit,1);
                // Called here without waiting for the response, and again by getData for type 1.
                refreshLayout.refreshComplete();
            }
        });
        initData();
    }

    void initData(){
        RequestParams params1 = new RequestParams();
        params1.add("type","2");
        params1.add("term_id",i.getStringExtra("id"));
        // These literals equal the starting values of limit and page; getData sends the field
        // values instead.
        params1.add("limit","20");
        params1.add("page","1");
        client.post(this, "http://www.live-app.example/api/public/?service=Search.getVideoLists",params1,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("圈子详情",String.valueOf(response));
                // Items are read from data.info; each one is appended, so this load builds on
                // whatever the list already holds.
                JSONArray jsonArray = response.optJSONObject("data").optJSONArray("info");
                for (int o = 0;o<jsonArray.length();o++){
                    JSONObject jso = jsonArray.optJSONObject(o);
                    Gson gson = new Gson();
                    // Each element is turned back into JSON text and parsed by Gson into a
                    // VideoBean.
                    VideoBean videoBean = gson.fromJson(String.valueOf(jso),VideoBean.class);
                    list.add(videoBean);
                }
                // Stores the list again after every page, under the same key.
                VideoStorge.getInstance().put("videoSearch",list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Failure only logs the error body; the list and refresh state are left as they
                // were.
                Log.d("LiveApp",String.valueOf(errorResponse));
            }
        });
    }
    // type: 1 = refresh, 2 = load more
    void getData(int page,int limit ,final int type){
        // The page and limit parameters hide the fields of the same name; the request uses the
        // values passed in.
        RequestParams params1 = new RequestParams();
        params1.add("type","2");
        params1.add("term_id",i.getStringExtra("id"));
        params1.add("limit",""+limit);
        params1.add("page",""+page);
        client.post(this, "http://www.live-app.example/api/public/?service=Search.getVideoLists",params1,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("圈子详情",String.valueOf(response));
                JSONArray jsonArray = response.optJSONObject("data").optJSONArray("info");
                for (int o = 0;o<jsonArray.length();o++){
                    JSONObject jso = jsonArray.optJSONObject(o);
                    Gson gson = new Gson();
                    VideoBean videoBean = gson.fromJson(String.valueOf(jso),VideoBean.class);
                    list.add(videoBean);
                }
                VideoStorge.getInstance().put("videoSearch",list);
                adapter.notifyDataSetChanged();
                switch (type){
                    case 1:
                        refreshLayout.refreshComplete();
                        break;
                    case 2:
                        // An empty page tells the layout there is nothing more to load. page is
                        // not stepped back, so the next load-more asks for the page after it.
                        if(jsonArray.length()==0){
                            refreshLayout.loadNothing();
                        }else {
                            refreshLayout.loadMoreComplete();
                        }
                        break;
                    // Any other type value adds the data but leaves the refresh state alone.
                    default:
                        break;

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("LiveApp",String.valueOf(errorResponse));
            }
        });
    }
}
