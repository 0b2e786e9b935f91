// Stand-in for XBanner's XBanner: a page per model on androidx ViewPager, turning by itself while auto-play is on.
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.stx.xhb.androidx.entity.SimpleBannerInfo;
import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private static final long INTERVAL = 5000;
    private ViewPager pager;
    private final List<View> pages = new ArrayList<>();
    private final List<Object> models = new ArrayList<>();
    private XBannerAdapter loader;
    private OnItemClickListener clickListener;
    /**
     * Auto-play starts off, so pages turn only after startAutoPlay or setAutoPlayAble(true), while
     * XBanner auto-plays by default.
     */
    private boolean autoPlay;
    private final Runnable turn = () -> {
        if (pages.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
        schedule();
    };
    private final PagerAdapter adapter = new PagerAdapter() {
        @Override public int getCount() { return pages.size(); }

        @Override public boolean isViewFromObject(View view, Object object) { return view == object; }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
    };

    public XBanner(Context context) { this(context, null); }

    /**
     * Layout attributes are ignored here and no indicator dots or tip text are drawn, while
     * XBanner reads its interval, auto-play and indicator settings from them.
     */
    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Each page an ImageView. */
    public void setBannerData(List<? extends SimpleBannerInfo> models) { setBannerData(0, models); }

    /** Each page inflated from the layout (0: an ImageView). */
    public void setBannerData(int layoutResId, List<? extends SimpleBannerInfo> models) {
        pager.setAdapter(null);
        pages.clear();
        this.models.clear();
        for (int i = 0; i < models.size(); i++) {
            View page = layoutResId != 0 ? LayoutInflater.from(getContext()).inflate(layoutResId, pager, false) : new ImageView(getContext());
            if (page instanceof ImageView) ((ImageView) page).setScaleType(ImageView.ScaleType.CENTER_CROP);
            Object model = models.get(i);
            int position = i;
            page.setOnClickListener(v -> { if (clickListener != null) clickListener.onItemClick(this, model, v, position); });
            pages.add(page);
            this.models.add(model);
        }
        load();
        pager.setAdapter(adapter);
        pager.requestLayout(); // a laid-out pager with no window makes no pages until it is laid out again
    }

    public void loadImage(XBannerAdapter loader) {
        this.loader = loader;
        load();
    }

    public void setOnItemClickListener(OnItemClickListener listener) { clickListener = listener; }

    public void startAutoPlay() { setAutoPlayAble(true); }

    public void setAutoPlayAble(boolean autoPlay) {
        this.autoPlay = autoPlay;
        schedule();
    }

    private void load() {
        if (loader != null) for (int i = 0; i < pages.size(); i++) loader.loadBanner(this, models.get(i), pages.get(i), i);
    }

    private void schedule() {
        removeCallbacks(turn);
        if (autoPlay && isAttachedToWindow()) postDelayed(turn, INTERVAL);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
