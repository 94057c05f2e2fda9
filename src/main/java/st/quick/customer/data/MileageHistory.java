/*
 * Represents one mileage record for a user, with all seven values kept as strings. It is built
 * either from a JSON object, reading each key through Common.jsonString, or from the same values
 * passed directly. The class offers getters only, so a record does not change after construction
 * through its own methods.
 */
package st.quick.customer.data;

import org.json.JSONObject;

import st.quick.customer.common.Common;

public class MileageHistory {
    String user_code; //사용자 코드
    String user_name; //고객명
    String user_tel_no; //휴대폰번호
    String serial_number; //사용키값(일련번호)
    /**
     * Stored as text, so a caller adding up mileage must parse it before doing arithmetic.
     */
    String use_mileage; //적립/사용 마일리지
    String use_date; //사용일자
    String summary; //사용내역

    public MileageHistory(JSONObject object) {
        user_code = Common.jsonString(object, "user_code");
        user_name = Common.jsonString(object, "user_name");
        user_tel_no = Common.jsonString(object, "user_tel_no");
        serial_number = Common.jsonString(object, "serial_number");
        use_mileage = Common.jsonString(object, "use_mileage");
        use_date = Common.jsonString(object, "use_date");
        summary = Common.jsonString(object, "summary");
    }

    /**
     * Parameters follow the field order. All seven are Strings, so mixing up two arguments still
     * compiles and only shows up as a wrong value.
     */
    public MileageHistory(String user_code, String user_name, String user_tel_no, String serial_number, String use_mileage, String use_date, String summary) {
        this.user_code = user_code;
        this.user_name = user_name;
        this.user_tel_no = user_tel_no;
        this.serial_number = serial_number;
        this.use_mileage = use_mileage;
        this.use_date = use_date;
        this.summary = summary;
    }

    public String getUser_code() {
        return user_code;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_tel_no() {
        return user_tel_no;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public String getUse_mileage() {
        return use_mileage;
    }

    public String getUse_date() {
        return use_date;
    }

    public String getSummary() {
        return summary;
    }
}
