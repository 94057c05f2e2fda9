/*
 * Feeds a ListView with rows of recent entries (name, phone, two address lines, elapsed time) kept
 * in a list the caller supplies. setData swaps in the caller's list, addData appends to the held
 * list and creates one if none exists, and clearData empties it and refreshes. Only clearData
 * calls notifyDataSetChanged, so callers of setData and addData must notify the adapter
 * themselves. getView reuses rows through a ViewHolder stored in each view's tag, and it applies
 * the edit flag and delete listener on every bind, so changes to them appear on the next redraw.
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
import st.quick.customer.common.DateUtil;
import st.quick.customer.data.PosRecent;

public class RecentPosListAdapter extends BaseAdapter {

	Context mContext;
	List<PosRecent> mPosDataList;
	/**
	 * Read in getView to show or hide each row's delete button; changing it takes a refresh to
	 * become visible.
	 */
	boolean mIsEdit = false;
	View.OnClickListener mOnClickDelete = null;

	public RecentPosListAdapter(Context context) {
		super();
		mContext = context;
	}

	/**
	 *  편집모드 여부 
	 * @param isEdit
	 */
	public void setEditMode(boolean isEdit) {
		mIsEdit = isEdit;
	}
	
	/**
	 *  삭제 번튼 리스너 설정
	 * @param listener
	 */
	public void setOnClickDelete(View.OnClickListener listener) {
		mOnClickDelete = listener;
	}
	
	/**
	 *  아이템 개수
	 */
	@Override
	public int getCount() {
		// A list that is still null, before any setData or addData, counts as zero rows rather
		// than failing.
		if (mPosDataList == null) {
			return 0;
		}
		return mPosDataList.size();
	}

	/**
	 *  아이템
	 */
	@Override
	public PosRecent getItem(int position) {
		if (mPosDataList == null) {
			return null;
		}
		// Positions at or past the end give null instead of throwing.
		if (position < mPosDataList.size()) {
			return mPosDataList.get(position);
		}
		return null;
	}

	@Override
	public boolean isEmpty() {
		// BaseAdapter answers from getCount, so a null list is reported as empty.
		return super.isEmpty();
	}

	/**
	 * 데이타 생성
	 * @param posDataList
	 */
	public void setData(List<PosRecent> posDataList) {
		// Holds the caller's list itself, so later changes the caller makes to that list show up
		// here.
		mPosDataList = posDataList;
	}
	
	/**
	 * 데이타 반환
	 * @return
	 */
	public List<PosRecent> getData() {
		return mPosDataList;
	}

	public void addData(List<PosRecent> posDataList){
		if(mPosDataList == null){
			mPosDataList = new ArrayList<PosRecent>();
		}
		// Appends into whatever list is held, which may be the very list passed to setData.
		mPosDataList.addAll(posDataList);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * 뷰 홀더 
	 */
	public class ViewHolder {
		TextView textview_name;		
		TextView textview_phone;
		TextView textview_addr;		
		TextView textview_addr2;		
		TextView textview_time;		
		Button btn_delete;
		
		public ViewHolder(View view) {
			textview_time 		= (TextView) view.findViewById(R.id.textview_time);
			textview_name 		= (TextView) view.findViewById(R.id.textview_name);
			textview_phone 	= (TextView) view.findViewById(R.id.textview_phone);
			textview_addr 		= (TextView) view.findViewById(R.id.textview_addr);
			textview_addr2 		= (TextView) view.findViewById(R.id.textview_addr2);
			btn_delete 			= (Button) view.findViewById(R.id.btn_delete);
		}
	}	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View view = convertView;
				
		// Inflates only when the ListView has no recycled row; the holder kept in the tag lets
		// later binds skip the findViewById lookups.
		if (view == null) {
	        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        view = inflater.inflate(R.layout.listview_row_recent_pos, parent, false);
	        	        
	        viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		
		} 
		else {
	        viewHolder = (ViewHolder) view.getTag();
		}
		
		// Every field is written on each bind because a recycled row still shows the previous
		// item's text.
		PosRecent data = getItem(position);
		viewHolder.textview_time.setText(DateUtil.getElapsedTime2(data.getTime()));
		viewHolder.textview_name.setText(data.getName());
				
		// An empty phone shows "--" instead of a blank line.
		if(data.getPhone().length() <= 0) {
			viewHolder.textview_phone.setText("--");
		}
		else {
			viewHolder.textview_phone.setText(data.getPhone());
		}
				
		viewHolder.textview_addr.setText(data.getAddr());

		
		if(data.getAddr2().length() <= 0) {
			viewHolder.textview_addr2.setText("--");
		}
		else {
			viewHolder.textview_addr2.setText(data.getAddr2());
		}
		
		// The delete listener gets the row's PosRecent back with getTag on the clicked button;
		// this tag is what tells one row's click from another, since all rows share one listener.
		viewHolder.btn_delete.setTag(data);	//삭제시 사용할 item 데이타

		if(mOnClickDelete != null) {
			viewHolder.btn_delete.setOnClickListener(mOnClickDelete);
		}
		
		// Both branches set visibility so a recycled row never keeps the other mode's state.
		if(mIsEdit) {
			viewHolder.btn_delete.setVisibility(View.VISIBLE);	
		}
		else {
			viewHolder.btn_delete.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * 아디템 삭제
	 */
	public void clearData() {
		if (mPosDataList != null) {
			mPosDataList.clear();
		}
		// Notifies even when the list is null, so the ListView redraws with zero rows.
		notifyDataSetChanged();
	}
}
