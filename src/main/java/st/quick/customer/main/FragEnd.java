/*
 * Lists today's finished and cancelled orders, fetched from the order-list endpoint into the list
 * kept by MainActivity. MainActivity also holds the page number. A pull, the refresh button and
 * refreshData each reset the page to 1 and request again. The cancel checkbox asks MainActivity
 * for a filtered list with no request. After every server reply the list is shown or swapped for
 * the empty view, and MainActivity.refreshIngList is called. Tapping an order shows the progress
 * dialog and opens its detail screen, and onResume hides the dialog again when the user comes
 * back.
 */
package st.quick.customer.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.loopj.android.http.RequestParams;

import http.MyHttp;
import http.MyHttpResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import st.quick.customer.R;
import st.quick.customer.common.Common;
import st.quick.customer.common.DateUtil;
import st.quick.customer.common.NaviUtil;
import st.quick.customer.common.UIUtil;
import st.quick.customer.data.Order;
import st.quick.customer.data.SDKConfig;
import st.quick.customer.main.adapter.QuickListAdapter;

public class FragEnd extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    TextView textview_info;
    LinearLayout linear_cancel_check;

    QuickListAdapter mAdapter;
    PullRefreshLayout pullrefresh_listview;
    ListView listview;

    LinearLayout linear_no_result;
    FrameLayout btn_refresh;

    String TAG = FragEnd.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LayoutInflater _inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View _view = _inflater.inflate(R.layout.fragment_end, null);

        textview_info = (TextView) _view.findViewById(R.id.textview_info);
        linear_cancel_check = (LinearLayout) _view.findViewById(R.id.linear_cancel_check);
        pullrefresh_listview = (PullRefreshLayout) _view.findViewById(R.id.pullrefresh_listview);
        listview = (ListView) _view.findViewById(R.id.listview);
        linear_no_result = (LinearLayout) _view.findViewById(R.id.linear_no_result);
        btn_refresh = (FrameLayout) _view.findViewById(R.id.btn_refresh);

        linear_cancel_check.setOnClickListener(this);
        btn_refresh.setOnClickListener(this);
        // Starts selected, so the first fetch and each refresh pass true to getEndOrderList until
        // the user toggles it.
        linear_cancel_check.setSelected(true);

        listview.setOnItemClickListener(this);

        mAdapter = new QuickListAdapter(getActivity());
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);

        String _info = String.format("오늘(%s)의 완료/취소 목록입니다."
                , DateUtil.curDay(getActivity()));
        textview_info.setText(Html.fromHtml(_info));

        pullrefresh_listview.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((MainActivity) getActivity()).setOrderPage(1);
                // Passes false as the visibility flag to MyHttp.get, where the refresh button
                // passes true.
                reqOrderList(false);
            }
        });

        return _view;
    }

    @Override
    public void onClick(View v) {
        if (Common.isRepeat())
            return;

        // Flips the selection and then filters the list already held by MainActivity; no request
        // is sent.
        if (v == linear_cancel_check) {
            if (linear_cancel_check.isSelected() == false) {
                linear_cancel_check.setSelected(true);
            } else {
                linear_cancel_check.setSelected(false);
            }
            refresh();
        } else if(v == btn_refresh) {
            ((MainActivity) getActivity()).setOrderPage(1);
            // Resets to page 1 first, so the reply replaces the stored list instead of adding to
            // it.
            reqOrderList(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the progress dialog that onItemClick showed before it opened the detail screen.
        UIUtil.hideProgress();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UIUtil.showProgress(getActivity());

        Order _item = mAdapter.getItem(position);

        // Uses the adapter's current data, so the position must match the list on screen at the
        // time of the tap.
        NaviUtil.gotoOrderDetail(getActivity(), _item.getSerial_number());
    }

    /**
     * Same as a request with the visibility flag set to true.
     */
    void reqOrderList() {
        reqOrderList(true);
    }

    void reqOrderList(boolean _visible) {
        final SDKConfig _config = SDKConfig.getInstance();
        MyHttp _http = new MyHttp();

        String _url = MyHttp.host + MyHttp.order_list_include_cancel;

        try {
            RequestParams _params = new RequestParams();
            _params.put("m_code", _config.getMCode());
            _params.put("cc_code", _config.getCcode());
            _params.put("user_id", Common.getId());
            _params.put("token", Common.getToken());
            // The page number comes from MainActivity, and limit 1000 asks for up to that many
            // orders in one page.
            _params.put("page", "" + ((MainActivity) getActivity()).getOrderPage());
            _params.put("limit", "" + 1000);
            _params.put("type", "JSON");

            // The logged parameters have every copy of the token replaced with "***".
            if (MainActivity.isDebug) {
                // 토큰은 로그에 남기지 않음
                String _logParams = _params.toString();
                String _token = Common.getToken();
                // The empty check is needed because String.replace with an empty target would put
                // "***" between every character of the log text.
                if (_token != null && _token.length() > 0) {
                    _logParams = _logParams.replace(_token, "***");
                }
                Log.d(TAG, "reqOrderList url : " + _url);
                Log.d(TAG, "reqOrderList params : " + _logParams);
            }

            // Everything from here on runs in the callback once the request finishes, whether or
            // not it succeeds.
            _http.get(getActivity(), _url, _params, _visible, new MyHttpResponse() {
                @Override
                public void onResponse(int httpStatus, String response) {
                    if (httpStatus == MyHttp.HTTP_OK) {
                        try {
                            if (MainActivity.isDebug) {
                                Log.d(TAG, "reqOrderList result data : " + response);
                            }
                            // [0]: 결과 코드, [1]: 페이지 정보, [2..]: 오더 목록
                            JSONArray jsonArr = new JSONArray(response);
                            // A missing header throws JSONException. The catch below
                            // turns that into the generic error alert.
                            JSONObject jObjHead = jsonArr.getJSONObject(0);
                            String code = Common.jsonString(jObjHead, "code");
                            // The msg value, like the page fields below, is read and then thrown
                            // away; only code decides what happens next.
                            Common.jsonString(jObjHead, "msg");

                            // Clearing before any checks means that every outcome except a success
                            // code leaves the adapter empty.
                            mAdapter.clearData();

                            // A reply that holds only the header leaves the adapter empty and
                            // shows no alert, so the empty view appears.
                            if (jsonArr.length() > 1) {
                                JSONObject jObjPage = jsonArr.getJSONObject(1);
                                Common.jsonString(jObjPage, "from_date");
                                Common.jsonString(jObjPage, "to_date");
                                Common.jsonString(jObjPage, "total_record");
                                Common.jsonString(jObjPage, "total_page");
                                Common.jsonString(jObjPage, "current_page");
                                Common.jsonString(jObjPage, "display_article");
                                Common.jsonString(jObjPage, "current_display_article");

                                if (code.equals("1000")) {
                                    ArrayList<Order> list = new ArrayList<Order>();
                                    // Orders start at index 2, after the header and the page
                                    // object. Page 1 replaces MainActivity's list, and later pages
                                    // are added after it; for example, page 2's orders follow
                                    // those of page 1.
                                    for (int i = 2; i < jsonArr.length(); i++) {
                                        JSONObject jObj = jsonArr.getJSONObject(i);
                                        list.add(new Order(jObj));
                                    }

                                    // 페이징
                                    if(((MainActivity) getActivity()).getOrderPage() == 1)
                                        ((MainActivity) getActivity()).setOrderList(list);
                                    else
                                        ((MainActivity) getActivity()).addOrderList(list);

                                    // Filters the stored list with the checkbox state, as refresh
                                    // does.
                                    if (linear_cancel_check.isSelected() == false) {
                                        mAdapter.setData(((MainActivity) getActivity()).getEndOrderList(false));
                                    } else {
                                        mAdapter.setData(((MainActivity) getActivity()).getEndOrderList(true));
                                    }
                                    mAdapter.notifyDataSetChanged();
                                } else if (code.equals("1001")) {
                                    UIUtil.alert(getActivity(), "알림"
                                            , "사용자 엑세스 인증토큰 조회 실패");
                                } else if (code.equals("1002")) {
                                    UIUtil.alert(getActivity(), "알림"
                                            , "OpenAPI 사용 중지");
                                } else {
                                    UIUtil.alert(getActivity(), "알림", getString(R.string.api_err_msg));
                                }
                            }
                        } catch (Exception err) {
                            // Also catches a malformed JSON array or an order object the Order
                            // constructor cannot read.
                            if (MainActivity.isDebug) {
                                Log.d(TAG, "reqOrderList error : " + err.toString());
                            }
                            UIUtil.alert(getActivity(), "알림", getString(R.string.api_err_msg));
                        }
                    } else {
                        if (MainActivity.isDebug) {
                            Log.d(TAG, "reqOrderList http error !!!");
                        }
                        UIUtil.alert(getActivity(), "알림", getString(R.string.api_err_msg));
                    }

                    // Runs after every reply, including HTTP and parse errors, so the pull spinner
                    // always stops and the empty view shows when the adapter holds nothing.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pullrefresh_listview.setRefreshing(false);

                            if (mAdapter.getCount() > 0) {
                                pullrefresh_listview.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.VISIBLE);
                                linear_no_result.setVisibility(View.GONE);
                            } else {
                                pullrefresh_listview.setVisibility(View.GONE);
                                listview.setVisibility(View.GONE);
                                linear_no_result.setVisibility(View.VISIBLE);
                            }
                            ((MainActivity) getActivity()).refreshIngList();
                        }
                    });
                }
            });
        } catch (Exception err) {
            // Only errors raised while building the parameters or starting the request reach this
            // catch; errors inside the callback are handled there.
            if (MainActivity.isDebug) {
                Log.d(TAG, "reqOrderList error : " + err.toString());
            }
            UIUtil.alert(getActivity(), "알림", getString(R.string.api_err_msg));
        }
    }

    /**
     * Filters again from MainActivity's stored orders and swaps between the list and the empty
     * view. It sends no request and does not touch the pull spinner.
     */
    public void refresh() {
        if (linear_cancel_check.isSelected() == false) {
            mAdapter.setData(((MainActivity) getActivity()).getEndOrderList(false));
        } else {
            mAdapter.setData(((MainActivity) getActivity()).getEndOrderList(true));
        }
        mAdapter.notifyDataSetChanged();

        if (mAdapter.getCount() > 0) {
            pullrefresh_listview.setVisibility(View.VISIBLE);
            listview.setVisibility(View.VISIBLE);
            linear_no_result.setVisibility(View.GONE);
        } else {
            pullrefresh_listview.setVisibility(View.GONE);
            listview.setVisibility(View.GONE);
            linear_no_result.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches page 1 again with the visibility flag set to true, so the reply replaces
     * MainActivity's list.
     */
    public void refreshData() {
        ((MainActivity) getActivity()).setOrderPage(1);
        reqOrderList();
    }
}
