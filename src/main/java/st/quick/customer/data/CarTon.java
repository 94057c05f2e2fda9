/*
 * Pairs a vehicle type code and name, both read from a JSON object through Common.jsonString, with
 * an optional FrameLayout that the UI attaches through setFrame.
 */
package st.quick.customer.data;

import android.widget.FrameLayout;

import org.json.JSONObject;

import st.quick.customer.common.Common;

public class CarTon {
    String code_no; //차종코드
    String code_name; //차종명

    /**
     * Null until setFrame is called.
     */
    FrameLayout mFrame;

    public CarTon(JSONObject object) {
        code_no = Common.jsonString(object, "code_no");
        code_name = Common.jsonString(object, "code_name");
    }

    public String getCode_no() {
        return code_no;
    }

    public String getCode_name() {
        return code_name;
    }

    public FrameLayout getFrame() {
        return mFrame;
    }

    public void setFrame(FrameLayout frame) {
        mFrame = frame;
    }
}
