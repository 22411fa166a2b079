/*
 * Home-style screen with a search entry, one banner image and three horizontal lists, filled by
 * four POST requests to the app server. onCreate gives each list a horizontal layout manager and
 * spacing decoration, then initdata fires all four requests at once, so they may finish in any
 * order. Each success callback parses the JSON, appends to its list field and sets a new adapter.
 * The banner opens its url in a WebActivity on tap. The salon entries are parsed into VideoBean
 * objects and also stored under "videoSearch". onDestroy cancels every request made by the shared
 * client.
 */
package com.selnera.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.loopj.android.jpush.http.AsyncHttpClient;
import com.loopj.android.jpush.http.JsonHttpResponseHandler;
import com.loopj.android.jpush.http.RequestParams;
import com.selnera.live.DensityUtils;
import com.selnera.live.HorItemDecoration;
import com.selnera.live.R;
import com.selnera.live.adapter.Garden2Adapter;
import com.selnera.live.adapter.GardenAdapter;
import com.selnera.live.bean.VideoBean;
import com.selnera.live.utils.VideoStorge;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class GardenActivity extends AppCompatActivity {

    /**
     * dichan_list shows Search.getLists with parent 24, selnera_list the same service with parent
     * 25, and shalong_list the salon list.
     */
    RecyclerView dichan_list,selnera_list,shalong_list;
    ImageView kanfang_iv,paike_iv,guanggao_iv1,dichan_iv;
    LinearLayout search_layout;
    /**
     * One client serves all requests, so a single cancelAllRequests call in onDestroy covers them
     * all.
     */
    AsyncHttpClient client;
    /**
     * The two JSON lists keep raw server objects for GardenAdapter; shalong_data keeps parsed
     * beans for Garden2Adapter. Each callback appends to its own list.
     */
    List<JSONObject> dichan_data,fengyun_data;
    List<VideoBean> shalong_data;
    HorItemDecoration itemDecoration,itemDecoration1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garden);

        // Three separate managers are needed because a RecyclerView layout manager can be attached
        // to only one RecyclerView at a time.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(GardenActivity.this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(GardenActivity.this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(GardenActivity.this);
        linearLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);

        search_layout = findViewById(R.id.search_layout);
        dichan_list = findViewById(R.id.dichan_list);
        selnera_list = findViewById(R.id.selnera_list);
        guanggao_iv1 = findViewById(R.id.guanggao1_iv);
        shalong_list = findViewById(R.id.shalong_list);
        dichan_iv = findViewById(R.id.dichan_iv);
        kanfang_iv = findViewById(R.id.kanfang_iv);
        paike_iv = findViewById(R.id.paike_iv);
        client = new AsyncHttpClient();

        dichan_list.setLayoutManager(linearLayoutManager1);
        selnera_list.setLayoutManager(linearLayoutManager2);
        shalong_list.setLayoutManager(linearLayoutManager3);
        dichan_data = new ArrayList<>();
        fengyun_data = new ArrayList<>();
        shalong_data = new ArrayList<>();

        // Spacing values 10f for the first two lists and 2f for the salon list are passed through
        // DensityUtils.dip2px before building each HorItemDecoration.
        itemDecoration = new HorItemDecoration(DensityUtils.dip2px(GardenActivity.this,10f));
        itemDecoration1 = new HorItemDecoration(DensityUtils.dip2px(GardenActivity.this,3f));
        dichan_list.addItemDecoration(itemDecoration);
        selnera_list.addItemDecoration(itemDecoration);
        HorItemDecoration itemDecoration3 = new HorItemDecoration(DensityUtils.dip2px(GardenActivity.this,2f));
        shalong_list.addItemDecoration(itemDecoration3);

        // Tapping the search bar opens SearchActivity2; no search happens on this screen.
        search_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GardenActivity.this, SearchActivity2.class));
            }
        });

        // Requests start only after every list, data list and view is ready, because the callbacks
        // write straight into them.
        initdata();
    }


    void initdata(){

        RequestParams params1 = new RequestParams();
        // limit 1 asks for a single banner; only the entry at index 0 is used.
        params1.put("limit","1");
        client.post(GardenActivity.this,"http://www.app-server.example/api/public/?service=Banner.getLists",params1,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                Log.d("Garden", String.valueOf(response));
                super.onSuccess(statusCode, headers, response);
                JSONObject data = response.optJSONObject("data");
                // If data, info or its first entry is missing, the method returns before loading
                // an image or setting a click listener, so the banner stays blank and inert.
                if (data == null || data.optJSONArray("info") == null || data.optJSONArray("info").optJSONObject(0) == null) {
                    return;
                }
                Glide.with(GardenActivity.this).load(response.optJSONObject("data").optJSONArray("info").optJSONObject(0).optString("banner_url"))
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(guanggao_iv1);
                guanggao_iv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(GardenActivity.this,WebActivity.class);
                        // The url is read from the captured response when the banner is tapped,
                        // not when it loaded.
                        i.putExtra("url",response.optJSONObject("data").optJSONArray("info").optJSONObject(0).optString("url"));
                        i.putExtra("title","");
                        startActivity(i);
                    }
                });

            }

            // A failed banner request only runs the default handling, so the banner stays empty.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });

        RequestParams params = new RequestParams();
        // type 2 with parent 24 fills the first list; the next request repeats this with parent 25
        // for the second.
        params.add("type","2");
        params.add("parent","24");
        client.post(GardenActivity.this,"http://www.app-server.example/api/public/?service=Search.getLists",params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("地产圈", String.valueOf(response));

                // Each info entry is kept as its raw JSONObject and handed to GardenAdapter
                // without conversion.
                JSONArray info = response.optJSONObject("data").optJSONArray("info");
                for(int i=0;i<info.length();i++){
                    dichan_data.add(info.optJSONObject(i));
                }
                // A new adapter is set after the data is filled; before that the list shows
                // nothing.
                dichan_list.setAdapter(new GardenAdapter(GardenActivity.this,dichan_data));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("地产圈", String.valueOf(errorResponse));
            }


        });


        RequestParams params1_1 = new RequestParams();
        params1_1.add("type","2");
        params1_1.add("parent","25");
        client.post(GardenActivity.this,"http://www.app-server.example/api/public/?service=Search.getLists",params1_1,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("楼市风云会", String.valueOf(response));

                JSONArray info = response.optJSONObject("data").optJSONArray("info");
                for(int i=0;i<info.length();i++){
                    fengyun_data.add(info.optJSONObject(i));
                }
                selnera_list.setAdapter(new GardenAdapter(GardenActivity.this,fengyun_data));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("楼市风云会", String.valueOf(errorResponse));
            }


        });

        RequestParams params4 = new RequestParams();
        params4.add("type","2");
        // The salon list uses a different service and sends only type 2, with no parent.
        client.post(GardenActivity.this,"http://www.app-server.example/api/public/?service=Search.getSalonList",params4,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("楼市沙龙", String.valueOf(response));

                JSONArray ja = response.optJSONObject("data").optJSONArray("info");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jso = ja.optJSONObject(i);
                    // Each entry is turned back into a string and parsed by Gson into a VideoBean.
                    Gson gson = new Gson();
                    VideoBean bean = gson.fromJson(String.valueOf(jso),VideoBean.class);
                    shalong_data.add(bean);
                }
                //存储本地
                VideoStorge.getInstance().put("videoSearch", shalong_data);

                // The same shalong_data list that was stored is passed to the adapter.
                shalong_list.setAdapter(new Garden2Adapter(GardenActivity.this,shalong_data));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("楼市沙龙", String.valueOf(errorResponse));
            }

        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super; passing true lets requests already in flight be interrupted.
        client.cancelAllRequests(true);
        super.onDestroy();
    }
}
