/*
 * Holds a display name together with an optional FrameLayout that the UI attaches through
 * setFrame. The frame is null until then.
 */
package st.quick.customer.data;

import android.widget.FrameLayout;

public class Moonseo {
    String name;

    FrameLayout mFrame;

    public Moonseo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public FrameLayout getFrame() {
        return mFrame;
    }

    public void setFrame(FrameLayout frame) {
        mFrame = frame;
    }
}
