/*
 * Mirrors a coordinate-to-address response as nested read-only objects. A Channel holds paging and
 * result metadata as strings plus a list of AddrItem entries. Each entry has address text, local
 * name levels and coordinates in several forms. None of the classes declares a constructor or
 * setter, so unfilled fields read as null, or 0.0 for the doubles.
 */
package st.quick.customer.data;

import java.util.List;

public class CoordAddrDaum {
    Channel channel;
    public Channel getChannel() {
        return channel;
    }
    /**
     * This is an inner, non-static class, so creating one directly needs an enclosing
     * CoordAddrDaum instance.
     */
    public class Channel {
        String title;
        String description;
        String lastBuildDate;
        /**
         * Counts are kept as strings, so callers must parse totalCount and pageCount before doing
         * arithmetic.
         */
        String totalCount;
        String pageCount;
        String result;
        String generator;
        String link;
        /**
         * Null rather than an empty list when no items were filled in, so check it before
         * iterating.
         */
        List<AddrItem> item;

        public String getResult() {
            return result;
        }

        public String getPageCount() {
            return pageCount;
        }

        public String getTitle() {
            return title;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public String getDescription() {
            return description;
        }

        public List<AddrItem> getItem() {
            return item;
        }

        public String getLastBuildDate() {
            return lastBuildDate;
        }

        public String getLink() {
            return link;
        }

        public String getGenerator() {
            return generator;
        }
    }

    public class AddrItem {
        String title;
        String id;
        String placeName;
        String mainAddress;
        String subAddress;
        String isNewAddress;
        String newAddress;
        String mountain;
        /**
         * The same point appears in several forms: point_wx and point_wy as strings, point_x and
         * point_y as doubles, and separately as lat and lng.
         */
        String point_wx;
        String point_wy;
        double point_x;
        double point_y;
        double lat;
        double lng;
        String localName_1;
        String localName_2;
        String localName_3;
        String buildingAddress;

        public String getNewAddress() {
            return newAddress;
        }

        public String getMountain() {
            return mountain;
        }

        public String getBuildingAddress() {
            return buildingAddress;
        }

        public double getLng() {
            return lng;
        }

        public String getPlaceName() {
            return placeName;
        }

        public String getMainAddress() {
            return mainAddress;
        }

        public String getId() {
            return id;
        }

        public double getPoint_x() {
            return point_x;
        }

        public double getPoint_y() {
            return point_y;
        }

        public String getTitle() {
            return title;
        }

        public String getIsNewAddress() {
            return isNewAddress;
        }

        public String getPoint_wx() {
            return point_wx;
        }

        public String getPoint_wy() {
            return point_wy;
        }

        public String getSubAddress() {
            return subAddress;
        }

        public String getLocalName_1() {
            return localName_1;
        }

        public String getLocalName_2() {
            return localName_2;
        }

        public double getLat() {
            return lat;
        }

        public String getLocalName_3() {
            return localName_3;
        }
    }
}
