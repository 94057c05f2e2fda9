/*
 * Lists Addr results as full address strings. A row that has a road address shows a two-line
 * layout with the road and lot-number addresses. A row with only a lot-number address shows a
 * single text line instead. Data arrives through setData or addData, neither of which refreshes
 * the list. clearData empties the list and refreshes it. There is no paging hook.
 */
package st.quick.customer.page.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import st.quick.customer.R;
import st.quick.customer.data.Addr;

/**
 * 새로운 주소검색 결과 화면임
 */
public class NewAddrListAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Null until data is set; getCount and getItem treat null as an empty list.
     */
    List<Addr> mAddrList;

    public NewAddrListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        if(mAddrList == null)
            return 0;
        else
            return mAddrList.size();
    }

    @Override
    public Addr getItem(int position) {

        if(mAddrList == null || position >= mAddrList.size())
            return null;

        return mAddrList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listview_row_new_addr, parent, false);

            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        Addr addr = getItem(position);

        String roadAddr = addr.getRoad_addr();
        String jibunAddr = addr.getJibun_addr();

        //도로명 주소가 없고 지번 주소만 있는 경우 분기
        if((TextUtils.isEmpty(roadAddr) && TextUtils.isEmpty(jibunAddr) == false)) {

            // This branch runs only when the road address is empty and the lot-number address is
            // not. Both empty, or a road address present, goes to the two-line branch; an empty
            // part then shows as blank text.
            viewHolder.linear_new_addr_row.setVisibility(View.GONE);
            viewHolder.textview_addr.setVisibility(View.VISIBLE);
            //지번 주소

            String ri_name = addr.getRi_name();

            //리가 비었거나 'null'인 경우 빈값
            if(TextUtils.isEmpty(ri_name) || TextUtils.equals("null", ri_name))
                ri_name = "";

            // The whole lot-number string is shown as one line.
            viewHolder.textview_addr.setText(addr.getJibun_addr());
        }
        else {  //도로명 주소, 지번 주소
            // Both visibilities are set in each branch because a recycled row may still show the
            // other layout.
            viewHolder.linear_new_addr_row.setVisibility(View.VISIBLE);
            viewHolder.textview_addr.setVisibility(View.GONE);

            //도로명 주소
            viewHolder.textview_road_addr.setText(roadAddr);
            //지번 주소
            viewHolder.textview_jibun_addr.setText(jibunAddr);
        }

        return convertView;
    }

    public void setData(List<Addr> addrList) {
        mAddrList = addrList;
    }

    public void addData(List<Addr> addrList) {

        if(mAddrList == null)
            mAddrList = new ArrayList<>();

        // Appends to the current list, creating it on first use; the caller must refresh the view.
        mAddrList.addAll(addrList);
    }

    public void clearData() {

        // With no list set, nothing is cleared and no refresh is requested.
        if(mAddrList != null) {
            mAddrList.clear();
            notifyDataSetChanged();
        }

    }

    /**
     * Holds the views of both row layouts; getView shows one and hides the other.
     */
    public class ViewHolder {

        TextView textview_addr;

        //새로운 주소 검색 뷰
        LinearLayout linear_new_addr_row;
        TextView textview_road_addr, textview_jibun_addr;

        public ViewHolder(View view) {

            linear_new_addr_row = (LinearLayout) view.findViewById(R.id.linear_new_addr_row);
            textview_road_addr = (TextView) view.findViewById(R.id.textview_road_addr);
            textview_jibun_addr = (TextView) view.findViewById(R.id.textview_jibun_addr);

            textview_addr = (TextView) view.findViewById(R.id.textview_addr);
        }
    }

}
