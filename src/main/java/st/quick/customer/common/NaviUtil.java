/*
 * Central place for opening the app's screens. Each method builds an explicit Intent for one
 * activity, adds any optional extras only when they are present, and starts it. Most methods start
 * the activity for a result, using the int constants below as request codes, so the calling
 * activity's onActivityResult can tell which screen returned. gotoMain, and gotoSplash, start
 * without a result.
 */
package st.quick.customer.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import st.quick.customer.data.AddrDetailDaum;
import st.quick.customer.data.OrderRecent;
import st.quick.customer.data.PosRecent;
import st.quick.customer.main.MainActivity;
import st.quick.customer.page.AddrMapSearchActivity;
import st.quick.customer.page.AddrSearchActivity;
import st.quick.customer.page.JoinActivity;
import st.quick.customer.page.OrderDetailActivity;
import st.quick.customer.page.OrderRegistActivity;
import st.quick.customer.page.RecentPosSelectActivity;
import st.quick.customer.page.RecentSelectActivity;
import st.quick.customer.page.RegUserInfoActivity;
import st.quick.customer.page.SelectAccountActivity;
import st.quick.customer.page.SplashActivity;

public class NaviUtil {
    /**
     * Request codes for startActivityForResult. They share names with the imported activity
     * classes: an expression like X.class still resolves to the class, but a bare name inside
     * these methods means the int.
     */
    public static final int MainActivity = 1;
    public static final int OrderRegistActivity = 2;
    public static final int OrderDetailActivity = 3;
    public static final int RecentSelectActivity = 4;
    public static final int RecentPosSelectActivity = 5;
    public static final int AddrSearchActivity = 6;
    public static final int JoinActivity = 7;
    public static final int AddrMapSearchActivity = 8;
    public static final int RegUserInfoActivity = 9;
    public static final int SplashActivity = 10;
    public static final int AppPermission = 11;

    /**
     * Calls context.startActivity directly, so no Activity cast is needed and no result comes
     * back.
     */
    public static void gotoMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Presets the extras for unregistered use: regType "other" and nonUser true. Like every method
     * here that calls startActivityForResult, it needs an Activity as context, or the cast throws
     * ClassCastException.
     */
    public static void gotoOrderRegist(Context context) {
        Intent intent = new Intent(context, OrderRegistActivity.class);
        intent.putExtra("regType", "other");
        intent.putExtra("nonUser", true);
        ((Activity) context).startActivityForResult(intent, OrderRegistActivity);
    }

    public static void gotoOrderRegist(Context context, String regType) {
        Intent intent = new Intent(context, OrderRegistActivity.class);
        intent.putExtra("regType", regType);
        ((Activity) context).startActivityForResult(intent, OrderRegistActivity);
    }

    /**
     * The "recent" extra is added only when orderRecent is non-null. Its type must be Serializable
     * or Parcelable for putExtra to accept it.
     */
    public static void gotoOrderRegist(Context context, OrderRecent orderRecent) {
        Intent intent = new Intent(context, OrderRegistActivity.class);
        if (orderRecent != null)
            intent.putExtra("recent", orderRecent);

        ((Activity) context).startActivityForResult(intent, OrderRegistActivity);
    }

    /**
     * posRecent is put even when null. startEnd is left out when null or empty, so the receiver
     * then finds no "startEnd" extra at all.
     */
    public static void gotoOrderRegist(Context context, PosRecent posRecent, String startEnd) {
        Intent intent = new Intent(context, OrderRegistActivity.class);
        intent.putExtra("posRecent", posRecent);
        if (startEnd != null && startEnd.length() > 0) {
            intent.putExtra("startEnd", startEnd);
        }
        ((Activity) context).startActivityForResult(intent, OrderRegistActivity);
    }

    public static void gotoOrderDetail(Context context, String serialNum) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("SerialNum", serialNum);
        ((Activity) context).startActivityForResult(intent, OrderDetailActivity);
    }

    /**
     * Delegates with null, which means no "mode" extra is added.
     */
    public static void gotoRecentSelect(Context context) {
        gotoRecentSelect(context, null);
    }

    public static void gotoRecentSelect(Context context, String from) {
        Intent intent = new Intent(context, RecentSelectActivity.class);
        if (from != null && from.length() > 0) {
            intent.putExtra("mode", from);
        }
        ((Activity) context).startActivityForResult(intent, RecentSelectActivity);
    }

    public static void gotoRecentPosSelect(Context context, String mode, String startEnd) {
        Intent intent = new Intent(context, RecentPosSelectActivity.class);
        if (mode != null && mode.length() > 0) {
            intent.putExtra("mode", mode);
        }
        if (startEnd != null && startEnd.length() > 0) {
            intent.putExtra("startEnd", startEnd);
        }
        ((Activity) context).startActivityForResult(intent, RecentPosSelectActivity);
    }

    public static void gotoAddrSearch(Context context, String startEnd) {
        Intent intent = new Intent(context, AddrSearchActivity.class);
        intent.putExtra("startEnd", startEnd);
        ((Activity) context).startActivityForResult(intent, AddrSearchActivity);
    }

    /**
     * The extra keys differ from the parameter names: title goes under "name", address under
     * "addr2", longitude and latitude under "lon" and "lat", and replacePos under "isDong". The
     * coordinates travel as strings.
     */
    public static void gotoMapAddrSearch(Context context, String startEnd, String title, String address, String longitude, String latitude, String replacePos, AddrDetailDaum addrDetailDaum) {
        Intent intent = new Intent(context, AddrMapSearchActivity.class);
        intent.putExtra("startEnd", startEnd);
        intent.putExtra("name", title);
        intent.putExtra("addr2", address);
        intent.putExtra("lon", longitude);
        intent.putExtra("lat", latitude);
        intent.putExtra("isDong", replacePos);
        if (addrDetailDaum != null)
            intent.putExtra("addrDetailDaum", addrDetailDaum);
        ((Activity) context).startActivityForResult(intent, AddrMapSearchActivity);
    }

    public static void gotoJoin(Context context) {
        gotoJoin(context, null);
    }

    public static void gotoJoin(Context context, String from) {
        Intent intent = new Intent(context, JoinActivity.class);
        if (from != null && from.length() > 0) {
            intent.putExtra("mode", from);
        }
        ((Activity) context).startActivityForResult(intent, JoinActivity);
    }

    /**
     * Starts without a request code, but the Activity cast is still required.
     */
    public static void gotoSplash(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        ((Activity) context).startActivity(intent);
    }

    /**
     * The result returns under request code SplashActivity (10).
     */
    public static void gotoRegUserInfo(Context context) {
        Intent intent = new Intent(context, RegUserInfoActivity.class);
        ((Activity) context).startActivityForResult(intent, SplashActivity);
    }

    /**
     * Passes both codes as string extras, and the result returns under request code
     * RegUserInfoActivity (9).
     */
    public static void gotoSelectAccount(Context context,String cc_code,String comp_no) {
        Intent intent = new Intent(context, SelectAccountActivity.class);
        intent.putExtra("cc_code",cc_code);
        intent.putExtra("comp_no",comp_no);
        ((Activity) context).startActivityForResult(intent, RegUserInfoActivity);
    }

}
