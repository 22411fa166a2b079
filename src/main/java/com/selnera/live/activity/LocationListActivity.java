/*
 * Shows a vertical list of place titles fetched from the server for the user's current position,
 * and hands the title the user taps back to the calling screen. onCreate builds the shared data
 * list and the adapter over it, then initData sets up the RecyclerView and posts uid, token,
 * coordinates and street keyword from AppConfig. When ret is 200, the handler fills the list from
 * data.info[].title and only then attaches the adapter. A tap on a row goes through the adapter's
 * callback to onSetResult, which returns the title as the "street" extra and closes the activity.
 */
package com.selnera.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.jpush.http.AsyncHttpClient;
import com.loopj.android.jpush.http.JsonHttpResponseHandler;
import com.loopj.android.jpush.http.RequestParams;
import com.selnera.live.AppConfig;
import com.selnera.live.R;
import com.selnera.live.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationListActivity extends AppCompatActivity{
    RecyclerView list;
    LocatoinListAdapter adapter;
    AsyncHttpClient client;
    /**
     * Shared by reference with the adapter, so titles added in the response handler are what the
     * adapter shows, without any copying.
     */
    List<String> data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_list_layout);
        list = findViewById(R.id.location_list);
        data = new ArrayList<>();
        client = new AsyncHttpClient();
        // The adapter exists before any response arrives, so initData can register its callback
        // right after starting the asynchronous request.
        adapter = new LocatoinListAdapter(data,this);
        initData();
    }
    void initData(){
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(manager);
        list.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL));
        RequestParams params = new RequestParams();
        params.add("uid", AppConfig.getInstance().getUid());
        params.add("token",AppConfig.getInstance().getToken());
        params.add("lon",AppConfig.getInstance().getLng()+"");
        params.add("lat",AppConfig.getInstance().getLat()+"");
        params.add("keyword",AppConfig.getInstance().getStreet());
        // The post returns at once, so the setCallback call below runs before this handler does.
        client.post(this, "https://www.live-app.example/api/public/?service=User.getLocation", params,new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("listdata",String.valueOf(response));
                try {
                    // Rows are added only when ret is 200; with any other code the list stays
                    // empty and no adapter is attached, so the screen stays blank.
                    if(response.getInt("ret") == 200){
                        // The get* calls throw JSONException on a missing key or wrong type; the
                        // catch only logs it, so titles added before the bad entry stay in data
                        // and the adapter is not attached.
                        JSONArray ja = response.getJSONObject("data").getJSONArray("info");
                        for(int n = 0;n<ja.length();n++){
                            JSONObject jo = ja.getJSONObject(n);
                            data.add(jo.getString("title"));
                        }
                        // Attaching the adapter after the loop means the RecyclerView first asks
                        // getItemCount when data is already full, so no notify call is needed.
                        list.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Failure has only the default handling: nothing is shown and the list stays empty.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
        adapter.setCallback(new LocatoinListAdapter.LocationCallback() {
            @Override
            public void onBack(String s) {
                onSetResult(s);
            }
        });
    }
    void onSetResult(String s){
        Intent i = new Intent();
        i.putExtra("street",s);
        // The caller must look for result code 28, not RESULT_OK, to read the "street" extra.
        setResult(28,i);
        finish();
    }
    /**
     * Binds each title to a row and reports taps through LocationCallback; it holds the same list
     * object the activity fills.
     */
    static class LocatoinListAdapter extends RecyclerView.Adapter<LocatoinListAdapter.ItemViewHolder>{
        List<String> data;
        LocationCallback callback;
        Context context;

        public LocatoinListAdapter(List<String> data, Context context) {
            this.data = data;
            this.context = context;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.location_list_item,parent,false);
            return new ItemViewHolder(view);
        }
        void setCallback(LocationCallback callback){
            this.callback = callback;
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, int position) {
            holder.street.setText(data.get(position));
            // A new listener is set on every bind, replacing the one left by the holder's earlier
            // position. It reads the holder's current text at click time, so a recycled row
            // reports the title it now shows.
            holder.location_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Until setCallback has been called, taps are ignored.
                    if(callback!=null){
                        callback.onBack(holder.street.getText().toString());
                    }
                }
            });
        }
        @Override
        public int getItemCount() {
            return data.size();
        }
        class ItemViewHolder extends RecyclerView.ViewHolder{
            TextView street;
            LinearLayout location_layout;
            public ItemViewHolder(View itemView) {
                super(itemView);
                street = itemView.findViewById(R.id.street_tv);
                location_layout = itemView.findViewById(R.id.location_item);
            }
        }
        /**
         * Implemented by the activity to receive the tapped title.
         */
        interface LocationCallback{
            void onBack(String s);
        }
    }
}
