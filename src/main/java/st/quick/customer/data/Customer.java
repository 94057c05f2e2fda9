/*
 * Value object for one customer entry. The constructor normalises every argument with text(), and
 * no setter exists, so the public API cannot change the values after construction.
 */
package st.quick.customer.data;

/**
 * One main customer of the account, built from a CustomerInfo row. A null argument is kept as
 * an empty string, so no getter returns null.
 */
public class Customer {
    /**
     * Fields are package-private, so classes in st.quick.customer.data can still read or assign
     * them directly and bypass the null rule.
     */
    String idServer;
    String name;
    String duty_name;
    String phone;
    String addr;
    String addr2;
    /**
     * Coordinates stay text exactly as received; nothing here parses or checks them.
     */
    String lon;
    String lat;
    String isDong;
    String department_name;

    public Customer(String idServer, String name, String duty_name, String phone, String addr, String addr2, String lon, String lat, String isDong, String department_name) {
        this.idServer = text(idServer);
        this.name = text(name);
        this.duty_name = text(duty_name);
        this.phone = text(phone);
        this.addr = text(addr);
        this.addr2 = text(addr2);
        this.lon = text(lon);
        this.lat = text(lat);
        this.isDong = text(isDong);
        this.department_name = text(department_name);
    }

    /**
     * Only null is replaced; the text "null", blanks and other values pass unchanged, so
     * text(null) gives "" and text("null") gives "null".
     */
    static String text(String value) {
        return value == null ? "" : value;
    }

    public String getIdServer() {
        return idServer;
    }

    public String getName() {
        return name;
    }

    public String getDuty_name() {
        return duty_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddr() {
        return addr;
    }

    public String getAddr2() {
        return addr2;
    }

    public String getLon() {
        return lon;
    }

    public String getLat() {
        return lat;
    }

    public String getIsDong() {
        return isDong;
    }

    public String getDepartment_name() {
        return department_name;
    }
}
