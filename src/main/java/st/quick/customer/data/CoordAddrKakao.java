/*
 * Holds one x and y coordinate pair as unparsed strings.
 */
package st.quick.customer.data;

public class CoordAddrKakao {
    String x;
    String y;

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }
}
