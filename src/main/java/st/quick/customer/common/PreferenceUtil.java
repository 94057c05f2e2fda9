/*
 * Wraps the app's default SharedPreferences in one lazily created shared instance with typed get
 * and set methods. The keys are the string constants below. Every setter calls commit(), so the
 * write is finished when the call returns, and the calling thread waits for it.
 */
package st.quick.customer.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtil {

    public static String APP_PERMISSION_DIALOG = "APP_PERMISSION_DIALOG";
    public static String USER_ID = "USER_ID";
    public static String USER_PASS = "USER_PASS";
    public static String AUTO_LOGIN = "AUTO_LOGIN";
    public static String USER_NAME = "USER_NAME";
    public static String USER_ADDR = "USER_ADDR";
    public static String BASIS_START_POS = "BASIS_START_POS";

    public static String USER_PHONE = "USER_PHONE";
    public static String CHARGE_NAME = "CHARGE_NAME";
    public static String CREDIT_CODE = "CREDIT_CODE";
    public static String DEPARTMENT = "DEPARTMENT";
    public static String LOCATION = "LOCATION";
    public static String UPCHEA_NAME = "UPCHEA_NAME";
    public static String COMP_NO= "COMP_NO";
    public static String USER_BASIS_DONG = "USER_BASIS_DONG";
    public static String CUST_NAME = "CUST_NAME";

    public static String REG_TYPE = "REG_TYPE";     //등록방식

    private static PreferenceUtil _preference;

    /**
     * The instance is built from the first context passed in, and later contexts are ignored. Only
     * the SharedPreferences handle is kept, not the context itself.
     */
    public static PreferenceUtil instance(Context context){
        if(_preference == null){
            _preference = new PreferenceUtil(context);
        }
        return _preference;
    }

    private SharedPreferences _sharedPreferences;

    /**
     * This constructor is public, so extra instances can be made, but every instance reads and
     * writes the same default preference file.
     */
    public PreferenceUtil(Context context){
        _sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void set(String key, String value){
        SharedPreferences.Editor editor = _sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns null for a missing key. MsgDialog, for example, wraps the result in
     * Common.getEmptyString.
     */
    public String get(String key){
        return _sharedPreferences.getString(key, null);
    }

    public String get(String key, String default_value){
        return _sharedPreferences.getString(key, default_value);
    }

    public void set(String key, boolean value){
        SharedPreferences.Editor editor = _sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Reading a key that was stored with a different type throws ClassCastException from
     * SharedPreferences, as do the int and long getters.
     */
    public boolean get(String key, boolean default_value){
        return _sharedPreferences.getBoolean(key, default_value);
    }

    public void set(String key, int value){
        SharedPreferences.Editor editor = _sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void set(String key, long value){
        SharedPreferences.Editor editor = _sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public int get(String key, int default_value){
        return _sharedPreferences.getInt(key, default_value);
    }

    public long get(String key, long default_value){
        return _sharedPreferences.getLong(key, default_value);
    }

    public void remove(String key){
        SharedPreferences.Editor editor = _sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }

}
