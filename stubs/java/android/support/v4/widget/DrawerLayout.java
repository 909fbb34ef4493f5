// Stand-in for the Android support library's DrawerLayout: a FrameLayout whose first child is the
// content and whose start/left child is a drawer shown and hidden on request.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    private DrawerListener listener;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View drawer = findDrawer(Gravity.START);
        if (drawer != null)
            drawer.setVisibility(View.GONE);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the drawer at once by visibility, where the support library's DrawerLayout slides it
     * in with an animation.
     */
    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null || drawer.getVisibility() == View.VISIBLE)
            return;
        drawer.setVisibility(View.VISIBLE);
        if (listener != null)
            listener.onDrawerOpened(drawer);
    }

    public void closeDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer != null)
            drawer.setVisibility(View.GONE);
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == View.VISIBLE;
    }

    /** The child (other than the first, the content) whose layout_gravity is on the given side. */
    private View findDrawer(int gravity) {
        int side = horizontalSide(gravity);
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getLayoutParams() instanceof FrameLayout.LayoutParams))
                continue;
            int childGravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
            if (childGravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                    && horizontalSide(childGravity) == side)
                return child;
        }
        return null;
    }

    private int horizontalSide(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    /**
     * The support library's DrawerListener also has onDrawerSlide, onDrawerClosed and
     * onDrawerStateChanged; here only opening is reported, so closeDrawer notifies no one.
     */
    public interface DrawerListener {
        void onDrawerOpened(View drawerView);
    }

    public abstract static class SimpleDrawerListener implements DrawerListener {
        @Override
        public void onDrawerOpened(View drawerView) {
        }
    }
}
