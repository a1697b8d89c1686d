// Stand-in for ImagePreview's ImagePreview: start() shows the given image(s) full screen in a
// Dialog (a ViewPager of ImageViews loaded with Glide); a tap on an image or on the close button
// closes it. Zoom, drag-to-close and download settings are accepted and not used.
package cc.shinichi.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private List<String> images = new ArrayList<>();
    private int closeIconResId = android.R.drawable.ic_menu_close_clear_cancel;
    private boolean showCloseButton;
    private int errorPlaceHolder;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setImage(String image) {
        images = Collections.singletonList(image);
        return this;
    }

    public ImagePreview setImageList(List<String> images) {
        this.images = images;
        return this;
    }

    public ImagePreview setCloseIconResId(int closeIconResId) {
        this.closeIconResId = closeIconResId;
        return this;
    }

    public ImagePreview setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }

    public ImagePreview setErrorPlaceHolder(int errorPlaceHolder) {
        this.errorPlaceHolder = errorPlaceHolder;
        return this;
    }

    public ImagePreview setZoomTransitionDuration(int duration) {
        return this;
    }

    public ImagePreview setEnableDragClose(boolean enable) {
        return this;
    }

    public ImagePreview setEnableUpDragClose(boolean enable) {
        return this;
    }

    public ImagePreview setShowDownButton(boolean show) {
        return this;
    }

    /**
     * Ignored in this stub; the library shows a page indicator for multi-image previews when this
     * is set.
     */
    public ImagePreview setShowIndicator(boolean show) {
        return this;
    }

    /**
     * Here the preview is a full-screen Dialog on the given context, while the library opens its
     * own preview activity.
     */
    public void start() {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        final List<ImageView> pages = new ArrayList<>();
        for (String image : images) {
            ImageView page = new ImageView(context);
            page.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.setOnClickListener(close);
            if (errorPlaceHolder != 0) {
                Glide.with(context).load(image).error(errorPlaceHolder).into(page);
            } else {
                Glide.with(context).load(image).into(page);
            }
            pages.add(page);
        }
        ViewPager pager = new ViewPager(context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        FrameLayout root = new FrameLayout(context);
        root.addView(pager);
        if (showCloseButton) {
            ImageView closeButton = new ImageView(context);
            closeButton.setImageResource(closeIconResId);
            closeButton.setOnClickListener(close);
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            root.addView(closeButton, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        }
        dialog.setContentView(root);
        dialog.show();
    }
}
