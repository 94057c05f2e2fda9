/*
 * A map fragment that reports raw touch presses and releases to one optional listener. It lays a
 * transparent frame over the map view so the frame sees each touch first, notifies the listener,
 * and then lets normal dispatch carry on.
 */
package st.quick.customer.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

public class WorkaroundMapFragment extends SupportMapFragment {
    private OnTouchListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, parent, savedInstanceState);

        // The transparent wrapper is added last, so it sits on top of the map's children and
        // receives touches before them.
        TouchableWrapper frameLayout = new TouchableWrapper(getActivity());
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ((ViewGroup) layout).addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    public void setListener(OnTouchListener listener) {
        mListener = listener;
    }

    public class TouchableWrapper extends FrameLayout {
        public TouchableWrapper(Context context) {
            super(context);
        }

        /**
         * Notifies the listener on press and on release, then hands the event to normal dispatch.
         * The wrapper has no children and is not clickable, so it does not keep the event from the
         * map.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mListener != null)
                        mListener.onTouch();
                    break;
                case MotionEvent.ACTION_UP:
                    if (mListener != null)
                        mListener.onTouch();
                    break;
                default:
                    break;
            }

            return super.dispatchTouchEvent(event);
        }
    }

    public interface OnTouchListener {
        void onTouch();
    }
}
