/*
 * Shows a grid of coupon slots and lets the user call a coupon phone number once enough slots are
 * filled. The filled count comes from the mileage string in Common, and the slot total and phone
 * number come from SDKConfig. setCouponList turns these into one Boolean per slot and hands the
 * list to an inner adapter. The adapter draws each slot from the app's own launcher icon: in color
 * when filled, and gray and faded when empty. onCreateView must bind the grid and the count label
 * before it calls setCouponList, which uses both.
 */
package st.quick.customer.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import st.quick.customer.R;
import st.quick.customer.common.Common;
import st.quick.customer.common.UIUtil;
import st.quick.customer.data.MileageHistory;
import st.quick.customer.data.SDKConfig;

public class FragCoupon extends Fragment implements View.OnClickListener {

    GridView gridview;
    TextView textview_coupon;
    String coupon_guide_phoneNum;

    LinearLayout linear_coupon_call_layout;
    FrameLayout frame_coupon_call;

    GridViewAdapter mAdapter;

    /**
     * Draws one cell per slot from the Boolean list; the Boolean at each position picks a colored
     * or a gray icon.
     */
    public class GridViewAdapter extends BaseAdapter {

        Context mContext;
        List<Boolean> items;
        /**
         * Set separately from items through setCount. getView reads items at every position below
         * this count, so the list must hold at least count entries. setCouponList always builds it
         * that way: exactly count entries when mileage reaches the count, and more than count when
         * mileage is negative.
         */
        int count = 0;

        public GridViewAdapter(Context _context, List<Boolean> datas) {
            this.mContext = _context;
            this.items = datas;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        @Override
        public boolean isEmpty() {
            return super.isEmpty();
        }

        @Override
        public MileageHistory getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public class ViewHolder {
            ImageView imageview;

            public ViewHolder(View v) {
                imageview = (ImageView) v.findViewById(R.id.imageview);
            }
        }

        /**
         * Reuses a recycled row through the ViewHolder kept in its tag. It inflates the row layout
         * only when the grid passes no view to reuse.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.gridview_row_coupon, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 앱 아이콘을 쿠폰 이미지로 사용
            PackageManager pm = mContext.getPackageManager();
            String packageName = mContext.getPackageName();
            Bitmap _bitmap = null;
            // Reads the launcher icon for this package on every call. If that icon is not a
            // BitmapDrawable, the cast throws and the catch sets a null bitmap, which clears the
            // cell. If the error comes after the icon was read, the catch shows the full-color
            // icon instead.
            try {
                _bitmap = ((BitmapDrawable) pm.getApplicationIcon(packageName)).getBitmap();
                setBitmapImage(holder, items.get(position), _bitmap);
            } catch (Exception e) {
                holder.imageview.setImageBitmap(_bitmap);
            }
            return convertView;
        }

        private void setBitmapImage(ViewHolder _holder, boolean _bool, Bitmap _bitmap){
            // false marks a slot that is not yet filled.
            if (!_bool) {
                Bitmap b = getGrayScaleBitmap(_bitmap);

                BitmapDrawable bdraw = new BitmapDrawable(b);
                // 153 of 255 is 60 percent opacity, so an empty slot looks faded as well as gray.
                bdraw.setAlpha(153);

                _holder.imageview.setImageDrawable(bdraw);
            } else {
                _holder.imageview.setImageBitmap(_bitmap);
            }
        }

        private Bitmap getGrayScaleBitmap(Bitmap _bitmap){
            ColorMatrix _matrix = new ColorMatrix();
            // A saturation of 0 maps each pixel to its gray value.
            _matrix.setSaturation(0);

            ColorMatrixColorFilter _filter = new ColorMatrixColorFilter(_matrix);
            // The copy is needed because a Canvas can only draw into a mutable bitmap. It also
            // leaves the icon bitmap unchanged for the filled cells.
            Bitmap _b = _bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Paint _paint = new Paint();
            _paint.setColorFilter(_filter);

            Canvas _canvas = new Canvas(_b);
            // Draws the copy onto itself through the gray filter, which replaces its pixels in
            // place.
            _canvas.drawBitmap(_b, 0, 0, _paint);

            return _b;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LayoutInflater _inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View _view = _inflater.inflate(R.layout.fragment_coupon, null);

        textview_coupon = (TextView) _view.findViewById(R.id.textview_coupon);

        gridview = (GridView) _view.findViewById(R.id.gridview);

        // Read only here, so the number dialed is the one SDKConfig held when this view was
        // created.
        coupon_guide_phoneNum = SDKConfig.getInstance().getCouponPhoneNumber();

        setCouponList();

        linear_coupon_call_layout = (LinearLayout) _view.findViewById(R.id.linear_coupon_call_layout);
        frame_coupon_call = (FrameLayout) _view.findViewById(R.id.frame_coupon_call);
        frame_coupon_call.setOnClickListener(this);

        return _view;
    }

    @Override
    public void onClick(View v) {
        // Ignores the click whenever Common.isRepeat() returns true.
        if (Common.isRepeat())
            return;

        if (v == frame_coupon_call) {
            int _mileage = 0;
            // A null or empty mileage counts as 0. A string that is not a number makes
            // Integer.parseInt throw NumberFormatException, and nothing in this method catches it.
            if(Common.getMileage()!=null && Common.getMileage().length()>0)
                _mileage = Integer.parseInt(Common.getMileage());

            int _couponCount = SDKConfig.getInstance().getCouponDefaultCount();

            // For example, with a count of 10, a mileage of "7" shows this alert and stops here,
            // while "10" or more goes on to the dial step.
            if(_mileage < _couponCount) {
                UIUtil.alert(getActivity(), "", "지급할 수 있는 쿠폰이 부족합니다."
                        + " 쿠폰판을 채운 후 사은금 지급요청 버튼을 눌러주세요.");
                return;
            }

            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            // With no ready SIM the click does nothing and gives the user no message.
            if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // presses call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + coupon_guide_phoneNum)));
            }
        }
    }

    /**
     * Builds the slot list from the current mileage and count and replaces the grid's adapter.
     * Call it again whenever either value changes.
     */
    public void setCouponList() {

        int _couponCount = SDKConfig.getInstance().getCouponDefaultCount();

        int _mileage = 0;
        if(Common.getMileage()!=null && !Common.getMileage().isEmpty() && Common.getMileage().length()>0)
            _mileage = Integer.parseInt(Common.getMileage());

        List<Boolean> _list = new ArrayList<Boolean>();
        // For example, count 10 with mileage 4 gives 4 true entries followed by 6 false ones, and
        // mileage 12 gives 10 true entries.
        if(_mileage >= _couponCount) {
            for (int i = 0; i < _couponCount; i++) {
                _list.add(true);
            }
        } else {
            for (int i = 0; i < _mileage; i++) {
                _list.add(true);
            }

            for (int i = 0; i < _couponCount-_mileage; i++) {
                _list.add(false);
            }
        }

        if(mAdapter != null)
            mAdapter = null;

        mAdapter = new GridViewAdapter(getActivity(), _list);
        // getCount returns this value, so the grid shows count cells even though the list can be
        // longer.
        mAdapter.setCount(_couponCount);

        gridview.setAdapter(mAdapter);
        // Disabling the grid stops the cells from reacting to touch; the call button below is the
        // only action.
        gridview.setEnabled(false);

        // Shows the raw mileage rather than the slot count, so mileage 12 with 10 slots reads "12
        // 개" while all 10 cells are in color.
        String _count = String.format("%s 개", _mileage);
        textview_coupon.setText(_count);
    }
}
