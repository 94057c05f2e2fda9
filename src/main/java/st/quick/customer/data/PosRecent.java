/*
 * Holds one recently used position: name, phone, two address lines, coordinates, the isDong value,
 * and charge, department and location text. It can be built from a database cursor by column
 * index, from explicit values, or from a Parcel. writeToParcel and readFromParcel move the same 13
 * values in one order, so CREATOR can rebuild the object. setLon and setLat replace the
 * coordinates. The charge, department and location getters replace null, or the text "null", with
 * an empty string and keep that value.
 */
package st.quick.customer.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PosRecent implements Parcelable {
    int _id;
    String idServer;

    String curTime;

    String name;
    String phone;
    String addr;
    String addr2;
    String lon;
    String lat;

    String isDong;
    String chargeName;
    String deptName;
    String location;

    /**
     * Reads columns 0 to 12 by position: 0 _id, 1 idServer, 2 time, 3-8 name, phone, addr, addr2,
     * lon and lat, 9 isDong, and 10-12 charge, department and location. The cursor must already
     * sit on the row.
     */
    public PosRecent(Cursor cu) {
        this._id = cu.getInt(0);
        this.idServer = cu.getString(1);
        this.curTime = cu.getString(2);

        this.name = cu.getString(3);
        this.phone = cu.getString(4);
        this.addr = cu.getString(5);
        this.addr2 = cu.getString(6);
        this.lon = cu.getString(7);
        this.lat = cu.getString(8);

        this.isDong = cu.getString(9);

        this.chargeName = cu.getString(10);
        this.deptName = cu.getString(11);
        this.location = cu.getString(12);
    }

    /**
     * Takes the 13 values in the same order as the cursor columns. Nothing is normalised here, so
     * "null" text stays until its getter runs.
     */
    public PosRecent(int _id, String idServer, String curTime, String name, String phone, String addr, String addr2, String lon, String lat, String isDong, String chargeName, String deptName, String location) {
        this._id = _id;

        this.idServer = idServer;
        this.curTime = curTime;

        this.name = name;
        this.phone = phone;
        this.addr = addr;
        this.addr2 = addr2;
        this.lon = lon;
        this.lat = lat;

        this.isDong = isDong;

        this.chargeName = chargeName;
        this.deptName = deptName;
        this.location = location;
    }

    public int get_id() {
        return _id;
    }

    public String getIdServer() {
        return idServer;
    }

    /**
     * Returns curTime; the getter name differs from the field name.
     */
    public String getTime() {
        return curTime;
    }

    public String getName() {
        return name;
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

    public PosRecent(Parcel source) {
        readFromParcel(source);
    }

    /**
     * lon and lat have separate setters, so updating a position takes two calls, and between them
     * the pair mixes old and new values.
     */
    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * For example, a null chargeName returns "" and the field itself becomes "", so a later
     * writeToParcel sends "" rather than null.
     */
    public String getChargeName() {
        if( chargeName == null || TextUtils.equals(chargeName, "null") ) {
            chargeName = "";
        }
        return chargeName;
    }

    /**
     * Same replacement of null or "null" by "", stored back into deptName.
     */
    public String getDeptName() {
        if( deptName == null || TextUtils.equals(deptName, "null") ) {
            deptName = "";
        }
        return deptName;
    }

    /**
     * Same replacement, stored back into location.
     */
    public String getLocation() {
        if( location == null || TextUtils.equals(location, "null") ) {
            location = "";
        }
        return location;
    }

    /**
     * Writes the 13 values in the exact order readFromParcel reads them; a change to one side must
     * be matched on the other. Fields go out raw, so chargeName, deptName and location may still
     * be null or "null".
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this._id);
        dest.writeString(this.idServer);
        dest.writeString(this.curTime);

        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.addr);
        dest.writeString(this.addr2);
        dest.writeString(this.lon);
        dest.writeString(this.lat);

        dest.writeString(this.isDong);

        dest.writeString(this.chargeName);
        dest.writeString(this.deptName);
        dest.writeString(this.location);
    }

    /**
     * Mirrors writeToParcel, with _id read first as an int.
     */
    private void readFromParcel(Parcel source) {
        this._id = source.readInt();
        this.idServer = source.readString();
        this.curTime = source.readString();

        this.name = source.readString();
        this.phone = source.readString();
        this.addr = source.readString();
        this.addr2 = source.readString();
        this.lon = source.readString();
        this.lat = source.readString();

        this.isDong = source.readString();

        this.chargeName = source.readString();
        this.deptName = source.readString();
        this.location = source.readString();
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR. createFromParcel goes through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator CREATOR = new Creator() {
        public PosRecent createFromParcel(Parcel source) {
            return new PosRecent(source);
        }

        public PosRecent[] newArray(int size) {
            return new PosRecent[size];
        }
    };

    /**
     * Prints the raw fields, so chargeName, deptName and location show their stored values until
     * the matching getter has normalised them.
     */
    @Override
    public String toString() {
        return "PosRecent{" +
                "_id=" + _id +
                ", idServer='" + idServer + '\'' +
                ", curTime='" + curTime + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", addr='" + addr + '\'' +
                ", addr2='" + addr2 + '\'' +
                ", lon='" + lon + '\'' +
                ", lat='" + lat + '\'' +
                ", isDong='" + isDong + '\'' +
                ", chargeName='" + chargeName + '\'' +
                ", deptName='" + deptName + '\'' +
                ", location='" + location + '\'' +
                '}';
    }
}
