/*
 * Holds one saved order, read from a database cursor or from a Parcel: its start and end parties,
 * addresses, coordinates, vehicle and payment choices, and a favorite value. The cursor
 * constructor takes 32 columns by position. writeToParcel and readFromParcel move the same 32
 * values in one fixed order, so CREATOR can rebuild the object when it is passed between Android
 * components. The six charge, department and location getters turn null, or the text "null", into
 * an empty string and store it back, so later parcelling and toString see the empty string too.
 * Only favorite has a setter.
 */
package st.quick.customer.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class OrderRecent implements Parcelable {
    /**
     * _id is the only int field; it is read with getInt and parcelled with writeInt and readInt.
     * Everything else, coordinates and money included, is text.
     */
    int _id;
    String idServer;

    String curTime;

    String startName;
    String startPhone;
    String startAddr;
    String startAddr2;

    String endName;
    String endPhone;
    String endAddr;
    String endAddr2;

    String carType;
    String carTon;
    String moneyType;

    String repeatType;
    String selectType;
    String mulgunType;

    String memo;
    String totalMoney;

    String startLon;
    String startLat;
    String destLon;
    String destLat;

    String startIsDong;
    String destIsDong;

    String favorite;


    /**
     * Android looks up this static field by the name CREATOR to rebuild objects from a Parcel.
     * createFromParcel goes through the Parcel constructor, and newArray allocates an array of the
     * given size with null entries.
     */
    public static final Parcelable.Creator CREATOR = new Creator() {

        public OrderRecent createFromParcel(Parcel source) {
            return new OrderRecent(source);
        }

        public OrderRecent[] newArray(int size) {
            return new OrderRecent[size];
        }
    };

    /**
     * Columns are read strictly by index, so the query behind the cursor must return them in this
     * order: 0 _id, 1 idServer, 2 time, 3-6 start party, 7-10 end party, 11-13 carType, carTon and
     * moneyType, 14-16 repeatType, selectType and mulgunType, 17 memo, 18 total money, 19-22 start
     * then destination coordinates, 23-24 startIsDong and destIsDong, 25 favorite, and 26-31
     * charge, department and location for start then destination. The cursor must already sit on
     * the row, because the constructor does not move it.
     */
    public OrderRecent(Cursor cu) {
        this._id = cu.getInt(0);
        this.idServer = cu.getString(1);
        this.curTime = cu.getString(2);

        this.startName = cu.getString(3);
        this.startPhone = cu.getString(4);
        this.startAddr = cu.getString(5);
        this.startAddr2 = cu.getString(6);

        this.endName = cu.getString(7);
        this.endPhone = cu.getString(8);
        this.endAddr = cu.getString(9);
        this.endAddr2 = cu.getString(10);

        this.carType = cu.getString(11);
        this.carTon = cu.getString(12);
        this.moneyType = cu.getString(13);

        this.repeatType = cu.getString(14);
        this.selectType = cu.getString(15);
        this.mulgunType = cu.getString(16);

        this.memo = cu.getString(17);
        this.totalMoney = cu.getString(18);

        this.startLon = cu.getString(19);
        this.startLat = cu.getString(20);

        this.destLon = cu.getString(21);
        this.destLat = cu.getString(22);

        this.startIsDong = cu.getString(23);
        this.destIsDong = cu.getString(24);

        this.favorite = cu.getString(25);

        // These six fields are declared further down the class but are filled here from the last
        // six columns, 26 to 31.
        this.startChargeName = cu.getString(26);
        this.startDeptName = cu.getString(27);
        this.startLocation = cu.getString(28);

        this.destChargeName = cu.getString(29);
        this.destDeptName = cu.getString(30);
        this.destLocation = cu.getString(31);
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

    public String getStartName() {
        return startName;
    }

    public String getStartPhone() {
        return startPhone;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public String getStartAddr2() {
        return startAddr2;
    }

    public String getEndName() {
        return endName;
    }

    public String getEndPhone() {
        return endPhone;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public String getEndAddr2() {
        return endAddr2;
    }

    /**
     * The getters ending in Str return the stored text as it is; no mapping to codes or labels
     * happens here.
     */
    public String getCarTypeStr() {
        return carType;
    }

    public String getCarTonStr() {
        return carTon;
    }

    public String getMoneyTypeStr() {
        return moneyType;
    }

    public String getRepeatTypeStr() {
        return repeatType;
    }

    public String getSelectTypeStr() {
        return selectType;
    }

    public String getMulgunTypeStr() {
        return mulgunType;
    }

    /**
     * getMoney returns totalMoney as text, unparsed.
     */
    public String getMoney() {
        return totalMoney;
    }

    public String getMemo() {
        return memo;
    }

    public String getStartLon() {
        return startLon;
    }

    public String getStartLat() {
        return startLat;
    }

    public String getDestLon() {
        return destLon;
    }

    public String getDestLat() {
        return destLat;
    }

    public String getStartIsDong() {
        return startIsDong;
    }

    public String getDestIsDong() {
        return destIsDong;
    }

    public String getFavorite() {
        return favorite;
    }

    /**
     * favorite is the only field with a setter. The new value is included by writeToParcel, but
     * this class keeps no link to the cursor row, so saving it to the database is up to the
     * caller.
     */
    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    /**
     * These six are the only fields whose getters normalise their values, replacing null or the
     * word null with an empty string.
     */
    String startChargeName;
    String startDeptName;
    String startLocation;

    String destChargeName;
    String destDeptName;
    String destLocation;

    /**
     * TextUtils.equals compares safely even when the field is null. For example, a column holding
     * "null" makes the first call set startChargeName to "" and return it; every later call,
     * writeToParcel and toString then see "" as well.
     */
    public String getStartChargeName() {
        if( startChargeName == null || TextUtils.equals(startChargeName, "null") ) {
            startChargeName = "";
        }
        return startChargeName;
    }

    /**
     * Same replacement of null or "null" by "", stored back into startDeptName.
     */
    public String getStartDeptName() {
        if( startDeptName == null || TextUtils.equals(startDeptName, "null") ) {
            startDeptName = "";
        }
        return startDeptName;
    }

    /**
     * Same replacement, stored back into startLocation.
     */
    public String getStartLocation() {
        if( startLocation == null || TextUtils.equals(startLocation, "null") ) {
            startLocation = "";
        }
        return startLocation;
    }

    /**
     * Same replacement, stored back into destChargeName.
     */
    public String getDestChargeName() {
        if( destChargeName == null || TextUtils.equals(destChargeName, "null") ) {
            destChargeName = "";
        }
        return destChargeName;
    }

    /**
     * Same replacement, stored back into destDeptName.
     */
    public String getDestDeptName() {
        if( destDeptName == null || TextUtils.equals(destDeptName, "null") ) {
            destDeptName = "";
        }
        return destDeptName;
    }

    /**
     * Same replacement, stored back into destLocation.
     */
    public String getDestLocation() {
        if( destLocation == null || TextUtils.equals(destLocation, "null") ) {
            destLocation = "";
        }
        return destLocation;
    }


    /**
     * Fills every field from the Parcel in readFromParcel's order. The Parcel must have been
     * written by this class's writeToParcel.
     */
    public OrderRecent(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 32 values in exactly the order readFromParcel reads them. Adding, removing or
     * reordering a write without the matching read shifts every later value into the wrong field.
     * Fields are written raw, so a charge name still holding "null" is sent as that text unless
     * its getter ran first.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this._id);
        dest.writeString(this.idServer);
        dest.writeString(this.curTime);

        dest.writeString(this.startName);
        dest.writeString(this.startPhone);
        dest.writeString(this.startAddr);
        dest.writeString(this.startAddr2);

        dest.writeString(this.endName);
        dest.writeString(this.endPhone);
        dest.writeString(this.endAddr);
        dest.writeString(this.endAddr2);

        dest.writeString(this.carType);
        dest.writeString(this.carTon);
        dest.writeString(this.moneyType);

        dest.writeString(this.repeatType);
        dest.writeString(this.selectType);
        dest.writeString(this.mulgunType);

        dest.writeString(this.memo);
        dest.writeString(this.totalMoney);

        dest.writeString(this.startLon);
        dest.writeString(this.startLat);

        dest.writeString(this.destLon);
        dest.writeString(this.destLat);

        dest.writeString(this.startIsDong);
        dest.writeString(this.destIsDong);

        dest.writeString(this.favorite);

        dest.writeString(this.startChargeName);
        dest.writeString(this.startDeptName);
        dest.writeString(this.startLocation);
        dest.writeString(this.destChargeName);
        dest.writeString(this.destDeptName);
        dest.writeString(this.destLocation);
    }

    /**
     * Mirrors writeToParcel: the sequence must stay identical, with _id first and read as an int.
     */
    private void readFromParcel(Parcel source) {
        this._id = source.readInt();
        this.idServer = source.readString();
        this.curTime = source.readString();

        this.startName = source.readString();
        this.startPhone = source.readString();
        this.startAddr = source.readString();
        this.startAddr2 = source.readString();

        this.endName = source.readString();
        this.endPhone = source.readString();
        this.endAddr = source.readString();
        this.endAddr2 = source.readString();

        this.carType = source.readString();
        this.carTon = source.readString();
        this.moneyType = source.readString();

        this.repeatType = source.readString();
        this.selectType = source.readString();
        this.mulgunType = source.readString();

        this.memo = source.readString();
        this.totalMoney = source.readString();

        this.startLon = source.readString();
        this.startLat = source.readString();
        this.destLon = source.readString();
        this.destLat = source.readString();

        this.startIsDong = source.readString();
        this.destIsDong = source.readString();

        this.favorite = source.readString();

        this.startChargeName = source.readString();
        this.startDeptName = source.readString();
        this.startLocation = source.readString();
        this.destChargeName = source.readString();
        this.destDeptName = source.readString();
        this.destLocation = source.readString();
    }

    /**
     * Prints the raw fields, not the getter results, so the six normalised fields show null or
     * "null" until their getters have run.
     */
    @Override
    public String toString() {
        return "OrderRecent{" +
                "_id=" + _id +
                ", idServer='" + idServer + '\'' +
                ", curTime='" + curTime + '\'' +
                ", startName='" + startName + '\'' +
                ", startPhone='" + startPhone + '\'' +
                ", startAddr='" + startAddr + '\'' +
                ", startAddr2='" + startAddr2 + '\'' +
                ", endName='" + endName + '\'' +
                ", endPhone='" + endPhone + '\'' +
                ", endAddr='" + endAddr + '\'' +
                ", endAddr2='" + endAddr2 + '\'' +
                ", carType='" + carType + '\'' +
                ", carTon='" + carTon + '\'' +
                ", moneyType='" + moneyType + '\'' +
                ", repeatType='" + repeatType + '\'' +
                ", selectType='" + selectType + '\'' +
                ", mulgunType='" + mulgunType + '\'' +
                ", memo='" + memo + '\'' +
                ", totalMoney='" + totalMoney + '\'' +
                ", startLon='" + startLon + '\'' +
                ", startLat='" + startLat + '\'' +
                ", destLon='" + destLon + '\'' +
                ", destLat='" + destLat + '\'' +
                ", startIsDong='" + startIsDong + '\'' +
                ", destIsDong='" + destIsDong + '\'' +
                ", favorite='" + favorite + '\'' +
                ", startChargeName='" + startChargeName + '\'' +
                ", startDeptName='" + startDeptName + '\'' +
                ", startLocation='" + startLocation + '\'' +
                ", destChargeName='" + destChargeName + '\'' +
                ", destDeptName='" + destDeptName + '\'' +
                ", destLocation='" + destLocation + '\'' +
                '}';
    }
}
