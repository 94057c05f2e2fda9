/*
 * Lists Addr search results in either lot-number form or road-name form, chosen by setIsRoad. It
 * supports paging. The caller sets the total result count and an OnMore listener. When the last
 * loaded row is drawn and fewer rows are loaded than the total, getView calls onMore so the caller
 * can fetch the next page and append it with addData. setData and addData do not refresh the list.
 * clearData empties the list and refreshes it.
 */
package st.quick.customer.page.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import st.quick.customer.R;
import st.quick.customer.data.Addr;
import st.quick.customer.page.AddrSearchActivity;

public class AddrListAdapter extends BaseAdapter {

    Context mContext;
    List<Addr> mAddrList;
    /**
     * false builds sido, gugun, dong and ri; true builds sido, gugun and road name.
     */
    boolean mIsRoad = false;    //도로명 주소록?

    /**
     * The total number of matches reported for the search. It is compared with the number of
     * loaded rows to decide whether to ask for more.
     */
    int mTotalCount = 0;
    AddrSearchActivity.OnMore mOnMoreListener;

    public AddrListAdapter(Context context) {
        this.mContext = context;
    }

    public void setIsRoad(boolean isRoad) {
        mIsRoad = isRoad;
    }

    public void setOnMore(AddrSearchActivity.OnMore listener) {
        mOnMoreListener = listener;
    }

    public void setTotalCount(int count) {
        mTotalCount = count;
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

    public void setData(List<Addr> addrList) {
        mAddrList = addrList;
    }

    public void addData(List<Addr> addrList) {

        // Creates the list on first use, so the first page can arrive through addData without an
        // earlier setData.
        if(mAddrList == null)
            mAddrList = new ArrayList<>();

        mAddrList.addAll(addrList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listview_row_addr, parent, false);

            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        Addr addr = getItem(position);

        //지번 주소
        if(mIsRoad == false) {
            String ri_name = addr.getRi_name();

            //리가 비었거나 'null'인 경우 빈값
            if(TextUtils.isEmpty(ri_name) || TextUtils.equals("null", ri_name))
                ri_name = "";

            // When ri_name was blanked, the text ends with a trailing space after the dong name.
            viewHolder.textview_addr.setText(addr.getSido_name() + " " + addr.getGugun_name() + " " + addr.getDong_name() + " " + ri_name);
        }
        else {  //도로명 주소
           viewHolder.textview_addr.setText(addr.getSido_name() + " " + addr.getGugun_name() + " " + addr.getRoad_name());
        }

        //마지막 아이템인 경우 더보기 이벤트
        if(position >= (getCount() - 1) && mTotalCount > getCount()) {

            //더보기 리스너
            if(mOnMoreListener != null) {
                // Example: with 20 rows loaded and mTotalCount 45, drawing position 19 fires
                // onMore. getView can run several times for the same row, so onMore may fire again
                // before the next page is appended.
                mOnMoreListener.onMore();
            }
        }

        return convertView;
    }

    /**
     * With no list set, nothing is cleared and no refresh is requested.
     */
    public void clearData() {

        if(mAddrList != null) {
            mAddrList.clear();
            notifyDataSetChanged();
        }

    }

    /**
     * Holds the single address text view of a row.
     */
    public class ViewHolder {

        TextView textview_addr;

        public ViewHolder(View view) {

            textview_addr = (TextView) view.findViewById(R.id.textview_addr);
        }
    }

}
