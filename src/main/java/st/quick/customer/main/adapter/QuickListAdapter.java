/*
 * Feeds a list of orders to an Android list view, one row per order. setData stores a caller's
 * list or addData appends to one, and getCount and getItem read from it. getView inflates a row or
 * reuses a recycled one, caching its child views in a ViewHolder kept as the row's tag, then
 * paints status colours, both addresses, vehicle type, delivery type and cost. setData and addData
 * do not call notifyDataSetChanged, so the caller must; clearData does so itself.
 */
package st.quick.customer.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import st.quick.customer.R;
import st.quick.customer.common.Common;
import st.quick.customer.common.DateUtil;
import st.quick.customer.common.PreferenceUtil;
import st.quick.customer.data.Order;

public class QuickListAdapter extends BaseAdapter {
	Context mContext;
	/**
	 * Stays null until setData or addData runs. setData keeps the given reference as is, so
	 * addData and clearData then change that same list object.
	 */
	List<Order> mOrderList;

	public QuickListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		if (mOrderList == null) {
			return 0;
		} else {

			return mOrderList.size();
		}
	}

	@Override
	public Order getItem(int position) {
		// A position at or past the size yields null instead of throwing.
		if (mOrderList == null || position >= mOrderList.size()) {
			return null;
		} else {

			return mOrderList.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty();
	}

	public void setData(List<Order> arrayList) {
		mOrderList = arrayList;
	}

	/**
	 * The first call with no list set creates a new ArrayList. Later calls append to whatever list
	 * is held.
	 */
	public void addData(List<Order> list) {
		if (mOrderList == null) {
			mOrderList = new ArrayList<Order>();
		}
		mOrderList.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Inflation and the findViewById lookups happen only for new rows; a recycled row brings
		// its ViewHolder back through its tag.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.listview_row_quick, parent, false);
			row.setTag(new ViewHolder(row));
		}
		ViewHolder holder = (ViewHolder) row.getTag();
		Order order = getItem(position);
		String orderState = order.getOrder_state();
		// Every branch sets all three colour properties because a recycled row still shows the
		// previous order's colours. The third and fourth state strings share the gray scheme. Any
		// unknown state gets the same orange scheme as the first string.
		if (orderState.equals("접수")) {
			holder.imageview_status_color.setBackgroundColor(mContext.getResources().getColor(R.color.accent_color2));
			holder.textview_status_bg.setBackgroundResource(R.drawable.stroke_orange);
			holder.textview_status.setTextColor(mContext.getResources().getColor(R.color.accent_color2));
		} else if (orderState.equals("배송")) {
			holder.imageview_status_color.setBackgroundColor(mContext.getResources().getColor(R.color.accent_color1));
			holder.textview_status_bg.setBackgroundResource(R.drawable.stroke_skyblue);
			holder.textview_status.setTextColor(mContext.getResources().getColor(R.color.accent_color1));
		} else if (orderState.equals("완료")) {
			holder.imageview_status_color.setBackgroundColor(mContext.getResources().getColor(R.color.strong_divider));
			holder.textview_status_bg.setBackgroundResource(R.drawable.stroke_dark_gray);
			holder.textview_status.setTextColor(mContext.getResources().getColor(R.color.caption));
		} else if (orderState.equals("취소")) {
			holder.imageview_status_color.setBackgroundColor(mContext.getResources().getColor(R.color.strong_divider));
			holder.textview_status_bg.setBackgroundResource(R.drawable.stroke_dark_gray);
			holder.textview_status.setTextColor(mContext.getResources().getColor(R.color.caption));
		} else {
			holder.imageview_status_color.setBackgroundColor(mContext.getResources().getColor(R.color.accent_color2));
			holder.textview_status_bg.setBackgroundResource(R.drawable.stroke_orange);
			holder.textview_status.setTextColor(mContext.getResources().getColor(R.color.accent_color2));
		}
		holder.textview_status.setText(orderState);
		holder.textview_time.setText(DateUtil.getElapsedTime(order.getOrder_date()));
		holder.textview_start_name.setText(order.getDeparture_customer());
		// If both parts are empty the result is " ", which trims to length 0, so the placeholder
		// text is shown instead.
		String startAddress = order.getDeparture_dong_name() + " " + order.getDeparture_address();
		if (startAddress.trim().length() > 0) {
			holder.textview_start_addr.setText(startAddress);
		} else {
			holder.textview_start_addr.setText("주소가 없습니다.");
		}
		// 도착지
		holder.textview_end_name.setText(order.getDestination_customer());
		// Uses the same blank check and fallback as the departure address.
		String endAddress = order.getDestination_dong_name() + " " + order.getDestination_address();
		if (endAddress.trim().length() > 0) {
			holder.textview_end_addr.setText(endAddress);
		} else {
			holder.textview_end_addr.setText("주소가 없습니다.");
		}
		// 차량 종류
		holder.textview_car_type.setText(order.getCar_type());
		// 톤
		if(TextUtils.equals(order.getCar_type(),"트럭")){
			holder.textView_ton_type.setVisibility(View.VISIBLE);
		} else {
			holder.textView_ton_type.setVisibility(View.GONE);
		}
		// 운송 유형
		holder.textview_repeat_type.setText(Common.addpatisyeon(order.getDelivery_type()));
		// 결제 수단 (미사용)
		holder.textview_money_type.setVisibility(View.GONE);
		// When the stored credit code is "3", every row shows the fixed credit label instead of
		// the order's cost. The empty default keeps equals from running on null.
		if (PreferenceUtil.instance(mContext).get(PreferenceUtil.CREDIT_CODE, "").equals("3")) {
			holder.textview_money.setText(Common.addpatisyeon("신용(후불)"));
		} else {
			holder.textview_money.setText(Common.addpatisyeon(order.getTotal_cost()));
		}
		return row;
	}

	/**
	 * With no list yet, nothing is created and no change is signalled.
	 */
	public void clearData() {
		if (mOrderList != null) {
			mOrderList.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Looked up once per inflated row. getView reads the package-visible fields directly.
	 */
	public class ViewHolder {
		FrameLayout textview_time_bg,
		imageview_status_color, textview_status_bg;

		TextView textview_time,
				textview_start_name, textview_start_addr, textview_end_name, textview_end_addr, textview_car_type, textView_ton_type, textview_repeat_type,
				textview_money_type, textview_money, textview_status;

		public ViewHolder(View view) {
			textview_time_bg = (FrameLayout) view.findViewById(R.id.textview_time_bg);
			textview_time = (TextView) view.findViewById(R.id.textview_time);
			imageview_status_color = (FrameLayout) view.findViewById(R.id.imageview_status_color);

			textview_status_bg = (FrameLayout) view.findViewById(R.id.textview_status_bg);
			textview_status = (TextView) view.findViewById(R.id.textview_status);
			textview_start_name = (TextView) view.findViewById(R.id.textview_start_name);
			textview_start_addr = (TextView) view.findViewById(R.id.textview_start_addr);
			textview_end_name = (TextView) view.findViewById(R.id.textview_end_name);
			textview_end_addr = (TextView) view.findViewById(R.id.textview_end_addr);
			textview_car_type = (TextView) view.findViewById(R.id.textview_car_type);
			textView_ton_type = (TextView) view.findViewById(R.id.textview_ton_type);
			textview_repeat_type = (TextView) view.findViewById(R.id.textview_repeat_type);
			textview_money_type = (TextView) view.findViewById(R.id.textview_money_type);
			textview_money = (TextView) view.findViewById(R.id.textview_money);
		}
	}
}
