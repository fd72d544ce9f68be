// Replacement for the base framework's lazy fragment (cn.hzgames.ui.LazyFragment): written from the app's callers.
package cn.hzgames.ui;

/**
 * A KJFragment for a ViewPager page: isVisible follows the page's visibility, and lazyLoad() is
 * called each time the page becomes visible, so the page loads its data when first shown.
 */
public abstract class LazyFragment extends KJFragment {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
