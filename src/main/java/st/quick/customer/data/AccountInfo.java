/*
 * Holds one account's identifying and contact details as eight public String fields. The
 * constructor sets them all at once, and paired getters and setters read or replace them one at a
 * time. Nothing is validated or defaulted, so any field may be null or empty exactly as it was
 * passed in.
 */
package st.quick.customer.data;

public class AccountInfo {

    /**
     * The fields are public, so code can write them directly without the setters, and each getter
     * returns whatever is currently stored.
     */
    public String c_code;
    public String company_code;
    public String company_name;
    public String cust_name;
    public String tel_no1;
    public String tel_no2;
    public String user_id;
    public String charge_name;

    /**
     * Arguments are taken by position in the same order as the fields. With eight parameters of
     * one type, swapping two of them (for example the two phone numbers) still compiles.
     */
    public AccountInfo(String c_code, String company_code, String company_name, String cust_name, String tel_no1, String tel_no2, String user_id, String charge_name) {
        this.c_code = c_code;
        this.company_code = company_code;
        this.company_name = company_name;
        this.cust_name = cust_name;
        this.tel_no1 = tel_no1;
        this.tel_no2 = tel_no2;
        this.user_id = user_id;
        this.charge_name = charge_name;
    }

    public String getC_code() {
        return c_code;
    }

    public void setC_code(String c_code) {
        this.c_code = c_code;
    }

    public String getCompany_code() {
        return company_code;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public String getTel_no1() {
        return tel_no1;
    }

    public void setTel_no1(String tel_no1) {
        this.tel_no1 = tel_no1;
    }

    public String getTel_no2() {
        return tel_no2;
    }

    public void setTel_no2(String tel_no2) {
        this.tel_no2 = tel_no2;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCharge_name() {
        return charge_name;
    }

    public void setCharge_name(String charge_name) {
        this.charge_name = charge_name;
    }

    @Override
    public String toString() {
        // Builds a debug string with every field single-quoted after its name. A null field prints
        // as null inside the quotes, e.g. tel_no2='null'.
        return "AccountInfo{" +
                "c_code='" + c_code + '\'' +
                ", company_code='" + company_code + '\'' +
                ", company_name='" + company_name + '\'' +
                ", cust_name='" + cust_name + '\'' +
                ", tel_no1='" + tel_no1 + '\'' +
                ", tel_no2='" + tel_no2 + '\'' +
                ", user_id='" + user_id + '\'' +
                ", charge_name='" + charge_name + '\'' +
                '}';
    }
}
