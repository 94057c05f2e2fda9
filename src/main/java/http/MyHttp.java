/*
 * Sends app requests through one shared static AsyncHttpClient and folds loopj's two callbacks
 * into the single MyHttpResponse.onResponse(status, text). Each public method decides whether the
 * shared loading dialog is shown. handler(showProgress, ...) carries the same flag, so the dialog
 * is hidden on success and on failure exactly when it was shown. The path fields are relative to
 * host, and sendErrorLog shows how they are joined.
 */
package http;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import st.quick.customer.common.UIUtil;

/**
 * Thin wrapper over loopj's AsyncHttpClient. Every outcome, failures included, reaches
 * MyHttpResponse.onResponse on the main thread; a failure carries loopj's status (0 when no
 * connection was made) and the body, if any, as UTF-8 text.
 */
public class MyHttp {

    /**
     * Base that the path fields below are appended to, as sendErrorLog does with its error-log
     * path.
     */
    public static String host = "http://api.example";
    public static int HTTP_OK = 200;

    public static String login = "/api/login/";
    public static String member_regist = "/api/member_regist/";
    public static String member_regist_int = "/api/member_regist_int/";
    public static String member_regist_stn = "/api/member_regist_stn/";
    public static String member_modify = "/api/member_modify/";
    public static String company_list = "/api/company_list/";
    public static String customer_setup = "/api/customer_setup/";
    public static String customer_list = "/api/customer_list/";
    public static String order_detail = "/api/order_detail/";
    public static String order_list_view = "/api/order_list_view/";
    public static String order_list_include_cancel = "/api/order_list_include_cancel/";
    public static String order_list_input = "/api/order_list_input/";
    public static String order_list_update = "/api/order_list_update/";
    public static String order_list_delete = "/api/order_list_delete/";
    public static String order_start_view = "/api/order_start_view/";
    public static String order_start_input = "/api/order_start_input/";
    public static String order_start_delete = "/api/order_start_delete/";
    public static String order_end_view = "/api/order_end_view/";
    public static String order_end_input = "/api/order_end_input/";
    public static String order_end_delete = "/api/order_end_delete/";
    public static String order_regist = "/api/order_regist/";
    /**
     * Unlike the other paths this one has no trailing slash and extends order_regist.
     */
    public static String order_regist_mileage = "/api/order_regist/mileage";
    public static String cost_search = "/api/cost_search/";
    public static String zipcode = "/api/zipcode/";
    public static String new_zipcode = "/api/new_zipcode/";
    public static String zipcode_transform = "/api/zipcode_transform/";
    public static String etc_code = "/api/etc_code/";
    public static String mileage = "/api/mileage/";
    public static String mileage_history = "/api/mileage_history/";

    /**
     * One client serves every MyHttp instance and the static sendErrorLog, so any setting made on
     * it applies to all requests.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Shows the shared loading dialog while the request runs.
     */
    public void get(Context context, String url, RequestParams params, MyHttpResponse response) {
        get(context, url, params, true, response);
    }

    /**
     * With showProgress false no dialog is opened, and the handler, built with the same flag,
     * never hides one, so background refreshes leave the dialog as it is.
     */
    public void get(Context context, String url, RequestParams params, boolean showProgress, MyHttpResponse response) {
        if (showProgress) UIUtil.showProgress(context);
        client.get(context, url, params, handler(showProgress, response));
    }

    /**
     * Kakao calls: the key goes in the "Authorization: KakaoAK <key>" header.
     */
    public void get(Context context, String url, String apiKey, RequestParams params, MyHttpResponse response) {
        // Always shows the dialog, and handler(true, ...) hides it again; the key goes only into
        // the header, never into params.
        UIUtil.showProgress(context);
        Header[] headers = {new BasicHeader("Authorization", "KakaoAK " + apiKey)};
        client.get(context, url, headers, params, handler(true, response));
    }

    public void post(Context context, String url, RequestParams params, MyHttpResponse response) {
        // The dialog is always shown here and hidden by the handler once loopj reports either
        // outcome.
        UIUtil.showProgress(context);
        client.post(context, url, params, handler(true, response));
    }

    /**
     * Fire-and-forget report to the company server; its answer is ignored.
     */
    public static void sendErrorLog(Context context, String appName, String title, String message) {
        RequestParams params = new RequestParams();
        params.put("app_name", appName);
        params.put("title", title);
        params.put("message", message);
        // handler(false, ...) leaves the loading dialog untouched, and the empty onResponse drops
        // both success and failure, so a failed report is lost silently.
        client.post(context, host + "/api/error_log/", params, handler(false, new MyHttpResponse() {
            @Override
            public void onResponse(int statusCode, String body) {
            }
        }));
    }

    private static AsyncHttpResponseHandler handler(final boolean showProgress, final MyHttpResponse response) {
        // Passing the main looper makes loopj deliver onSuccess and onFailure on the main thread,
        // which lets onResponse and hideProgress touch views.
        return new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                if (showProgress) UIUtil.hideProgress();
                // getResponseString decodes the bytes as UTF-8 and yields null for a null body.
                response.onResponse(statusCode, TextHttpResponseHandler.getResponseString(body, "UTF-8"));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                // Failures reach the same callback as successes, so callers must check statusCode
                // themselves; a 404 body arrives here as text just as a 200 one does.
                if (showProgress) UIUtil.hideProgress();
                response.onResponse(statusCode, TextHttpResponseHandler.getResponseString(body, "UTF-8"));
            }
        };
    }
}
