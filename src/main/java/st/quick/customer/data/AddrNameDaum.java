/*
 * Holds a region-name lookup result: three numbered code and name levels plus name0, the matched
 * entry's own code, name, full name and type, and x and y as doubles. It declares no constructor
 * or setters, so fields stay null, or 0.0 for x and y, unless something assigns them directly.
 */
package st.quick.customer.data;

public class AddrNameDaum {
    String name0;
    String code1;
    String name1;
    String code2;
    String name2;
    String code3;
    String name3;
    String code;
    String name;
    String fullName;
    String type;
    double x;
    double y;

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public String getName0() {
        return name0;
    }

    public String getCode1() {
        return code1;
    }

    public String getName1() {
        return name1;
    }

    public String getCode2() {
        return code2;
    }

    public String getName2() {
        return name2;
    }

    public String getCode3() {
        return code3;
    }

    public String getName3() {
        return name3;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
