/*
 * Lists previously saved orders from the local ORDER_LIST table, sorted by
 * DBManager.sortOrderList, and returns the tapped order to the caller as an activity result. The
 * favorite toggle is wired in every mode, while delete controls appear only in "edit" mode. Both
 * actions change the local database with raw SQL and then refresh the adapter: a delete removes
 * the one object from the adapter's list, and a toggle reloads and re-sorts the whole list. A
 * delete is also sent to a server endpoint when MyHttp.host differs from a fixed host string.
 */
package st.quick.customer.page;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import http.MyHttp;
import http.MyHttpResponse;

import java.util.ArrayList;

import org.json.JSONObject;

import st.quick.customer.R;
import st.quick.customer.common.Common;
import st.quick.customer.common.DBManager;
import st.quick.customer.common.UIUtil;
import st.quick.customer.data.OrderRecent;
import st.quick.customer.main.MainActivity;
import st.quick.customer.page.adapter.RecentListAdapter;

public class RecentSelectActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    String TAG = RecentSelectActivity.class.getSimpleName();
    Toolbar mToolbar;
    ActionBar mActionBar;
    ListView listview;
    LinearLayout linear_no_result;
    RecentListAdapter mAdapter;
    /**
     * Only "edit" adds delete controls; null or any other value still allows selection and
     * favorite toggling.
     */
    String mMode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance finishes immediately, so the caller receives RESULT_CANCELED rather
        // than a rebuilt list.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_recent_select);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle("등록 목록 관리");

        listview = (ListView) findViewById(R.id.listview);
        linear_no_result = (LinearLayout) findViewById(R.id.linear_no_result);

        if(getIntent() != null) {
            mMode = getIntent().getStringExtra("mode");
        }

        mAdapter = new RecentListAdapter(this);
        // The title set here is the same as the default set above, so edit mode differs only in
        // the adapter settings.
        if( mMode != null && mMode.equals("edit") ) {
            mActionBar.setTitle("등록 목록 관리");
            mAdapter.setEditMode(true);
            mAdapter.setOnClickDelete(onClickDelete);
        }
        // Set outside the mode check, so favorites can be toggled in both edit and selection mode.
        mAdapter.setOnClickFavorite(onClickFavorite);

        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);

        //데이터 가져오기
        ArrayList<OrderRecent> list = new ArrayList<OrderRecent>();
        // Every ORDER_LIST row becomes an OrderRecent; the cursor is closed before sorting.
        Cursor orderList = DBManager.instance(this).getOrderList();
        while (orderList.moveToNext()) {
            list.add(new OrderRecent(orderList));
        }
        orderList.close();

        //정렬
        DBManager.instance(this).sortOrderList(list);

        // With zero rows the adapter gets no data and the no-result layout is shown instead of the
        // list.
        if (list.size() > 0) {
            listview.setVisibility(View.VISIBLE);
            linear_no_result.setVisibility(View.GONE);
            mAdapter.setData(list);
            mAdapter.notifyDataSetChanged();
        } else {
            listview.setVisibility(View.GONE);
            linear_no_result.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (Common.isRepeat()) return;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * No dialog here: tapping a row returns that order at once under "recent" with RESULT_OK.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        OrderRecent orderRecent = mAdapter.getItem(position);

        // 데이터 전달하기
        Intent intent = new Intent();
        intent.putExtra("recent", orderRecent);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    View.OnClickListener onClickDelete = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads the row's OrderRecent from the view tag; the delete runs only after the user
            // confirms.
            final OrderRecent orderRecent = (OrderRecent) view.getTag();
            UIUtil.alert(RecentSelectActivity.this, "", "선택한 항목을 삭제하시겠습니까?",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The local row is deleted first by its local _id; the server is then
                            // asked to delete by the separate getIdServer() id.
                            String sql = String.format("delete from ORDER_LIST where _id='%d'", orderRecent.get_id());
                            DBManager.instance(RecentSelectActivity.this).delete(sql);
                            if(!MyHttp.host.equals("http://service.vendor.example")) {
                                reqRecentOrderDelete(orderRecent.getIdServer());
                            }

                            // The tagged object is removed from the adapter's list without
                            // reloading; if none remain, the list gives way to the no-result
                            // layout.
                            mAdapter.getData().remove(orderRecent);
                            if(mAdapter.getCount() > 0) {
                                listview.setVisibility(View.VISIBLE);
                                linear_no_result.setVisibility(View.GONE);

                                mAdapter.notifyDataSetChanged();
                            } else {
                                listview.setVisibility(View.GONE);
                                linear_no_result.setVisibility(View.VISIBLE);
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        }
    };

    /**
     * Only the exact string "false" counts as not-favorite, so "true" or any other value is set to
     * "false". For example, a row holding "false" gets favorite='true' in SQL and on the object,
     * the "added" toast appears, and the next tap takes the else branch. The toggle is stored
     * locally only.
     */
    View.OnClickListener onClickFavorite = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            OrderRecent orderRecent = (OrderRecent) view.getTag();
            if(orderRecent.getFavorite().equals("false")) {
                String sql = String.format("update ORDER_LIST set favorite='true' where _id='%d'", orderRecent.get_id());
                DBManager.instance(RecentSelectActivity.this).update(sql);
                orderRecent.setFavorite("true");
                Toast.makeText(RecentSelectActivity.this, "즐겨찾기를 추가하였습니다.", Toast.LENGTH_SHORT).show();
            } else {
                String sql = String.format("update ORDER_LIST set favorite='false' where _id='%d'", orderRecent.get_id());
                DBManager.instance(RecentSelectActivity.this).update(sql);
                orderRecent.setFavorite("false");
                Toast.makeText(RecentSelectActivity.this, "즐겨찾기를 삭제하였습니다.", Toast.LENGTH_SHORT).show();
            }

            //데이터 가져오기
            ArrayList<OrderRecent> list = new ArrayList<OrderRecent>();
            // Reloads and re-sorts the full list instead of reusing the adapter data, so any sort
            // order that depends on favorite is applied after the change.
            Cursor orderList = DBManager.instance(RecentSelectActivity.this).getOrderList();
            while (orderList.moveToNext()) {
                list.add(new OrderRecent(orderList));
            }
            orderList.close();

            //정렬
            DBManager.instance(RecentSelectActivity.this).sortOrderList(list);

            mAdapter.setData(list);
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Sends user_id and the server-side id to host plus order_list_delete; local data is already
     * gone by the time this runs. Parse failures, HTTP failures and send failures each show the
     * api_err_msg alert.
     */
    void reqRecentOrderDelete(String _id) {
        MyHttp http = new MyHttp();
        String reqURL = MyHttp.host + MyHttp.order_list_delete;

        try {
            RequestParams params = new RequestParams();
            params.put("user_id", Common.getId());
            params.put("_id", _id);

            if (MainActivity.isDebug) {
                Log.d(TAG, "reqRecentOrderDelete url : " + reqURL);
                Log.d(TAG, "reqRecentOrderDelete params : " + params.toString());
            }

            http.get(this, reqURL, params, new MyHttpResponse() {
                @Override
                public void onResponse(int httpCode, String reslt) {
                    if (httpCode == MyHttp.HTTP_OK) {
                        try {
                            if (MainActivity.isDebug)
                                Log.d(TAG, "reqRecentOrderDelete result data : " + reslt);

                            // A body that is not JSON throws here and is reported through the
                            // catch below.
                            JSONObject jsonObj = new JSONObject(reslt);
                            String RTN_CODE = Common.jsonString(jsonObj, "RTN_CODE");
                            String RTN_MSG = Common.jsonString(jsonObj, "RTN_MSG");

                            if (RTN_CODE.equals("200")) {
                            }
                        } catch (Exception ex) {
                            if (MainActivity.isDebug)
                                Log.d(TAG, "reqRecentOrderDelete error : " + ex.toString());
                            UIUtil.alert(RecentSelectActivity.this, "알림", getString(R.string.api_err_msg));
                        }
                    } else {
                        if (MainActivity.isDebug) Log.d(TAG, "reqRecentOrderDelete http error !!!");
                        UIUtil.alert(RecentSelectActivity.this, "알림", getString(R.string.api_err_msg));
                    }
                }
            });
        } catch (Exception ex) {
            if (MainActivity.isDebug) Log.d(TAG, "reqRecentOrderDelete error : " + ex.toString());
            UIUtil.alert(this, "알림", getString(R.string.api_err_msg));
        }
    }

    /**
     * Sends user_id, the server-side id and the favorite string to host plus order_list_update,
     * using the same reply handling as reqRecentOrderDelete.
     */
    void reqRecentOrderFavorite(String _id, String favorite) {
        MyHttp http = new MyHttp();
        String reqURL = MyHttp.host + MyHttp.order_list_update;

        try {
            RequestParams params = new RequestParams();
            params.put("user_id", Common.getId());
            params.put("_id", _id);
            params.put("favorite", favorite);

            if (MainActivity.isDebug) {
                Log.d(TAG, "reqRecentOrderFavorite url : " + reqURL);
                Log.d(TAG, "reqRecentOrderFavorite params : " + params.toString());
            }

            http.get(this, reqURL, params, new MyHttpResponse() {
                @Override
                public void onResponse(int httpCode, String reslt) {
                    if (httpCode == MyHttp.HTTP_OK) {
                        try {
                            if (MainActivity.isDebug)
                                Log.d(TAG, "reqRecentOrderFavorite reslt data : " + reslt);

                            // A reply with RTN_CODE "200" leaves local data as it is; only parse
                            // or HTTP failures reach the user, through the api_err_msg alert.
                            JSONObject jsonObj = new JSONObject(reslt);
                            String RTN_CODE = Common.jsonString(jsonObj, "RTN_CODE");
                            String RTN_MSG = Common.jsonString(jsonObj, "RTN_MSG");

                            if (RTN_CODE.equals("200")) {
                            }
                        } catch (Exception ex) {
                            if (MainActivity.isDebug)
                                Log.d(TAG, "reqRecentOrderFavorite error : " + ex.toString());
                            UIUtil.alert(RecentSelectActivity.this, "알림", getString(R.string.api_err_msg));
                        }
                    } else {
                        if (MainActivity.isDebug) Log.d(TAG, "reqRecentOrderFavorite http error !!!");
                        UIUtil.alert(RecentSelectActivity.this, "알림", getString(R.string.api_err_msg));
                    }
                }
            });
        } catch (Exception ex) {
            if (MainActivity.isDebug) Log.d(TAG, "reqRecentOrderFavorite error : " + ex.toString());
            UIUtil.alert(this, "알림", getString(R.string.api_err_msg));
        }
    }
}
