/*
 * Shows a list of bitmaps in a full-screen, cancelable AlertDialog where each image sits in a
 * ScaleLayout with a "n / total" caption below it, and a single tap on any page dismisses the
 * dialog. show() measures the screen and stores size limits in fields that createPreviewScaleView
 * later reads, then posts the dialog build to the main thread. initPreviewScaleDialog probes
 * whether a ViewPager can be created: if so, every page is built up front and handed to
 * ViewPagerAdapter; if not, only the page at the requested index is shown. close() dismisses the
 * dialog made by the most recent show().
 */
package cn.com.ixvodor.extapi.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.ixvodor.extapi.toast.ToastUtils;
import cn.com.ixvodor.extapi.universal.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PreviewScaleDialog
 * @descroption 大图预览页, 图片可激活缩放功能
 */
public class PreviewScaleDialog {

    private final Context mContext;
    private int imageMaxWidth;
    private int imageMaxHeight;
    private int screenWidth;
    private int screenHeight;
    private int mInitPreviewIndex = 0;
    /**
     * Assigned only inside the runnable posted by show(), so a close() that runs before that
     * runnable finds null or the previous dialog.
     */
    private AlertDialog mAlertDialog = null;

    public PreviewScaleDialog(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 显示预览缩放页，并指定初始打开的图片下标
     * @param initPreviewIndex
     * @param bitmapList
     */
    public void show(final int initPreviewIndex, final List<Bitmap> bitmapList){
        // With no context, a toast is shown and nothing is built or posted.
        if (mContext == null) {
            ToastUtils.show("mContext为空，不能初始化预览缩放界面");
            return;
        }
        int displayW = UIUtils.getScreenWidth(mContext);
        screenWidth = displayW;
        screenHeight = UIUtils.getScreenHeight(mContext);
        // Both limits are 85% of the screen width, so the image area is square: a 1080 px width
        // gives round(918.0) = 918 for each. A width of zero or less falls back to the
        // WRAP_CONTENT constant.
        imageMaxHeight = imageMaxWidth = displayW > 0 ? Math.round(displayW * 0.85f) : WindowManager.LayoutParams.WRAP_CONTENT;
        mInitPreviewIndex = initPreviewIndex;
        // Building and showing happen on the main looper, so show() may be called from any thread
        // and returns before the dialog exists.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mAlertDialog = initPreviewScaleDialog(mContext, mInitPreviewIndex, bitmapList);
                mAlertDialog.show();
                // Window attributes are changed after show() so the dialog fills the screen. A
                // transparent background leaves only the images and captions visible. If there is
                // no window, the default size is kept.
                Window window = mAlertDialog.getWindow();
                if (window == null) {
                    return;
                }
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = screenWidth;
                layoutParams.height = screenHeight;
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setAttributes(layoutParams);

            }
        });
    }

    /**
     * 关闭预览缩放页
     */
    public void close(){
        if (mAlertDialog != null && mAlertDialog.isShowing()){
            mAlertDialog.dismiss();
        }
    }

    /**
     * 创建预览缩放窗口
     * @param context
     * @param mPreviewOrder
     * @return
     */
    private AlertDialog initPreviewScaleDialog(Context context, int mPreviewOrder, List<Bitmap> bitmapData){
        boolean isSupportViewPager;
        //多张图片滑动缩放预览展示时用ViewPager，不支持的机器降级为1张图片展示
        try {
            // Throwable is caught rather than Exception, so a missing ViewPager class at runtime,
            // which surfaces as an Error, also selects the single-image fallback.
            new ViewPager(context);
            isSupportViewPager = true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            isSupportViewPager = false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.create();
        if (isSupportViewPager){
            ViewPager viewPager = new ViewPager(context);
            List<ScaleLayout> scaleLayoutList = new ArrayList<>();
            for (Bitmap bitmap:bitmapData) {
                // Every page receives the same mPreviewOrder as its index. The caption is
                // corrected per page later in ViewPagerAdapter.instantiateItem.
                ScaleLayout scaleLayout = createPreviewScaleView(bitmap, alertDialog, mPreviewOrder, bitmapData.size());
                scaleLayoutList.add(scaleLayout);
            }
            // A limit equal to the page count keeps already loaded pages attached instead of
            // destroying and rebuilding them while swiping.
            viewPager.setOffscreenPageLimit(bitmapData.size());
            viewPager.setAdapter(new ViewPagerAdapter(scaleLayoutList));
            // Called after setAdapter so the requested page is selected among the pages the
            // adapter provides.
            viewPager.setCurrentItem(mPreviewOrder);
            alertDialog.setView(viewPager);
        }else {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // bitmapData.get throws unless mPreviewOrder is between 0 and size - 1.
            ScaleLayout scaleLayout = createPreviewScaleView(bitmapData.get(mPreviewOrder), alertDialog, mPreviewOrder, bitmapData.size());
            relativeLayout.addView(scaleLayout);
            alertDialog.setView(relativeLayout);
        }
        return alertDialog;
    }


    /**
     * 构造大图缩放预览视图
     * @param bitmap     预览大图
     * @param alertDialog 预览弹窗对象
     * @param index 预览图片下标
     * @param total 预览图片总数
     * @return
     */
    private ScaleLayout createPreviewScaleView(Bitmap bitmap, final AlertDialog alertDialog, int index, int total){
        ScaleLayout scaleLayout = new ScaleLayout(mContext);
        RelativeLayout.LayoutParams zoomLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        zoomLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        scaleLayout.setLayoutParams(zoomLayoutParams);
        scaleLayout.setBackgroundColor(Color.TRANSPARENT);

        scaleLayout.setZoomLayoutSingleTapListener(new ScaleLayout.ZoomLayoutSingleTapListener() {
            @Override
            public void onSingleTap() {
                alertDialog.dismiss();
            }
        });

        // Child order is relied on by ViewPagerAdapter.instantiateItem: this layout must be child
        // 0 of the ScaleLayout, with the image as its child 0 and the caption as its child 1.
        final RelativeLayout internalLayout = new RelativeLayout(mContext);
        internalLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scaleLayout.addView(internalLayout);

        final ImageView imageView = new ImageView(mContext);
        imageView.setBackgroundColor(Color.WHITE);
        // The generated id lets the caption's BELOW rule refer to the image.
        imageView.setId(CommonUtils.generateViewId());
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageMaxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(imageParams);
        imageView.setImageBitmap(bitmap);
        imageView.setMaxHeight(imageMaxHeight);
        imageView.setMaxWidth(imageMaxWidth);
        internalLayout.addView(imageView);
        // Posted to the view's message queue, so it runs after this setup method has returned
        // instead of immediately.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                CommonUtils.setImageMatchView(imageView);
            }
        });

        //构造底部分页文本
        TextView mSubTitle = new TextView(mContext);
        RelativeLayout.LayoutParams subTitleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subTitleParams.addRule(RelativeLayout.BELOW, imageView.getId());
        subTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The 20 is raw pixels, not density-scaled.
        subTitleParams.setMargins(0, 20, 0, 0);
        mSubTitle.setLayoutParams(subTitleParams);
        // Captions are one-based: index 0 of 3 reads "1 / 3".
        mSubTitle.setText((index + 1) + " / " + total);
        mSubTitle.setTextColor(Color.WHITE);
        internalLayout.addView(mSubTitle);

        return scaleLayout;
    }

    /*
     * 适配器
     * */
    private static  class ViewPagerAdapter extends PagerAdapter{
        //数据
        private final List<ScaleLayout> mScaleLayoutList;

        public ViewPagerAdapter(List<ScaleLayout> scaleLayoutList){
            mScaleLayoutList = scaleLayoutList;
        }

        @Override
        public int getCount() {
            return mScaleLayoutList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ScaleLayout scaleLayout = mScaleLayoutList.get(position);
            //更新底部分页文本
            RelativeLayout viewGroup = (RelativeLayout) scaleLayout.getChildAt(0);
            TextView mSubTitle = (TextView)viewGroup.getChildAt(1);
            mSubTitle.setText((position + 1) + " / " + mScaleLayoutList.size());
            // The pages are prebuilt and reused from the list, so a page must have been removed by
            // destroyItem before it is added here again, or addView fails because it still has a
            // parent.
            container.addView(scaleLayout);
            return scaleLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the list entry at position, which is the same instance that instantiateItem
            // returned for that position.
            container.removeView(mScaleLayoutList.get(position));
        }
    }
}
