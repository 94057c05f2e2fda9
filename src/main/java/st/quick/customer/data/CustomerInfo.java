/*
 * Field names must equal the JSON keys, since Gson matches them by name. A key missing from the
 * reply leaves its field null, so unlike Customer these getters can return null.
 */
package st.quick.customer.data;

/**
 * One customer_list row; Gson fills the fields by their JSON key names.
 */
public class CustomerInfo {
    /**
     * Renaming any field breaks its mapping without an error, because Gson then just leaves that
     * field null.
     */
    String company_serial;
    String company_name;
    String duty_name;
    String tel_number;
    String sido;
    String gugun;
    String dong;
    String address_detail;
    String department_name;

    public String getCompany_serial() {
        return company_serial;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getDuty_name() {
        return duty_name;
    }

    public String getTel_number() {
        return tel_number;
    }

    public String getSido() {
        return sido;
    }

    public String getGugun() {
        return gugun;
    }

    public String getDong() {
        return dong;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public String getDepartment_name() {
        return department_name;
    }
}
