/*
 * Shows OrderRecent rows, which are recent or favorite orders. Each row shows elapsed time, start
 * and end names, the last word of each address, vehicle and select type, repeat type, charge type,
 * item and money. Each row has a favorite toggle and a delete button. Both carry their OrderRecent
 * as a tag, so one shared listener per button type can find the row. The favorite button's
 * selected state comes from the "true" string. The delete button is visible only in edit mode.
 * setData and addData do not refresh the list. clearData clears it in place and refreshes it.
 */
package st.quick.customer.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import st.quick.customer.R;
import st.quick.customer.common.Common;
import st.quick.customer.common.DateUtil;
import st.quick.customer.data.OrderRecent;

public class RecentListAdapter extends BaseAdapter {

    Context mContext;
    List<OrderRecent> mRecentList;   //즐겨찾기 or 최근오더 List Data
    /**
     * A single listener shared by the delete button of every row; the favorite listener below is
     * shared the same way.
     */
    View.OnClickListener mOnClickDelete = null;
    View.OnClickListener mOnClickFavorite = null;

    /**
     * Read only in getView, so toggling it needs a refresh to update rows already on screen.
     */
    boolean mIsEdit = false;        //편집모드

    public RecentListAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnClickDelete(View.OnClickListener listener) {
        mOnClickDelete = listener;
    }

    public void setOnClickFavorite(View.OnClickListener listener) {
        mOnClickFavorite = listener;
    }

    public void setEditMode(boolean enable) {
        mIsEdit = enable;
    }

    @Override
    public int getCount() {
        if(mRecentList == null)
            return 0;
        else
            return mRecentList.size();
    }

    public List<OrderRecent> getData() {
        // Returns the held list instance itself, so edits made through it change the rows shown.
        return mRecentList;
    }

    @Override
    public OrderRecent getItem(int position) {

        if(mRecentList == null || position >= mRecentList.size())
            return null;

        return mRecentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty();
    }

    public void setData(List<OrderRecent> orderRecentList) {
        mRecentList = orderRecentList;
    }

    public void addData(List<OrderRecent> orderRecentList) {

        if(mRecentList == null)
            mRecentList = new ArrayList<>();

        // Appends to the current list, creating it on first use; the caller still has to refresh
        // the view.
        mRecentList.addAll(orderRecentList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listview_row_recent, parent, false);

            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        OrderRecent orderRecent = getItem(position);

        // The stored time goes through DateUtil.getElapsedTime2 before display.
        viewHolder.textview_time.setText(DateUtil.getElapsedTime2(orderRecent.getTime()));

        //출발지명
        viewHolder.textview_start_name.setText(orderRecent.getStartName());
        //출발지 주소
        String[] arr_startAddr = orderRecent.getStartAddr().split(" ");
        // Splits on single spaces and keeps the last piece, so "A B C" shows "C". Java split drops
        // trailing empty strings, so a trailing space still leaves the last word. An empty address
        // shows as an empty string.
        String startAddr = arr_startAddr[arr_startAddr.length - 1];
        viewHolder.textview_start_addr.setText(startAddr);

        //도착지명
        viewHolder.textview_end_name.setText(orderRecent.getEndName());
        //도착지 주소
        String[] arr_endAddr = orderRecent.getEndAddr().split(" ");
        // Same last-word rule as the start address.
        String endAddr = arr_endAddr[arr_endAddr.length - 1];
        viewHolder.textview_end_addr.setText(endAddr);

        //차량타입(선택타입)
        viewHolder.textview_car_type.setText(orderRecent.getCarTypeStr() + "(" + orderRecent.getSelectTypeStr() + ")");
        // The type, item and money texts all pass through Common.addpatisyeon before display.
        viewHolder.textview_repeat_type.setText(Common.addpatisyeon(orderRecent.getRepeatTypeStr()));    //일회성
        viewHolder.textview_money_type.setText(Common.addpatisyeon(orderRecent.getMoneyTypeStr()));  //요금합계

        //품명
        viewHolder.textview_mulgun_type.setText(Common.addpatisyeon(orderRecent.getMulgunTypeStr()));

        viewHolder.textview_money.setText(Common.addpatisyeon(orderRecent.getMoney()));

        //단독(버튼) 즐겨찾기, 삭제
        viewHolder.linear_btns.setVisibility(View.VISIBLE);

        // The tag is set on every bind so a recycled button refers to the order of its current
        // row, not an earlier one.
        viewHolder.btn_delete.setTag(orderRecent);
        if(mOnClickDelete != null) {
            viewHolder.btn_delete.setOnClickListener(mOnClickDelete);
        }

        // Only the exact string "true" marks the button as selected; any other value clears it.
        // Both branches are needed because recycled rows keep their old state.
        if(orderRecent.getFavorite().equals("true")) {
            viewHolder.btn_favorite.setSelected(true);
        }
        else {
            viewHolder.btn_favorite.setSelected(false);
        }

        // The favorite button is tagged the same way so its shared listener can tell which order
        // was tapped.
        viewHolder.btn_favorite.setTag(orderRecent);
        if(mOnClickFavorite != null) {
            viewHolder.btn_favorite.setOnClickListener(mOnClickFavorite);
        }

        //삭제
        if(mIsEdit) {
            // GONE hides the delete button and frees its space outside edit mode, while the
            // favorite button in linear_btns stays visible.
            viewHolder.btn_delete.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.btn_delete.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void clearData() {
        // Empties the held list in place, so a list passed to setData or obtained from getData is
        // emptied too; the refresh then redraws the rows.
        mRecentList.clear();
        notifyDataSetChanged();
    }

    /**
     * Caches all of a row's child views once per inflated row so recycled rows rebind without
     * lookups.
     */
    public class ViewHolder {
        TextView textview_time, textview_start_name, textview_start_addr, textview_end_name, textview_end_addr, textview_car_type,
                textview_repeat_type, textview_money_type, textview_mulgun_type, textview_money;

        LinearLayout linear_btns;
        Button btn_favorite, btn_delete;

        public  ViewHolder(View view) {
            textview_time = (TextView) view.findViewById(R.id.textview_time);
            textview_start_name = (TextView) view.findViewById(R.id.textview_start_name);
            textview_start_addr = (TextView) view.findViewById(R.id.textview_start_addr);
            textview_end_name = (TextView) view.findViewById(R.id.textview_end_name);
            textview_end_addr = (TextView) view.findViewById(R.id.textview_end_addr);
            textview_car_type = (TextView) view.findViewById(R.id.textview_car_type);
            textview_repeat_type = (TextView) view.findViewById(R.id.textview_repeat_type);
            textview_money_type = (TextView) view.findViewById(R.id.textview_money_type);
            textview_mulgun_type = (TextView) view.findViewById(R.id.textview_mulgun_type);
            textview_money = (TextView) view.findViewById(R.id.textview_money);

            linear_btns = (LinearLayout) view.findViewById(R.id.linear_btns);
            btn_favorite = (Button) view.findViewById(R.id.btn_favorite);
            btn_delete = (Button) view.findViewById(R.id.btn_delete);
        }
    }
}
