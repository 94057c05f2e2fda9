/*
 * Holds one order decoded from a JSON object. The constructor copies twenty-one keys into string
 * fields, each through Common.jsonString, and the getters return those fields unchanged. Every
 * value stays a string, the cost amounts included, so any arithmetic or formatting happens in the
 * callers. The class has no setters, and toString lists every field for logging.
 */
package st.quick.customer.data;

import org.json.JSONObject;

import st.quick.customer.common.Common;

/**
 * Fields are package-private, so other classes in st.quick.customer.data can read them directly as
 * well as through the getters.
 */
public class Order {
    /**
     * Each field carries the same name as the JSON key it is read from. Renaming a field without
     * changing the matching key string in the constructor breaks that naming convention only, not
     * the compiler.
     */
    String serial_number;
    String order_state;
    String order_date;
    String customer_name;
    String customer_department;
    String car_type;
    String delivery_type;
    String departure_department;
    String departure_staff;
    String departure_customer;
    String departure_dong_name;
    String departure_address;
    String destination_customer;
    String destination_dong_name;
    String destination_address;
    /**
     * total_cost and the four cost fields below are kept as the text the JSON held. Nothing here
     * checks total_cost against the sum of the others.
     */
    String total_cost;
    String summary;
    String basic_cost;
    String addition_cost;
    String discount_cost;
    String delivery_cost;

    /**
     * Every key goes through Common.jsonString rather than a direct obj lookup, so that helper
     * decides what a missing or null key becomes. Keys not in this list are ignored, and a null
     * obj is passed to the helper for every key.
     */
    public Order(JSONObject obj) {
        this.serial_number = Common.jsonString(obj, "serial_number");
        this.order_state = Common.jsonString(obj, "order_state");
        this.order_date = Common.jsonString(obj, "order_date");
        this.customer_name = Common.jsonString(obj, "customer_name");
        this.customer_department = Common.jsonString(obj, "customer_department");
        this.car_type = Common.jsonString(obj, "car_type");
        this.delivery_type = Common.jsonString(obj, "delivery_type");
        this.departure_department = Common.jsonString(obj, "departure_department");
        this.departure_staff = Common.jsonString(obj, "departure_staff");
        this.departure_customer = Common.jsonString(obj, "departure_customer");
        this.departure_dong_name = Common.jsonString(obj, "departure_dong_name");
        this.departure_address = Common.jsonString(obj, "departure_address");
        this.destination_customer = Common.jsonString(obj, "destination_customer");
        this.destination_dong_name = Common.jsonString(obj, "destination_dong_name");
        this.destination_address = Common.jsonString(obj, "destination_address");
        this.total_cost = Common.jsonString(obj, "total_cost");
        this.summary = Common.jsonString(obj, "summary");
        this.basic_cost = Common.jsonString(obj, "basic_cost");
        this.addition_cost = Common.jsonString(obj, "addition_cost");
        this.discount_cost = Common.jsonString(obj, "discount_cost");
        this.delivery_cost = Common.jsonString(obj, "delivery_cost");
    }

    /**
     * Getters return the stored strings as they are, with no trimming and no null replacement,
     * unlike the charge and department getters of OrderRecent.
     */
    public String getSerial_number() {
        return serial_number;
    }

    public String getOrder_state() {
        return order_state;
    }

    public String getOrder_date() {
        return order_date;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_department() {
        return customer_department;
    }

    public String getCar_type() {
        return car_type;
    }

    public String getDelivery_type() {
        return delivery_type;
    }

    public String getDeparture_department() {
        return departure_department;
    }

    public String getDeparture_staff() {
        return departure_staff;
    }

    public String getDeparture_customer() {
        return departure_customer;
    }

    public String getDeparture_dong_name() {
        return departure_dong_name;
    }

    public String getDeparture_address() {
        return departure_address;
    }

    public String getDestination_customer() {
        return destination_customer;
    }

    public String getDestination_dong_name() {
        return destination_dong_name;
    }

    public String getDestination_address() {
        return destination_address;
    }

    public String getTotal_cost() {
        return total_cost;
    }

    public String getSummary() {
        return summary;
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

    /**
     * Each value is wrapped in single quotes. A null field prints as null because string
     * concatenation turns null into that word, so the output cannot tell a null field from the
     * literal text null.
     */
    @Override
    public String toString() {
        return "Order{" +
                "serial_number='" + serial_number + '\'' +
                ", order_state='" + order_state + '\'' +
                ", order_date='" + order_date + '\'' +
                ", customer_name='" + customer_name + '\'' +
                ", customer_department='" + customer_department + '\'' +
                ", car_type='" + car_type + '\'' +
                ", delivery_type='" + delivery_type + '\'' +
                ", departure_department='" + departure_department + '\'' +
                ", departure_staff='" + departure_staff + '\'' +
                ", departure_customer='" + departure_customer + '\'' +
                ", departure_dong_name='" + departure_dong_name + '\'' +
                ", departure_address='" + departure_address + '\'' +
                ", destination_customer='" + destination_customer + '\'' +
                ", destination_dong_name='" + destination_dong_name + '\'' +
                ", destination_address='" + destination_address + '\'' +
                ", total_cost='" + total_cost + '\'' +
                ", summary='" + summary + '\'' +
                ", basic_cost='" + basic_cost + '\'' +
                ", addition_cost='" + addition_cost + '\'' +
                ", discount_cost='" + discount_cost + '\'' +
                ", delivery_cost='" + delivery_cost + '\'' +
                '}';
    }
}
