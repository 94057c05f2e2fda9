/*
 * Carries one address lookup result so it can be passed between Android components as a
 * Parcelable. It holds a region id and name, x and y coordinates, and road-name and lot-number
 * address parts. The Gson SerializedName annotation binds the JSON key address to oldAddr, while
 * the other fields bind by their own names. This class and its nested NewAddr and OldAddr each
 * rebuild themselves from a Parcel in a protected constructor, reading values in exactly the order
 * writeToParcel writes them. Several getters replace a null text field with "" when first read.
 */
package st.quick.customer.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AddrDetailDaum implements Parcelable {
    String regionId;
    String region;
    /**
     * Coordinates are kept as strings and are not parsed here, so callers must convert them before
     * doing arithmetic.
     */
    String x;
    String y;

    NewAddr newAddr;
    @SerializedName("address")
    OldAddr oldAddr;

    /**
     * Must read the same fields, in the same order and with the same types, as writeToParcel
     * writes them. Reordering either side shifts every later value.
     */
    protected AddrDetailDaum(Parcel in) {
        regionId = in.readString();
        region = in.readString();
        x = in.readString();
        y = in.readString();
        // Nested objects are read with their own class loader. A null that writeParcelable stored
        // comes back as null.
        newAddr = in.readParcelable(NewAddr.class.getClassLoader());
        oldAddr = in.readParcelable(OldAddr.class.getClassLoader());
    }

    public String getRegionId() {
        return regionId;
    }

    public String getRegion() {
        if (region == null) region = "";
        return region;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public NewAddr getNewAddr() {
        return newAddr;
    }

    public OldAddr getOldAddr() {
        return oldAddr;
    }

    /**
     * Used by the Android framework to rebuild instances and arrays of this type from a Parcel.
     */
    public static final Creator<AddrDetailDaum> CREATOR = new Creator<AddrDetailDaum>() {
        @Override
        public AddrDetailDaum createFromParcel(Parcel in) {
            return new AddrDetailDaum(in);
        }

        @Override
        public AddrDetailDaum[] newArray(int size) {
            return new AddrDetailDaum[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(regionId);
        dest.writeString(region);
        dest.writeString(x);
        dest.writeString(y);
        dest.writeParcelable(newAddr, flags);
        dest.writeParcelable(oldAddr, flags);
    }

    /**
     * Road-name address part. getBunji and getHo return the main and sub building numbers, each as
     * "" when absent.
     */
    public static class NewAddr implements Parcelable {
        String address_name;
        String main_building_no;
        String sub_building_no;
        String road_name;

        protected NewAddr(Parcel in) {
            address_name = in.readString();
            main_building_no = in.readString();
            sub_building_no = in.readString();
            road_name = in.readString();
        }

        public String getName() {
            if (address_name == null) address_name = "";
            return address_name;
        }

        public String getBunji() {
            if (main_building_no == null) main_building_no = "";
            return main_building_no;
        }

        public String getHo() {
            if (sub_building_no == null) sub_building_no = "";
            return sub_building_no;
        }

        public String getRoadName() {
            if (road_name == null) road_name = "";
            return road_name;
        }

        public static final Creator<NewAddr> CREATOR = new Creator<NewAddr>() {
            @Override
            public NewAddr createFromParcel(Parcel in) {
                return new NewAddr(in);
            }

            @Override
            public NewAddr[] newArray(int size) {
                return new NewAddr[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(address_name);
            dest.writeString(main_building_no);
            dest.writeString(sub_building_no);
            dest.writeString(road_name);
        }
    }

    /**
     * Lot-number address part. getBunji and getHo return the main and sub lot numbers, and
     * mountain_yn becomes "" when absent. getName, by contrast, returns address_name unchanged, so
     * it may be null.
     */
    public static class OldAddr implements Parcelable {
        String mountain_yn;
        String address_name;
        String sub_address_no;
        String main_address_no;

        protected OldAddr(Parcel in) {
            mountain_yn = in.readString();
            address_name = in.readString();
            sub_address_no = in.readString();
            main_address_no = in.readString();
        }

        public String getMountain_yn() {
            if (mountain_yn == null) mountain_yn = "";
            return mountain_yn;
        }

        public String getName() {
            return address_name;
        }

        public String getHo() {
            if (sub_address_no == null) sub_address_no = "";
            return sub_address_no;
        }

        public String getBunji() {
            if (main_address_no == null) main_address_no = "";
            return main_address_no;
        }

        public static final Creator<OldAddr> CREATOR = new Creator<OldAddr>() {
            @Override
            public OldAddr createFromParcel(Parcel in) {
                return new OldAddr(in);
            }

            @Override
            public OldAddr[] newArray(int size) {
                return new OldAddr[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here must match the OldAddr(Parcel) constructor: mountain flag, name, sub
            // number, main number.
            dest.writeString(mountain_yn);
            dest.writeString(address_name);
            dest.writeString(sub_address_no);
            dest.writeString(main_address_no);
        }
    }
}
