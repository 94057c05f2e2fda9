/*
 * Supplies a ListView with AccountInfo rows, each showing a contact name and two phone numbers in
 * partly masked form. The caller hands in a list with setData, and getView reads rows through
 * getItem. Each row view is inflated once and then reused, with its child views cached in a
 * ViewHolder stored as the view's tag. setData does not refresh the list, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package st.quick.customer.page.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import st.quick.customer.R;
import st.quick.customer.data.AccountInfo;

public class AccountListAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Stays null until setData is called; getCount treats null as an empty list.
     */
    List<AccountInfo> mAccountList;

    public AccountListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        if(mAccountList == null)
            return 0;
        else
            return mAccountList.size();
    }

    @Override
    public AccountInfo getItem(int position) {

        // Returns null for positions past the end or when no list has been set.
        if(mAccountList == null || position >= mAccountList.size())
            return null;

        return mAccountList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    public void setData(List<AccountInfo> accountList) {
        // Stores the caller's list reference, so later changes the caller makes to that list show
        // up here after a refresh.
        mAccountList = accountList;
    }

    public List<AccountInfo> getData() {
        return mAccountList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates only when the ListView has no recycled view to offer. The holder attached with
        // setTag spares later binds from calling findViewById again.
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listview_row_account, parent, false);

            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        AccountInfo info = getItem(position);
        //담당자이름 변경
        String charge_name = info.getCharge_name();
        //담당자이름 두번째글자만 * 처리
        if(!TextUtils.isEmpty(charge_name) && charge_name.length() > 1) {
            // Only index 1 is replaced: "ABC" becomes "A*C" and "ABCD" becomes "A*CD". A
            // one-character name is shown unchanged.
            StringBuilder sb = new StringBuilder(charge_name);
            sb.setCharAt(1, '*');
            charge_name = sb.toString();
        }
        viewHolder.textview_name.setText(charge_name);      //담당자이름
        viewHolder.textview_phone.setText(replaceChar(info.getTel_no1()));    //전화번호1
        viewHolder.textview_phone2.setText(replaceChar(info.getTel_no2()));    //전화번호2

        return convertView;

    }

    /**
     * Masks every character except the last four. For example, an 11-character number gives loop =
     * 7 and becomes "*******" plus its last four characters. Input of four characters or fewer
     * gives loop <= 0 and is returned unchanged. Null or empty input returns "".
     */
    private String replaceChar(String input) {

        if(!TextUtils.isEmpty(input)) {
            // 마지막 4자리만 남기고 * 처리
            int loop = input.length() - 4;

            StringBuilder sb = new StringBuilder(input);
            for(int i = 0; i < loop; i++) {
                sb.setCharAt(i, '*');
            }
            return sb.toString();
        }
        else {
            return "";
        }
    }

    /**
     * Caches the three text views of one row so each rebind only sets text.
     */
    public class ViewHolder {
        TextView textview_name, textview_phone, textview_phone2;

        public  ViewHolder(View view) {
            textview_name = (TextView) view.findViewById(R.id.textview_name);
            textview_phone = (TextView) view.findViewById(R.id.textview_phone);
            textview_phone2 = (TextView) view.findViewById(R.id.textview_phone2);
        }
    }

}
