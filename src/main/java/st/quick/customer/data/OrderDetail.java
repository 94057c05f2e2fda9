/*
 * Builds a detailed order view from a JSON array in which positions 1 to 7 each hold an object for
 * one part of the order: customer, rider, times, places, costs, rider location and completion. The
 * constructor reads those objects in that order and copies named keys into string fields through
 * Common.jsonString; position 0 is never read. Any exception stops the copying where it happens
 * and is discarded, so the object is still built, but the field being read and all later ones stay
 * null. The getters return the fields unchanged.
 */
package st.quick.customer.data;

import org.json.JSONArray;
import org.json.JSONObject;

import st.quick.customer.common.Common;

/**
 * Fields are grouped by the array position they come from, in the order the constructor reads
 * them.
 */
public class OrderDetail {
    String customer_name;
    String customer_tel_number;
    String customer_department;
    String customer_duty;

    String rider_code_no;
    String rider_name;
    String rider_tel_number;

    /**
     * serial_number is read from index 3 together with the time stamps, not from the customer or
     * costs object.
     */
    String serial_number;
    String order_time;
    String allocation_time;
    String pickup_time;
    String reason;

    String departure_dong_name;
    String departure_tel_number;
    String departure_company_name;
    String destination_dong_name;
    String destination_tel_number;
    String destination_company_name;
    String summary;

    /**
     * car_type, payment and state come from the costs object at index 5, so they share its point
     * of failure with the cost fields.
     */
    String car_type;
    String payment;
    String state;
    String total_cost;
    String basic_cost;
    String addition_cost;
    String discount_cost;
    String delivery_cost;

    /**
     * Rider coordinates stay as text. A caller that needs numbers must parse them and handle null
     * or bad text itself.
     */
    String rider_lon;
    String rider_lat;

    String complete_time;

    /**
     * The layout is fixed: array[1] is the customer, [2] the rider, [3] serial and times, [4]
     * places, [5] costs, [6] rider location and [7] completion. If the array has fewer than eight
     * entries, or a slot holds no object, getJSONObject throws. For example, a seven-entry array
     * fills every field except complete_time.
     */
    public OrderDetail(JSONArray array) {
        try {
            JSONObject customer = array.getJSONObject(1);
            this.customer_name = Common.jsonString(customer, "customer_name");
            this.customer_tel_number = Common.jsonString(customer, "customer_tel_number");
            this.customer_department = Common.jsonString(customer, "customer_department");
            this.customer_duty = Common.jsonString(customer, "customer_duty");

            JSONObject rider = array.getJSONObject(2);
            this.rider_code_no = Common.jsonString(rider, "rider_code_no");
            this.rider_name = Common.jsonString(rider, "rider_name");
            this.rider_tel_number = Common.jsonString(rider, "rider_tel_number");

            JSONObject times = array.getJSONObject(3);
            this.serial_number = Common.jsonString(times, "serial_number");
            this.order_time = Common.jsonString(times, "order_time");
            this.allocation_time = Common.jsonString(times, "allocation_time");
            this.pickup_time = Common.jsonString(times, "pickup_time");
            this.reason = Common.jsonString(times, "reason");

            JSONObject places = array.getJSONObject(4);
            this.departure_dong_name = Common.jsonString(places, "departure_dong_name");
            this.departure_tel_number = Common.jsonString(places, "departure_tel_number");
            this.departure_company_name = Common.jsonString(places, "departure_company_name");
            this.destination_dong_name = Common.jsonString(places, "destination_dong_name");
            this.destination_tel_number = Common.jsonString(places, "destination_tel_number");
            this.destination_company_name = Common.jsonString(places, "destination_company_name");
            this.summary = Common.jsonString(places, "summary");

            JSONObject costs = array.getJSONObject(5);
            this.car_type = Common.jsonString(costs, "car_type");
            this.payment = Common.jsonString(costs, "payment");
            this.state = Common.jsonString(costs, "state");
            this.total_cost = Common.jsonString(costs, "total_cost");
            this.basic_cost = Common.jsonString(costs, "basic_cost");
            this.addition_cost = Common.jsonString(costs, "addition_cost");
            this.discount_cost = Common.jsonString(costs, "discount_cost");
            this.delivery_cost = Common.jsonString(costs, "delivery_cost");

            JSONObject riderLocation = array.getJSONObject(6);
            this.rider_lon = Common.jsonString(riderLocation, "rider_lon");
            this.rider_lat = Common.jsonString(riderLocation, "rider_lat");

            // Completion is read last, so it is the only field lost when the array has exactly
            // seven entries.
            JSONObject completion = array.getJSONObject(7);
            this.complete_time = Common.jsonString(completion, "complete_time");
        } catch (Exception e) {
        }
    }

    /**
     * Any field not reached before an exception is null, so callers must check for null rather
     * than expect an empty string.
     */
    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_tel_number() {
        return customer_tel_number;
    }

    public String getCustomer_department() {
        return customer_department;
    }

    public String getCustomer_duty() {
        return customer_duty;
    }

    public String getRider_code_no() {
        return rider_code_no;
    }

    public String getRider_name() {
        return rider_name;
    }

    public String getRider_tel_number() {
        return rider_tel_number;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public String getOrder_time() {
        return order_time;
    }

    public String getAllocation_time() {
        return allocation_time;
    }

    public String getPickup_time() {
        return pickup_time;
    }

    public String getReason() {
        return reason;
    }

    public String getDeparture_dong_name() {
        return departure_dong_name;
    }

    public String getDeparture_tel_number() {
        return departure_tel_number;
    }

    public String getDeparture_company_name() {
        return departure_company_name;
    }

    public String getDestination_dong_name() {
        return destination_dong_name;
    }

    public String getDestination_tel_number() {
        return destination_tel_number;
    }

    public String getDestination_company_name() {
        return destination_company_name;
    }

    public String getSummary() {
        return summary;
    }

    public String getCar_type() {
        return car_type;
    }

    public String getPayment() {
        return payment;
    }

    public String getState() {
        return state;
    }

    public String getTotal_cost() {
        return total_cost;
    }

    public String getBasic_cost() {
        return basic_cost;
    }

    public String getAddition_cost() {
        return addition_cost;
    }

    public String getDiscount_cost() {
        return discount_cost;
    }

    public String getDelivery_cost() {
        return delivery_cost;
    }

    public String getRider_lon() {
        return rider_lon;
    }

    public String getRider_lat() {
        return rider_lat;
    }

    public String getComplete_time() {
        return complete_time;
    }
}
