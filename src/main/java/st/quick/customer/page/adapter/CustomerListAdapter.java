/*
 * Shows Customer rows with company name, duty name, phone and two address lines. Each row has a
 * delete button that is visible only in edit mode. Every delete button carries its Customer as its
 * tag, so one shared listener can tell which row was tapped. setData and addData do not refresh
 * the list. setEditMode only takes effect when rows are redrawn, because visibility is applied in
 * getView.
 */
package st.quick.customer.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import st.quick.customer.R;
import st.quick.customer.data.Customer;

public class CustomerListAdapter extends BaseAdapter {

    Context mContext;
    List<Customer> mCustomerDataList;
    /**
     * Read only inside getView, so toggling it needs notifyDataSetChanged to update the rows
     * already on screen.
     */
    boolean mIsEdit = false;
    /**
     * A single listener shared by the delete button of every row.
     */
    View.OnClickListener mOnClickDelete = null;

    public CustomerListAdapter(Context context) {
        this.mContext = context;
    }

    public void setEditMode(boolean enable) {
        mIsEdit = enable;
    }

    public void setOnClickDelete(View.OnClickListener listener) {
        mOnClickDelete = listener;
    }

    @Override
    public int getCount() {
        if(mCustomerDataList == null)
            return 0;
        else
            return mCustomerDataList.size();
    }

    @Override
    public Customer getItem(int position) {

        if(mCustomerDataList == null || position >= mCustomerDataList.size())
            return null;

        return mCustomerDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty();
    }

    public void setData(List<Customer> customerList) {
        mCustomerDataList = customerList;
    }

    public List<Customer> getData() {
        // Returns the same list instance held here, so edits made through it change what the
        // adapter shows.
        return mCustomerDataList;
    }

    public void addData(List<Customer> customerList) {

        if(mCustomerDataList == null)
            mCustomerDataList = new ArrayList<>();

        // Appends to the current list, creating it on first use; the caller still has to refresh
        // the view.
        mCustomerDataList.addAll(customerList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listview_row_customer, parent, false);

            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        Customer customer = getItem(position);
        //거래처명
        viewHolder.textview_company_name.setText(customer.getName());

        // The duty name is shown in the view with id textview_name, as mapped in ViewHolder.
        viewHolder.textview_duty_name.setText(customer.getDuty_name());

        // An empty phone number shows "--" as a placeholder. addr2 gets the same treatment, but
        // the first address line is shown as is.
        if(customer.getPhone().length() <= 0) {
            viewHolder.textview_phone.setText("--");
        }
        else {
            viewHolder.textview_phone.setText(customer.getPhone());
        }

        viewHolder.textview_addr.setText(customer.getAddr());

        if(customer.getAddr2().length() <= 0) {
            viewHolder.textview_addr2.setText("--");
        }
        else {
            viewHolder.textview_addr2.setText(customer.getAddr2());
        }

        //삭제
        viewHolder.btn_delete.setTag(customer);
        // The tag is set above on every bind, because a recycled button would otherwise still
        // point at the customer of its earlier row.
        if(mOnClickDelete != null) {
            viewHolder.btn_delete.setOnClickListener(mOnClickDelete);
        }

        // GONE removes the button from the layout, so outside edit mode it takes up no space.
        if(mIsEdit) {
            viewHolder.btn_delete.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.btn_delete.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void clearData() {
        // Empties the held list in place, so a list passed to setData or obtained from getData is
        // emptied too. The refresh then redraws the rows as empty.
        mCustomerDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so rebinding a recycled row skips findViewById.
     */
    public class ViewHolder {
        TextView textview_company_name, textview_duty_name, textview_phone, textview_addr, textview_addr2;
        Button btn_delete;

        public  ViewHolder(View view) {
            textview_company_name = (TextView) view.findViewById(R.id.textview_company_name);
            textview_duty_name = (TextView) view.findViewById(R.id.textview_name);
            textview_phone = (TextView) view.findViewById(R.id.textview_phone);
            textview_addr = (TextView) view.findViewById(R.id.textview_addr);
            textview_addr2 = (TextView) view.findViewById(R.id.textview_addr2);
            btn_delete = (Button) view.findViewById(R.id.btn_delete);
        }
    }
}
