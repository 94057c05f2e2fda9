/*
 * Shows the saved start or end locations from the local database in a list and returns the one the
 * user picks to the caller as an activity result. onCreate reads the "mode" and "startEnd" extras,
 * which set the title, decide whether rows get delete controls, and choose whether the start or
 * end table is loaded. Tapping a row stores its index in postion and opens a dialog. Each of the
 * dialog's two buttons reads that index back from the adapter and finishes with the item, tagged
 * "start" or "end" by the button chosen. Deleting a row removes it locally, may send a matching
 * server request, and then switches between the list and the empty-state view.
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

import com.loopj.android.http.RequestParams;

import http.MyHttp;
import http.MyHttpResponse;

import java.util.ArrayList;

import org.json.JSONObject;

import st.quick.customer.R;
import st.quick.customer.common.Common;
import st.quick.customer.common.DBManager;
import st.quick.customer.common.MsgDialog;
import st.quick.customer.common.UIUtil;
import st.quick.customer.data.PosRecent;
import st.quick.customer.main.MainActivity;
import st.quick.customer.page.adapter.RecentPosListAdapter;

/**
 * Acts as its own row-tap listener; the delete and dialog-button listeners are held in fields so
 * they can be handed to the adapter and the dialog.
 */
public class RecentPosSelectActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    String TAG = RecentPosSelectActivity.class.getSimpleName();
    Toolbar mToolbar;
    ActionBar mActionBar;
    ListView listview;
    LinearLayout linear_no_result;
    RecentPosListAdapter mAdapter;
    /**
     * Only the value "edit" turns on delete controls; null or any other value gives plain
     * selection mode.
     */
    String mMode;
    /**
     * "start" selects the start table and start titles; any other non-null value is treated as the
     * end side.
     */
    String mStartEnd;
    /**
     * Index of the last tapped row, or -1 before any tap; onItemClick writes it and both dialog
     * listeners read it later.
     */
    int postion = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated from saved state it finishes at once instead of
        // rebuilding its list, so the caller gets RESULT_CANCELED from this instance.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_recent_select);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle("등록 목록에서 불러오기");

        listview = (ListView) findViewById(R.id.listview);
        linear_no_result = (LinearLayout) findViewById(R.id.linear_no_result);

        // mStartEnd is compared with equals() without a null check below, so callers must always
        // pass a "startEnd" extra.
        if(getIntent() != null) {
            mMode = getIntent().getStringExtra("mode");
            mStartEnd = getIntent().getStringExtra("startEnd");
        }

        mAdapter = new RecentPosListAdapter(this);
        // Edit mode picks a management title for the chosen side and gives the adapter the delete
        // handler; otherwise the title is the load variant for that side.
        if( mMode != null && mMode.equals("edit") ) {
            if(mStartEnd.equals("start")) mActionBar.setTitle("출발지 관리");
            else mActionBar.setTitle("도착지 관리");
            mAdapter.setEditMode(true);
            mAdapter.setOnClickDelete(onClickDelete);
        } else {
            if(mStartEnd.equals("start")) mActionBar.setTitle("출발지 불러오기");
            else mActionBar.setTitle("도착지 불러오기");
        }


        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);

        //데이터 가져오기
        ArrayList<PosRecent> list = new ArrayList<PosRecent>();
        Cursor orderList = null;
        // The same "start" test chooses between the two DBManager cursors, so the list and any
        // later delete always refer to the same table.
        if(mStartEnd.equals("start"))
            orderList = DBManager.instance(this).getStartList();
        else
            orderList = DBManager.instance(this).getEndList();
        // Each cursor row becomes one PosRecent built from the cursor's current position; the
        // cursor is closed once every row is read.
        while (orderList.moveToNext()) {
            list.add(new PosRecent(orderList));
        }
        orderList.close();

        // The adapter receives data only when at least one row exists; with zero rows the list is
        // hidden and the no-result layout is shown.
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
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (MainActivity.isDebug) Log.d(TAG, "onItemClick!!");

        // Stored in a field because the dialog callbacks run after this method returns and need to
        // know which row was tapped.
        postion = position;
        if(postion >= 0) {
            MsgDialog msgDialog = new MsgDialog(this);
            // The dialog heading reuses the current action bar title, so it follows the start/end
            // and edit/load choice made in onCreate.
            msgDialog.setMsgType(mActionBar.getTitle().toString(), "출발지/도착지를 선택해 주세요.",
                    MsgDialog.MB_POSRESENT);

            msgDialog.setStartPosClickListener(mStartPosClickListener);
            msgDialog.setEndPosClickListener(mEndPosClickListener);

            msgDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        if (Common.isRepeat()) return;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds the result from the row at postion and tags it "start" by the button pressed, not by
     * the table loaded, so a row from the end list can come back as a start point.
     */
    View.OnClickListener mStartPosClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PosRecent posRecent = mAdapter.getItem(postion);

            // 데이터 전달하기
            Intent intent = new Intent();
            intent.putExtra("recent", posRecent);
            intent.putExtra("startEnd", "start");

            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    /**
     * Same as the start listener except the "startEnd" extra is "end".
     */
    View.OnClickListener mEndPosClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PosRecent posRecent = mAdapter.getItem(postion);

            // 데이터 전달하기
            Intent intent = new Intent();
            intent.putExtra("recent", posRecent);
            intent.putExtra("startEnd", "end");

            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    /**
     * Expects the clicked view's tag to hold the row's PosRecent; nothing is deleted until the
     * user confirms, and the cancel listener does nothing.
     */
    View.OnClickListener onClickDelete = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final PosRecent posRecent = (PosRecent) view.getTag();
            UIUtil.alert(RecentPosSelectActivity.this, "", "선택한 항목을 삭제하시겠습니까?",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String sql = "";
                            if(mStartEnd.equals("start")) {
                                // The local row is matched by its local _id through %d, while the
                                // server request uses the separate id from getIdServer().
                                sql = String.format("delete from START_LIST where _id='%d'", posRecent.get_id());
                                // The server is told only when MyHttp.host differs from this fixed
                                // host string; otherwise the delete is local only.
                                if(!MyHttp.host.equals("http://service.vendor.example")) {
                                    reqRecentStartDelete(posRecent.getIdServer());
                                }
                            } else {
                                sql = String.format("delete from END_LIST where _id='%d'", posRecent.get_id());
                                if(!MyHttp.host.equals("http://service.vendor.example")) {
                                    reqRecentEndDelete(posRecent.getIdServer());
                                }
                            }

                            // The local row is removed whatever the server replies, because the
                            // response handlers never touch local data.
                            DBManager.instance(RecentPosSelectActivity.this).delete(sql);

                            // The tagged object itself is removed from the adapter's list, so the
                            // list does not need reloading; getCount then decides whether anything
                            // is left to show.
                            mAdapter.getData().remove(posRecent);
                            if(mAdapter.getCount() > 0) {
                                listview.setVisibility(View.VISIBLE);
                                linear_no_result.setVisibility(View.GONE);

                                mAdapter.notifyDataSetChanged();
                            } else {
                                // Removing the last row hides the list and shows the no-result
                                // layout.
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
     * Sends user_id and the server-side id to host plus order_start_delete. A reply with RTN_CODE
     * "200" changes nothing here; a body that fails to parse shows the api_err_msg alert.
     */
    void reqRecentStartDelete(String _id) {
        MyHttp http = new MyHttp();
        String reqURL = MyHttp.host + MyHttp.order_start_delete;

        try {
            RequestParams params = new RequestParams();
            params.put("user_id", Common.getId());
            params.put("_id", _id);

            if (MainActivity.isDebug) {
                Log.d(TAG, "reqRecentStartDelete url : " + reqURL);
                Log.d(TAG, "reqRecentStartDelete params : " + params.toString());
            }

            http.get(this, reqURL, params, new MyHttpResponse() {
                @Override
                public void onResponse(int httpCode, String reslt) {
                    if (httpCode == MyHttp.HTTP_OK) {
                        try {
                            if (MainActivity.isDebug)
                                Log.d(TAG, "reqRecentStartDelete result data : " + reslt);

                            // JSONObject throws on a non-JSON body, which lands in the catch
                            // below.
                            JSONObject jsonObj = new JSONObject(reslt);
                            String RTN_CODE = Common.jsonString(jsonObj, "RTN_CODE");
                            String RTN_MSG = Common.jsonString(jsonObj, "RTN_MSG");

                            if (RTN_CODE.equals("200")) {
                            }
                        } catch (Exception ex) {
                            if (MainActivity.isDebug)
                                Log.d(TAG, "reqRecentStartDelete error : " + ex.toString());
                            UIUtil.alert(RecentPosSelectActivity.this, "알림", getString(R.string.api_err_msg));
                        }
                    } else {
                        if (MainActivity.isDebug) Log.d(TAG, "reqRecentStartDelete http error !!!");
                        // Unlike the other requests, an HTTP failure here shows the raw response
                        // text as the alert message.
                        UIUtil.alert(RecentPosSelectActivity.this, "알림", reslt);
                    }
                }
            });
        } catch (Exception ex) {
            // Catches failures while building or sending the request, as opposed to failures
            // handling its reply.
            if (MainActivity.isDebug) Log.d(TAG, "reqRecentStartDelete error : " + ex.toString());
            UIUtil.alert(this, "알림", getString(R.string.api_err_msg));
        }
    }

    /**
     * Same flow as reqRecentStartDelete against order_end_delete, except HTTP failures show the
     * generic api_err_msg alert.
     */
    void reqRecentEndDelete(String _id) {
        MyHttp http = new MyHttp();
        String reqURL = MyHttp.host + MyHttp.order_end_delete;

        try {
            RequestParams params = new RequestParams();
            params.put("user_id", Common.getId());
            params.put("_id", _id);

            if (MainActivity.isDebug) {
                Log.d(TAG, "reqRecentEndDelete url : " + reqURL);
                Log.d(TAG, "reqRecentEndDelete params : " + params.toString());
            }

            http.get(this, reqURL, params, new MyHttpResponse() {
                @Override
                public void onResponse(int httpCode, String reslt) {
                    if (httpCode == MyHttp.HTTP_OK) {
                        try {
                            if (MainActivity.isDebug)
                                Log.d(TAG, "reqRecentEndDelete result data : " + reslt);

                            JSONObject jsonObj = new JSONObject(reslt);
                            String RTN_CODE = Common.jsonString(jsonObj, "RTN_CODE");
                            String RTN_MSG = Common.jsonString(jsonObj, "RTN_MSG");

                            if (RTN_CODE.equals("200")) {
                            }
                        } catch (Exception ex) {
                            if (MainActivity.isDebug)
                                Log.d(TAG, "reqRecentEndDelete error : " + ex.toString());
                            UIUtil.alert(RecentPosSelectActivity.this, "알림", getString(R.string.api_err_msg));
                        }
                    } else {
                        if (MainActivity.isDebug) Log.d(TAG, "reqRecentEndDelete http error !!!");
                        UIUtil.alert(RecentPosSelectActivity.this, "알림", getString(R.string.api_err_msg));
                    }
                }
            });
        } catch (Exception ex) {
            if (MainActivity.isDebug) Log.d(TAG, "reqRecentEndDelete error : " + ex.toString());
            UIUtil.alert(this, "알림", getString(R.string.api_err_msg));
        }
    }
}
