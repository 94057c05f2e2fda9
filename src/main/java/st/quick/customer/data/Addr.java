/*
 * Models one address candidate split into region levels (sido, gugun, dong, ri) plus road and
 * lot-number address strings. Two constructors take the parts directly. The JSON constructor reads
 * the levels through Common.jsonString, leaves the road address empty, builds the lot address
 * prefix from the three region names and sets isDongName. The getters for sido, gugun, road and
 * dong turn a null field into an empty string and store it back, so later reads see "". The recent
 * position and the no-bunji flag are attached afterwards through setters.
 */
package st.quick.customer.data;

import org.json.JSONObject;

import st.quick.customer.common.Common;

public class Addr {
    String road_id;
    String sido_name;
    String gugun_name;
    String dong_name;
    String road_name;
    String ri_name;
    PosRecent recent;
    String road_addr;
    String jibun_addr;

    /**
     * Only the JSON constructor sets this to true; the two positional constructors leave it false.
     */
    boolean isDongName = false;
    /**
     * Stays false until setNoBunji is called, because no constructor sets it.
     */
    boolean isNoBunji = false;

    public Addr(String road_id, String sido_name, String gugun_name, String dong_name, String road_name, String road_addr, String jibun_addr) {
        this.road_id = road_id;
        this.sido_name = sido_name;
        this.gugun_name = gugun_name;
        this.dong_name = dong_name;
        this.road_name = road_name;
        this.road_addr = road_addr;
        this.jibun_addr = jibun_addr;
    }

    public Addr(String road_id, String sido_name, String gugun_name, String dong_name, String road_name, String ri_name, String road_addr, String jibun_addr) {
        this.road_id = road_id;
        this.sido_name = sido_name;
        this.gugun_name = gugun_name;
        this.dong_name = dong_name;
        this.road_name = road_name;
        this.ri_name = ri_name;
        this.road_addr = road_addr;
        this.jibun_addr = jibun_addr;
    }

    public Addr(JSONObject object) {
        road_id = Common.jsonString(object, "road_id");
        sido_name = Common.jsonString(object, "sido_name");
        gugun_name = Common.jsonString(object, "gugun_name");
        dong_name = Common.jsonString(object, "dong_name");
        road_name = Common.jsonString(object, "road_name");
        ri_name = Common.jsonString(object, "ri_name");
        road_addr = "";
        // Joins the three region names with single spaces and keeps a trailing space, e.g. A, B
        // and C give "A B C ". Each value is concatenated exactly as Common.jsonString returned
        // it.
        jibun_addr = sido_name + " " + gugun_name + " " + dong_name + " ";
        isDongName = true;
    }

    public String getRoad_id() {
        return road_id;
    }

    public String getSido_name() {
        // Replaces a null with "" in the field itself, so toString called afterwards shows ''
        // rather than null.
        if (sido_name == null) sido_name = "";
        return sido_name;
    }

    public String getGugun_name() {
        if (gugun_name == null) gugun_name = "";
        return gugun_name;
    }

    public String getRoad_name() {
        if (road_name == null) road_name = "";
        return road_name;
    }

    public String getDong_name() {
        if (dong_name == null) dong_name = "";
        return dong_name;
    }

    /**
     * Unlike the four region getters, this returns ri_name as stored. It is null when the
     * seven-argument constructor was used.
     */
    public String getRi_name() {
        return ri_name;
    }

    public PosRecent getRecent() {
        return recent;
    }

    public String getRoad_addr() {
        return road_addr;
    }

    public String getJibun_addr() {
        return jibun_addr;
    }

    public boolean isDongName() {
        return isDongName;
    }

    public void setRecent(PosRecent recent) {
        this.recent = recent;
    }

    public void setJibun_addr(String jibun_addr) {
        this.jibun_addr = jibun_addr;
    }

    public boolean isNoBunji() {
        return isNoBunji;
    }

    public void setNoBunji(boolean noBunji) {
        isNoBunji = noBunji;
    }

    @Override
    public String toString() {
        return "Addr{" +
            "road_id='" + road_id + '\'' +
            ", sido_name='" + sido_name + '\'' +
            ", gugun_name='" + gugun_name + '\'' +
            ", dong_name='" + dong_name + '\'' +
            ", road_name='" + road_name + '\'' +
            ", ri_name='" + ri_name + '\'' +
            ", recent=" + recent +
            ", road_addr='" + road_addr + '\'' +
            ", jibun_addr='" + jibun_addr + '\'' +
            ", isDongName=" + isDongName +
            ", isNoBunji=" + isNoBunji +
            '}';
    }
}
