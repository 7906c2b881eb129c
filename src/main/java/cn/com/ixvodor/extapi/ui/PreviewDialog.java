/*
 * Shows a modal print preview for one or more items, each given either as a ready Bitmap or as a
 * Label that is rendered off the UI thread, and collects darkness, gap type, cut mode and copy
 * count for an IPrintPreviewCallback. A single shared instance builds the whole view tree in code
 * on every preview call. It shows only the first item and opens an enlarged viewer over all item
 * images when that tile is tapped. Each Label goes to a PreTask: its background step renders and
 * scales the label and its background graphic, and its UI-thread step fills the item's two image
 * views, stores a composite in a reserved slot of mBitmapList and reads the label's extension map
 * for a title and a print block. The print button shows the stored reason instead of printing once
 * any finished task has set disablePrint; otherwise it passes the option map to OnPrintAction and
 * closes the dialog.
 */
package cn.com.ixvodor.extapi.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.ixvodor.extapi.bitmap.BitmapUtils;
import cn.com.ixvodor.extapi.bitmap.CanvasUtils;
import cn.com.ixvodor.extapi.imp.IPrintPreviewCallback;
import cn.com.ixvodor.extapi.imp.ISearchDialogCallback;
import cn.com.ixvodor.extapi.model.Label;
import cn.com.ixvodor.extapi.toast.ToastUtils;
import cn.com.ixvodor.extapi.universal.CommonUtils;
import cn.com.ixvodor.extapi.universal.WwCommon;
import cn.com.ixvodor.extapi.universal.WwPrintUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预览对话框
 */
public class PreviewDialog {
    /**
     * Static and overwritten by every getInstance call, so the next dialog is built with whichever
     * Context was passed most recently, not the one the instance was created with.
     */
    private static Context context=null;
    private  AlertDialog alertDialog = null;
    /**
     * volatile lets the double-checked creation in getInstance hand other threads a fully
     * constructed object.
     */
    private volatile static PreviewDialog instance;
    /**
     * Slider value in the range 0–20. It is never reset between previews, so a new dialog starts
     * at the value chosen last time.
     */
    private Integer darkness = 0;
    private TextView preTextView = null;
    private Button before = null;
    private Button after = null;
    private TextView darknessTextView = null ;
    private TextView darknessNumTextView = null ;
    private TextView lightTextView = null ;
    private TextView darkTextView = null ;
    private SeekBar seekBar = null ;
    private TextView gapTextView = null ;
    private Spinner gapSpinner = null ;
    private TextView cutTextView = null ;
    private Spinner cutSpinner = null ;
    private TextView copyTextView = null ;
    private EditText copyEditText = null ;
    private Button copyButtonMus = null;
    private Button copyButtonAdd = null ;
    /**
     * Last parsed copy count, kept across previews and used as the starting text of the count
     * field. The minus, plus, cancel and print handlers update it.
     */
    private Integer count = 1 ;
    private android.widget.Button cancel = null;
    private android.widget.Button print = null;
    private TextView titleView = null ;
    /**
     * Holds one image per item for the enlarged view. Bitmap items are added while the dialog is
     * built, and Label items reserve a null slot that their PreTask fills when it finishes. The
     * list is cleared at the start of each preview and on dismiss.
     */
    private List<Bitmap> mBitmapList = new ArrayList<>();          //标签预览列表
    /**
     * One tile per item in input order. Only the first tile is added to the dialog, and the list
     * is cleared together with mBitmapList.
     */
    private List<RelativeLayout> relativeLayoutList = new ArrayList<>(); //标签预览布局列表

    /**
     * Both limits are set to the dialog width in preview(), so each image view is bounded by a
     * square of that size.
     */
    private int imageMaxWidth ;
    private int imageMaxHeight ;
    /**
     * Raised by PreTask.onPostExecute when a label's extension map disables printing, and reset to
     * false, with reasonStr emptied, at the start of each preview.
     */
    private boolean disablePrint;
    private String reasonStr;

    /**
     * Scratch object that is reassigned before almost every view built in initPreviewDialog, and
     * again when the status text changes after a search. Each reassignment creates a new object,
     * so views built earlier keep their own parameters.
     */
    private LinearLayout.LayoutParams layoutParams = null ;
    private LinearLayout.LayoutParams darkLayoutParams = null ;

    /**
     * Connection state read once while the dialog is built. It decides the status text and whether
     * tapping that text opens the search dialog.
     */
    private boolean status = false ;

    /**
     * 私有构造函数，防止外部创建实例
     * @param c
     */
    private PreviewDialog(Context c) {
        // Only getInstance calls this, and it stores c in the same static field just before, so
        // the value here matches it.
        context=c;
    }

    /**
     * 获取单例实例，在不同类中使用，防止创建多实例
     * @param c
     * @return
     */
    public static PreviewDialog getInstance(Context c) {
        // Replaced before the null check, so even an existing instance builds its next dialog with
        // this Context.
        context = c;
        // The unsynchronized check skips the lock once the instance exists. The second check
        // inside the lock stops two threads that both saw null from creating two objects.
        if (instance == null) {
            synchronized (PreviewDialog.class) {
                if (instance == null) {
                    instance = new PreviewDialog(context);
                }
            }
        }
        return instance;
    }

    /**
     * 单条打印内容预览对话框
     * @param labelObj
     * @param iPrintPreviewCallback
     */
    public void preview(Object labelObj, IPrintPreviewCallback iPrintPreviewCallback){
        // Returns silently when UIUtils reports the context as unusable; the callback is not
        // called in that case.
        if(!UIUtils.isContextExisted(context)){
            return;
        }
        // Wraps the single item in a one-element list so both entry points share the batch path.
        List<Object> labels = new ArrayList<>();
        labels.add(labelObj);
        preview(labels,iPrintPreviewCallback);
    }

    /**
     * 批量打印内容预览对话框
     * @param labels
     * @param iPrintPreviewCallback
     */
    public void preview(List<Object> labels, IPrintPreviewCallback iPrintPreviewCallback){
        // Checked again because callers can enter here directly with a list.
        if(!UIUtils.isContextExisted(context)){
            return;
        }
        mBitmapList.clear();     //每次开始都要清空预览大图，避免打开再次一关闭时之前的图片还是存在
        relativeLayoutList.clear();
        // Cleared before building, so a block raised by a label of the previous preview cannot
        // carry over. Tasks of the new dialog raise it again as they finish.
        disablePrint = false;
        reasonStr = "";
        int dialogWidth;
        int screenWidth = UIUtils.getScreenWidth(context);
        // With a known screen width the dialog takes all of it, because the factor is 1.0; for
        // example 1080 px gives a 1080 px dialog and a 1080 px image bound. Otherwise WRAP_CONTENT
        // is used as the width value.
        if (screenWidth > 0) {
            dialogWidth = Math.round(1.0f * screenWidth);
        } else {
            dialogWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // The same value bounds the height, so an image view never grows taller than the dialog is
        // wide.
        imageMaxHeight = imageMaxWidth = dialogWidth;

        // Views are built and every PreTask is started before show(). The tasks finish later on
        // the UI thread and update views that may already be on screen.
        alertDialog = initPreviewDialog(dialogWidth, labels, iPrintPreviewCallback);

        // Clearing on dismiss drops the item images held by the shared instance. A PreTask that
        // finishes after this finds its slot out of range and stores nothing.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBitmapList.clear();
                relativeLayoutList.clear();
            }
        });
        // The window exists only after show(), so its size and flags are changed afterwards.
        alertDialog.show();
        // getWindow can return null, and then the dialog stays at its default size and input mode.
        Window window = alertDialog.getWindow();
        if(window==null){
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is the value computed above, and the height follows the content.
        params.width = dialogWidth;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Clearing these two flags lets the count EditText inside the AlertDialog take focus and
        // bring up the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);    //键盘显示

    }
    /**
     * Builds the view tree and the AlertDialog without showing it. The root column holds the title
     * row, a separator, the first tile and, last, a nested column with pagination, darkness, gap,
     * cut, count and the two buttons, in that order. The option map is shared by the spinner
     * listeners and the print handler, so print reads the latest spinner choices.
     */
    private AlertDialog initPreviewDialog(int dialogWidth,final  List<Object> labels, IPrintPreviewCallback iPrintPreviewCallback){
        // Collects the options passed to OnPrintAction: "gapOption" (gap spinner position 0–4),
        // "cutOption" (-1 for printer default, otherwise 0–3), "count" (1–999) and
        // "darkness" (0–20). Keys are String and values are Integer.
        final Map maps = new HashMap();
        // Root column; every other view ends up inside it, and it becomes the dialog's content
        // view.
        LinearLayout lineLayout=new LinearLayout(context);
        lineLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        lineLayout.setGravity(Gravity.CENTER);
        lineLayout.setOrientation(LinearLayout.VERTICAL);
        lineLayout.setPadding(0,0,0,0);

        // Column for all controls below the preview image. It is added to the root only at the
        // end, after the tile.
        LinearLayout lineLayout3 = new LinearLayout(context);
        lineLayout3.setOrientation(LinearLayout.VERTICAL);
        lineLayout3.setGravity(Gravity.CENTER);
        lineLayout3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder  builder = new AlertDialog.Builder(context);
        // Back presses and outside taps do not close the dialog. It closes through cancel, print
        // or the neutral message button.
        builder.setCancelable(false);

        //预览标题行
        LinearLayout lineLayout1 = new LinearLayout(context);
        // The title row is fixed at 375 by 47 dp whatever the dialog width. dp2px converts these
        // sizes to pixels for this context.
        layoutParams = new LinearLayout.LayoutParams(UIUtils.dp2px(context,375), UIUtils.dp2px(context,47));
        lineLayout1.setLayoutParams(layoutParams);
        lineLayout1.setOrientation(LinearLayout.HORIZONTAL);

        TextView nameView = new TextView(context);
        // Uses the built-in heading when WwPrintUtils.labelTitle is null or empty.
        nameView.setText(TextUtils.isEmpty(WwPrintUtils.labelTitle) ? "MakeID打印预览" : WwPrintUtils.labelTitle);
        nameView.setTextColor(Color.BLACK);
        nameView.setVisibility(View.VISIBLE);
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextSize(16);
        layoutParams = new LinearLayout.LayoutParams(UIUtils.dp2px(context,135), UIUtils.dp2px(context,41));
        layoutParams.setMargins(UIUtils.dp2px(context,120), UIUtils.dp2px(context,3),0,UIUtils.dp2px(context,3));
        nameView.setLayoutParams(layoutParams);
        lineLayout1.addView(nameView);

        // Read once here. A later connection change shows up only if it is made through the search
        // dialog opened from this status view.
        status = WwPrintUtils.getInstance(context).isConnected();
        TextView statusView = new TextView(context);
        layoutParams = new LinearLayout.LayoutParams(UIUtils.dp2px(context,90), UIUtils.dp2px(context,41));
        // The connected text spans two lines with the printer name, so it gets a smaller font and
        // a -6 dp top margin. The one-line message gets a 2 dp top margin.
        if(status){
            statusView.setText("已连接\n"+WwPrintUtils.getInstance(context).getPrinterName());
            statusView.setTextColor(Color.BLACK);
            statusView.setTextSize(12);
            layoutParams.setMargins(UIUtils.dp2px(context,5), UIUtils.dp2px(context,-6),UIUtils.dp2px(context,0),UIUtils.dp2px(context,0));
        }else {
            statusView.setText("未连接打印机");
            statusView.setTextColor(Color.RED);
            statusView.setTextSize(13);
            layoutParams.setMargins(UIUtils.dp2px(context,5), UIUtils.dp2px(context,2),UIUtils.dp2px(context,0),UIUtils.dp2px(context,3));
        }
        //打印机状态，如果未连接打印机，则点击后弹出搜索对话框
        if(!status){
            // The listener is attached only while disconnected, so tapping a connected status does
            // nothing.
            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only success is handled; if the search does not succeed, the status view
                    // stays as it is.
                    WwPrintUtils.getInstance(context).showSearchDialog(new ISearchDialogCallback() {
                        @Override
                        public void onSuccess() {
                            // The callback may arrive off the UI thread, so the view update is
                            // posted to the main looper.
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            // 在这里执行主线程的操作
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // 主线程的操作
                                    String name = WwPrintUtils.getInstance(context).getPrinterName();
                                    statusView.setText("已连接\n"+ name);
                                    statusView.setTextColor(Color.BLACK);
                                    statusView.setTextSize(12);
                                    // Attaching the listener made the view clickable. Clearing
                                    // that stops another tap from reopening the search after
                                    // connecting.
                                    statusView.setClickable(false);
                                    // Rebuilds the same parameters as the connected branch above,
                                    // and reassigns the shared layoutParams field in doing so.
                                    layoutParams = new LinearLayout.LayoutParams(UIUtils.dp2px(context,90), UIUtils.dp2px(context,41));
                                    layoutParams.setMargins(UIUtils.dp2px(context,5), UIUtils.dp2px(context,-6),UIUtils.dp2px(context,0),UIUtils.dp2px(context,0));
                                    statusView.setLayoutParams(layoutParams);
                                }
                            });
                        }
                    });
                }
            });
        }
        // Applies the parameters from whichever branch ran above.
        statusView.setLayoutParams(layoutParams);
        statusView.setGravity(Gravity.CENTER);
        lineLayout1.addView(statusView);
        // The title row becomes the first child of the root.
        lineLayout.addView(lineLayout1);



        //预览分割线
        LinearLayout lineLayout11=new LinearLayout(context);
        // A one-pixel full-width line; every separator below follows this pattern.
        lineLayout11.setBackgroundColor(Color.LTGRAY);
        lineLayout11.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
        lineLayout.addView(lineLayout11);


        //控制报文提示
        if(!TextUtils.isEmpty(WwPrintUtils.popMessage)){
            builder.setNeutralButton("报文", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Checked again at click time, because popMessage is a static field that can
                    // change while the dialog is open.
                    if(!TextUtils.isEmpty(WwPrintUtils.popMessage)){
                        ClipboardUtils.setClipboard(ClipboardUtils.getInstance(context), WwPrintUtils.popMessage);
                        // Success is judged by reading the clipboard back, and an empty read gives
                        // the same toast as a missing message. As an AlertDialog builder button,
                        // it also closes the dialog, without calling the preview callback.
                        if(!TextUtils.isEmpty(ClipboardUtils.getClipboard(ClipboardUtils.getInstance(context)))){
                            ToastUtils.show("报文已经复制到剪切板，前往粘贴吧（"+WwPrintUtils.popMessage+"）");
                        }else {
                            ToastUtils.show("报文为空或未设置该属性");
                        }
                    }else {
                        ToastUtils.show("报文为空或未设置该属性");
                    }
                }
            });
        }


        //标签预览大图布局,如果有多张图则只呈现第一张，点击后弹出大图
        int i=0;
        // i is the item's position in labels. It is handed to the enlarged viewer as the starting
        // index.
        for (Object labelObj:labels) {
            // One tile per item: two image views centred on top of each other, the background
            // graphic below and the label content above.
            RelativeLayout layout=new RelativeLayout(context);
            layout.setBackgroundColor(Color.WHITE);
            layout.setGravity(Gravity.CENTER);
            layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));

            //标签背景大图控件
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // This local variable hides the layoutParams field for the rest of the loop body.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageMaxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setMaxHeight(imageMaxHeight);
            imageView.setMaxWidth(imageMaxWidth);
            // 15 px padding on each side, in raw pixels rather than dp.
            imageView.setPadding(15,0,15,0);

            //标签内容大图
            ImageView imageView2 = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(imageMaxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView2.setLayoutParams(layoutParams2);
            imageView2.setMaxHeight(imageMaxHeight);
            imageView2.setMaxWidth(imageMaxWidth);
            imageView2.setPadding(15,0,15,0);

            // A Bitmap is shown at once and appended to mBitmapList, so its slot matches its order
            // among the items that add images.
            if (labelObj instanceof Bitmap){
                Bitmap bt = (Bitmap) labelObj;
                imageView2.setImageBitmap(bt) ;
                mBitmapList.add(bt) ;
            }
            // A Label is rendered off the main thread. PreTask fills both image views and stores
            // the composite in the label's reserved slot of mBitmapList when it is done.
            if (labelObj instanceof Label) {
                Label label = (Label) labelObj;
                // Passes imageView as the background target and imageView2 as the content target,
                // matching the order of the PreTask constructor.
                PreTask ptk = new PreTask(context, label, dialogWidth, imageView, imageView2, builder);
                // The slot is reserved, and its index given to the task, before execute(), so the
                // task's later result lands at this item's position.
                mBitmapList.add(null);
                ptk.slot = mBitmapList.size() - 1;
                ptk.execute();
            }
            // Added in this order so the label content draws over the background graphic.
            layout.addView(imageView);
            layout.addView(imageView2);
            relativeLayoutList.add(layout);
            // Only the first tile is shown. The others stay in relativeLayoutList and their images
            // are reached through the enlarged viewer.
            if (i == 0) {
                lineLayout.addView(layout);
            }
            final ImageView backImv = imageView;
            final ImageView imageViewControl = imageView2;
            // Deferred with post() so the fit runs on the UI thread after the view is attached.
            // For a Label the view is still empty here, and PreTask posts the fit again once it
            // sets the bitmap.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    //使图片适应imageview，自适应imageview的大小，过大或过小都会进行拉伸
                    CommonUtils.setImageMatchView(backImv);
                }
            });
            imageView2.post(new Runnable() {
                @Override
                public void run() {
                    //使图片适应imageview，自适应imageview的大小，过大或过小都会进行拉伸
                    CommonUtils.setImageMatchView(imageViewControl);
                }
            });
            // Copied into a final local for the listener, since i keeps changing.
            final int index = i;
            // The viewer gets the live list, so a slot that is still null at tap time belongs to a
            // Label whose task has not finished.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //index 要要单独传入，在点击弹出大图时前往对对应的下标图片
                    new PreviewScaleDialog(context).show(index, mBitmapList);
                }
            });
            i++;
        }

        //预览和标题行分割线
        LinearLayout lineLayoutDetection2 = new LinearLayout(context);
        lineLayoutDetection2.setBackgroundColor(Color.LTGRAY);
        lineLayoutDetection2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
        lineLayout3.addView(lineLayoutDetection2);

        //分页计数器行
        layoutParams = new LinearLayout.LayoutParams(UIUtils.dp2px(context,375), UIUtils.dp2px(context,47));
        // Pagination row, 375 by 47 dp with no margins. It is set to GONE below and takes no
        // space.
        LinearLayout lineLayoutDetection = new LinearLayout(context);
        layoutParams.setMargins(0, 0,0,0);
        lineLayoutDetection.setLayoutParams(layoutParams);
        lineLayoutDetection.setOrientation(LinearLayout.HORIZONTAL);
        //该行默认不显示
        lineLayoutDetection.setVisibility(View.GONE);

        // Built inside the hidden row, so this button and the ones after it are neither shown nor
        // laid out while the row stays GONE.
        before = new Button(context);
        before.setTextColor(Color.parseColor("#6B7B8C"));
        // The arrow images are loaded as Drawables from files inside the library package by path,
        // not from Android resources.
        Drawable drawableLeft = CommonUtils.getDrawableInPackageFile("/cn/com/ixvodor/extapi/resources/left.png");
        before.setBackgroundDrawable(drawableLeft);
        layoutParams = new LinearLayout.LayoutParams(UIUtils.dp2px(context,35), UIUtils.dp2px(context,35));
        layoutParams.setMargins(UIUtils.dp2px(context,117), UIUtils.dp2px(context,6),0,UIUtils.dp2px(context,6));
        before.setGravity(Gravity.CENTER);
        before.setLayoutParams(layoutParams);
        lineLayoutDetection.addView(before);

        preTextView = new TextView(context);
        preTextView.setText("1/22");
        preTextView.setTextColor(Color.parseColor("#6B7B8C"));
        preTextView.setVisibility(View.VISIBLE);
        preTextView.setTextSize(15);
        layoutParams = new LinearLayout.LayoutParams(UIUtils.dp2px(context,66), UIUtils.dp2px(context,35));
        layoutParams.setMargins(UIUtils.dp2px(context,3), UIUtils.dp2px(context,6),UIUtils.dp2px(context,3),UIUtils.dp2px(context,6));
        preTextView.setGravity(Gravity.CENTER);
        preTextView.setLayoutParams(layoutParams);
        lineLayoutDetection.addView(preTextView);

        after = new Button(context);
        after.setTextColor(Color.parseColor("#6B7B8C"));
        Drawable drawableRight = CommonUtils.getDrawableInPackageFile("/cn/com/ixvodor/extapi/resources/right.png");
        after.setBackgroundDrawable(drawableRight);
        layoutParams = new LinearLayout.LayoutParams(UIUtils.dp2px(context,35), UIUtils.dp2px(context,35));
        layoutParams.setMargins(0, UIUtils.dp2px(context,6),UIUtils.dp2px(context,117),UIUtils.dp2px(context,6));
        after.setGravity(Gravity.CENTER);
        after.setLayoutParams(layoutParams);
        lineLayoutDetection.addView(after);
        lineLayout3.addView(lineLayoutDetection);

        //多页预览时分页预览和打印黑度控制之间分割线
        LinearLayout lineLayoutDetection1 = new LinearLayout(context);
        lineLayoutDetection1.setBackgroundColor(Color.LTGRAY);
        lineLayoutDetection1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
        lineLayout3.addView(lineLayoutDetection1);

        //第二部分
        /***
         * 打印黑度行
         */
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,UIUtils.dp2px(context,47));
        // Darkness row: a fixed label on the left and a group of light text, slider and dark text
        // on the right.
        LinearLayout lineLayout2 = new LinearLayout(context);
        lineLayout2.setLayoutParams(layoutParams);
        lineLayout2.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams.setMargins(0, 0,0,0);

        darknessTextView = new TextView(context);
        darknessTextView.setText("打印黑度：");
        darknessTextView.setTextColor(Color.parseColor("#6B7B8C"));
        darknessTextView.setVisibility(View.VISIBLE);
        darknessTextView.setTextSize(15);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dp2px(context,47));
        layoutParams.setMargins(UIUtils.dp2px(context,16),UIUtils.dp2px(context,0),0,UIUtils.dp2px(context,0));
        // Spare width is shared 1.5 to 4.5 between the label and the slider group, so the label
        // gets a quarter of it.
        layoutParams.weight = 1.5f;
        darknessTextView.setLayoutParams(layoutParams);
        darknessTextView.setGravity( Gravity.CENTER_VERTICAL);
        lineLayout2.addView(darknessTextView);


        LinearLayout linearLayout4 = new LinearLayout(context);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,UIUtils.dp2px(context,47));
        // The -20 dp left margin pulls the slider group into the label's space.
        layoutParams.setMargins(UIUtils.dp2px(context,-20),UIUtils.dp2px(context,0),0,UIUtils.dp2px(context,0));
        layoutParams.weight = 4.5f;
        linearLayout4.setLayoutParams(layoutParams);
        linearLayout4.setOrientation(LinearLayout.HORIZONTAL);

        lightTextView = new TextView(context);
        lightTextView.setText("淡");

        lightTextView.setTextColor(Color.parseColor("#797979"));
        lightTextView.setVisibility(View.VISIBLE);
        lightTextView.setTextSize(15);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dp2px(context,47));
        layoutParams.setMargins(UIUtils.dp2px(context,0),UIUtils.dp2px(context,1),0,0);
        layoutParams.weight = 1.5f;
        lightTextView.setLayoutParams(layoutParams);
        lightTextView.setGravity(Gravity.CENTER);
        linearLayout4.addView(lightTextView);

        seekBar = new SeekBar(context);
        // Range 0–20. The slider starts at the stored darkness, before the listener is attached,
        // so that call does not run the listener.
        seekBar.setMax(20);
        seekBar.setProgress(darkness);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change updates darkness and its number at once, and print later reads
                // darkness.
                darkness = progress ;
                // darknessNumTextView is created further down, but it exists before any user
                // change can fire this listener.
                darknessNumTextView.setText(darkness + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,UIUtils.dp2px(context,26));
        layoutParams.setMargins(UIUtils.dp2px(context,-15), UIUtils.dp2px(context,13),0,UIUtils.dp2px(context,13));
        // Within the group the weights are 1.5, 7 and 1.5, so the slider takes 70 percent of the
        // spare width.
        layoutParams.weight = 7.0f;
        seekBar.setLayoutParams(layoutParams);
        linearLayout4.addView(seekBar);

        darkTextView = new TextView(context);
        darkTextView.setText("浓");
        darkTextView.setTextColor(Color.BLACK);
        darkTextView.setVisibility(View.VISIBLE);
        darkTextView.setTextSize(15);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dp2px(context,47));
        layoutParams.weight = 1.5f;
        layoutParams.setMargins(UIUtils.dp2px(context,-17),UIUtils.dp2px(context,1),0,0);
        darkTextView.setGravity(Gravity.CENTER);
        darkTextView.setLayoutParams(layoutParams);
        linearLayout4.addView(darkTextView);
        lineLayout2.addView(linearLayout4);
        lineLayout3.addView(lineLayout2);


        /***
         * 当前黑度值
         */
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(context,30));
        LinearLayout lineLayout21 = new LinearLayout(context);
        // The -30 dp top margin pulls this 30 dp row up over the lower part of the darkness row.
        layoutParams.setMargins(0, UIUtils.dp2px(context,-30),0,0);
        lineLayout21.setLayoutParams(layoutParams);
        lineLayout21.setOrientation(LinearLayout.HORIZONTAL);

        darknessNumTextView = new TextView(context);
        darknessNumTextView.setText(darkness+"");
        darknessNumTextView.setTextColor(Color.parseColor("#6B7B8C"));
        darknessNumTextView.setVisibility(View.VISIBLE);
        darknessNumTextView.setTextSize(15);
        darkLayoutParams = new LinearLayout.LayoutParams(UIUtils.dp2px(context,35), UIUtils.dp2px(context,47));
        // Fixed 100 dp left offset, so the number does not follow the slider thumb.
        darkLayoutParams.setMargins(UIUtils.dp2px(context,Math.round(100.0f)), UIUtils.dp2px(context,-17),0,UIUtils.dp2px(context,0));
        darknessNumTextView.setLayoutParams(darkLayoutParams);
        lineLayout21.addView(darknessNumTextView);
        darknessNumTextView.setGravity(Gravity.CENTER_VERTICAL);
        lineLayout3.addView(lineLayout21);


        //黑度行和间隙类型行见分割线
        LinearLayout lineLayoutDetection3 = new LinearLayout(context);
        lineLayoutDetection3.setBackgroundColor(Color.LTGRAY);
        lineLayoutDetection3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
        lineLayout3.addView(lineLayoutDetection3);



        /***
         * 间隙类型行
         */
        LinearLayout linearLayout5 =new LinearLayout(context);
        linearLayout5.setLayoutParams(layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(context,47)));
        linearLayout5.setOrientation(LinearLayout.HORIZONTAL);

        gapTextView = new TextView(context);
        gapTextView.setText("间隙类型：");
        gapTextView.setTextColor(Color.parseColor("#6B7B8C"));
        gapTextView.setVisibility(View.VISIBLE);
        gapTextView.setTextSize(15);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dp2px(context,21));
        layoutParams.setMargins(UIUtils.dp2px(context,16),UIUtils.dp2px(context,13),0,UIUtils.dp2px(context,13));
        layoutParams.weight = 1.5f;
        gapTextView.setLayoutParams(layoutParams);
        linearLayout5.addView(gapTextView);


        gapSpinner = new Spinner(context);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dp2px(context,21));
        layoutParams.setMargins(UIUtils.dp2px(context,30),UIUtils.dp2px(context,13),0,UIUtils.dp2px(context,13));
        layoutParams.weight = 4.5f;
        gapSpinner.setLayoutParams(layoutParams);
        gapSpinner.setGravity(Gravity.CENTER_HORIZONTAL);
        gapSpinner.setBackgroundTintList(ColorStateList.valueOf(Color.BLACK));
        //下拉框数据
        List<String> list = new ArrayList<>();
        // Order matters: the selected position itself is stored as the gap option, so inserting an
        // entry shifts the values of all entries after it.
        list.add("默认打印机设置");
        list.add("间隙");
        list.add("连续");
        list.add("黑标");
        list.add("穿孔/透明");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gapSpinner.setAdapter(adapter);
        //监听选项选中事件
        gapSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the raw position 0–4, with 0 for the printer default. The entry exists
                // only after the Spinner has reported a selection.
                maps.put("gapOption",position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        linearLayout5.addView(gapSpinner);
        lineLayout3.addView(linearLayout5);


        //间隙类型线和裁剪方式行见分割线
        LinearLayout lineLayoutDetection4 = new LinearLayout(context);
        lineLayoutDetection4.setBackgroundColor(Color.LTGRAY);
        lineLayoutDetection4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
        lineLayout3.addView(lineLayoutDetection4);


        /**
         * 裁剪方式行
         */
        LinearLayout linearLayout6 =new LinearLayout(context);
        linearLayout6.setLayoutParams(layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(context,47)));
        linearLayout6.setOrientation(LinearLayout.HORIZONTAL);

        cutTextView = new TextView(context);
        cutTextView.setText("裁剪方式：");
        cutTextView.setTextColor(Color.parseColor("#6B7B8C"));
        cutTextView.setVisibility(View.VISIBLE);
        cutTextView.setTextSize(15);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,UIUtils.dp2px(context,21));
        layoutParams.setMargins(UIUtils.dp2px(context,16),UIUtils.dp2px(context,13),0,UIUtils.dp2px(context,13));
        layoutParams.weight = (float) 1.5;
        cutTextView.setLayoutParams(layoutParams);
        linearLayout6.addView(cutTextView);


        cutSpinner = new Spinner(context);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dp2px(context,21));
        layoutParams.setMargins(UIUtils.dp2px(context,36),UIUtils.dp2px(context,13),0,UIUtils.dp2px(context,13));
        layoutParams.weight = 4.5f;
        cutSpinner.setLayoutParams(layoutParams);
        cutSpinner.setGravity(Gravity.CENTER_HORIZONTAL);
        cutSpinner.setBackgroundTintList(ColorStateList.valueOf(Color.BLACK));
        //下拉框数据
        List<String> list2 = new ArrayList<>();
        // Order matters here too: each position maps to a cut option value by a fixed offset
        // below.
        list2.add("默认打印机设置");
        list2.add("撕纸");
        list2.add("手动切纸");
        list2.add("每张结束自动切纸");
        list2.add("任务结束自动切纸");
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, list2);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cutSpinner.setAdapter(adapter2);
        //监听选项选中事件
        cutSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored with an offset: position 0 becomes -1 and the others shift down by one.
                // For example, 任务结束自动切纸 at position 4 is stored as 3.
                if(position == 0){
                    maps.put("cutOption",-1);
                }else {
                    maps.put("cutOption",position-1);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        linearLayout6.addView(cutSpinner);
        lineLayout3.addView(linearLayout6);



        //第三部分
        //裁剪方式和打印份数行分割线
        LinearLayout lineLayoutDetection5 = new LinearLayout(context);
        lineLayoutDetection5.setBackgroundColor(Color.LTGRAY);
        lineLayoutDetection5.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
        lineLayout3.addView(lineLayoutDetection5);

        /***
         * 打印份数行
         */
        LinearLayout linearLayout7 =new LinearLayout(context);
        linearLayout7.setLayoutParams(layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(context,47)));
        linearLayout7.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout7.setFocusable(true);
        linearLayout7.setFocusableInTouchMode(true);
        copyTextView = new TextView(context);
        copyTextView.setText("打印份数：");
        copyTextView.setTextColor(Color.parseColor("#6B7B8C"));
        copyTextView.setVisibility(View.VISIBLE);
        copyTextView.setTextSize(15);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dp2px(context,47));
        layoutParams.setMargins(UIUtils.dp2px(context,16),UIUtils.dp2px(context,13),0,UIUtils.dp2px(context,13));
        layoutParams.weight = (float) 1.5;
        copyTextView.setLayoutParams(layoutParams);
        linearLayout7.addView(copyTextView);

        //打印份数行上方的第二条分割线
        LinearLayout lineLayoutDetection7 = new LinearLayout(context);
        // A second separator added straight after the previous one, so two one-pixel lines sit
        // above the count row.
        lineLayoutDetection7.setBackgroundColor(Color.LTGRAY);
        lineLayoutDetection7.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
        lineLayout3.addView(lineLayoutDetection7);


        LinearLayout linearLayout8 =new LinearLayout(context);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,  UIUtils.dp2px(context,47));
        layoutParams.setMargins(UIUtils.dp2px(context,0),0,0,0);
        layoutParams.weight = 4.5f;
        linearLayout8.setLayoutParams(layoutParams);
        linearLayout8.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout8.setFocusable(true);
        linearLayout8.setFocusableInTouchMode(true);

        //减1打印数量按钮
        copyButtonMus = new android.widget.Button(context);
        copyButtonMus.setTextColor(Color.parseColor("#6B7B8C"));
        copyButtonMus.setBackgroundColor(Color.TRANSPARENT);
        Drawable drawableMus = CommonUtils.getDrawableInPackageFile("/cn/com/ixvodor/extapi/resources/mus.png");
        copyButtonMus.setBackground(drawableMus);
        copyButtonMus.setVisibility(View.VISIBLE);
        layoutParams = new LinearLayout.LayoutParams(UIUtils.dp2px(context,35), UIUtils.dp2px(context,35));
        layoutParams.setMargins( UIUtils.dp2px(context,20), UIUtils.dp2px(context,3),0,0);
        copyButtonMus.setLayoutParams(layoutParams);
        linearLayout8.addView(copyButtonMus);

        copyEditText = new EditText(context);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dp2px(context,47));
        layoutParams.setMargins(UIUtils.dp2px(context,10),(0),0,0);
        layoutParams.weight = 4.0f;
        copyEditText.setLayoutParams(layoutParams);
        copyEditText.setGravity(Gravity.CENTER);
        copyEditText.setTextColor(Color.BLACK);
        copyEditText.setTextSize(16);
        // Number input allows digits only, but the text can still be empty or too long for an int.
        // The handlers below deal with both cases.
        copyEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Starts from the count kept from the previous preview.
        copyEditText.setText(count+"");
        copyEditText.setVisibility(View.VISIBLE);
        linearLayout8.addView(copyEditText);


        //加1打印数量按钮
        copyButtonAdd = new Button(context);
        copyButtonAdd.setTextColor(Color.parseColor("#6B7B8C"));
        copyButtonAdd.setBackgroundColor(Color.TRANSPARENT);
        Drawable drawableAdd = CommonUtils.getDrawableInPackageFile("/cn/com/ixvodor/extapi/resources/add.png");
        copyButtonAdd.setBackground(drawableAdd);
        copyButtonAdd.setVisibility(View.VISIBLE);
        layoutParams = new LinearLayout.LayoutParams(UIUtils.dp2px(context,35), UIUtils.dp2px(context,35));
        layoutParams.setMargins(UIUtils.dp2px(context,10), UIUtils.dp2px(context,3),UIUtils.dp2px(context,16),0);
        copyButtonAdd.setLayoutParams(layoutParams);
        linearLayout8.addView(copyButtonAdd);

        linearLayout7.addView(linearLayout8);

        copyButtonMus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text counts as 1. Text that parseCount cannot read becomes 999, so minus
                // turns an overlong entry into 998. The result never goes below 1; for example, 1
                // stays 1.
                Editable editable = copyEditText.getText();
                String editText = editable == null ? "" : editable.toString();
                editText = "".equals(editText)?"1":editText;
                count = parseCount(editText);
                count--;
                if(count < 1){
                    count = 1;
                }
                copyEditText.setText(String.valueOf(count));
            }
        });
        copyButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same parsing as minus, then held at 999 or less. For example, empty text gives
                // 2, 998 gives 999, and 999 stays 999.
                Editable editable = copyEditText.getText();
                String editText = editable == null ? "" : editable.toString();
                editText = "".equals(editText)?"1":editText;
                count = parseCount(editText);
                count++;
                if(count > 999){
                    count = 999;
                }
                copyEditText.setText(String.valueOf(count));
            }
        });
        lineLayout3.addView(linearLayout7);

        //打印份数和按钮行间的分隔线
        LinearLayout lineLayoutDetection6 = new LinearLayout(context);
        lineLayoutDetection6.setBackgroundColor(Color.LTGRAY);
        lineLayoutDetection6.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
        lineLayout3.addView(lineLayoutDetection6);


        //第四部分按钮布局
        LinearLayout lineLayout13 = new LinearLayout(context);
        lineLayout13.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        lineLayout13.setOrientation(LinearLayout.HORIZONTAL);
        lineLayout13.setGravity(Gravity.CENTER);

        /**
         * 按钮设置
         */
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dp2px(context, 40));
        layoutParams.setMargins(UIUtils.dp2px(context,16),UIUtils.dp2px(context,20),0, UIUtils.dp2px(context,20));
        layoutParams.weight = 1.0f;
        cancel = new android.widget.Button(context);
        cancel.setText("取消");
        cancel.setTextSize(15);
        cancel.setTextColor(Color.BLACK);
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setVisibility(View.VISIBLE);
        cancel.setLayoutParams(layoutParams);
        lineLayout13.addView(cancel);

        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dp2px(context, 40));
        layoutParams.setMargins(UIUtils.dp2px(context,15), UIUtils.dp2px(context,20),UIUtils.dp2px(context,16), UIUtils.dp2px(context,20));
        layoutParams.weight = 1.0f;
        print = new android.widget.Button(context);
        print.setText("打印");
        print.setTextSize(15);
        print.setTextColor(Color.WHITE);
        print.setBackgroundColor(Color.BLACK);
        print.setVisibility(View.VISIBLE);
        print.setLayoutParams(layoutParams);
        lineLayout13.addView(print);

        //监听取消和打印按钮
        cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Stores the typed count without the 1–999 bounds, so 0 or 1500 stays in count and
                // is shown in the next preview. The dialog is dismissed before OnCancelAction
                // runs.
                Editable editable = copyEditText.getText();
                String editText = editable == null ? "" : editable.toString();
                editText = "".equals(editText)?"1":editText;
                count = parseCount(editText);
                alertDialog.dismiss();
                if (iPrintPreviewCallback != null) {
                    iPrintPreviewCallback.OnCancelAction();
                }
            }
        });

        print.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Only labels whose tasks have finished before this tap have had a chance to raise
                // the flag. The reason dialog leaves the preview open.
                if(disablePrint){
                    AlertDialogUtils.showAlertDialog(context, "打印提示", reasonStr, "确定");
                    return;
                }
                Editable editable = copyEditText.getText();
                String editText = editable == null ? "" : editable.toString();
                editText = "".equals(editText)?"1":editText;
                count = parseCount(editText);
                // Both bounds are applied here; for example, a typed 1500 becomes 999 and 0 becomes 1.
                if(count > 999){
                    count = 999;
                }
                if(count < 1){
                    count = 1;
                }
                // Count and darkness are always put here. The gap and cut entries are present only
                // if their spinners have reported a selection.
                maps.put("count",count);
                maps.put("darkness",darkness);
                if (iPrintPreviewCallback != null) {
                    // The callback runs while the dialog is still showing; it is dismissed right
                    // after.
                    iPrintPreviewCallback.OnPrintAction(maps);
                }
                alertDialog.dismiss();
            }
        });

        lineLayout3.addView(lineLayout13);
        lineLayout.addView(lineLayout3);
        // The root column becomes the dialog's content, and the dialog is created but not shown.
        builder.setView(lineLayout);

        return builder.create();
    }

    /**
     * Falls back to 999 for text Integer.parseInt rejects, such as "12a", or "3000000000", which
     * is above the int range. Callers replace empty text with "1" first. A negative value like
     * "-5" parses as -5 and is left to the callers' bounds.
     */
    private static int parseCount(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 999;
        }
    }
    /**
     * 进行标签生成的异步线程
     */
    private class PreTask extends AsyncTask<String, Integer, String> {
        /**
         * Renders one Label for the preview. execute() runs AsyncTasks one at a time in submission
         * order, so label results arrive in list order, and any label can disable printing.
         */
        Context context;
        /**
         * Index in mBitmapList reserved for this label. It is set after construction and before
         * execute().
         */
        int slot;
        Label label;
        int dialogWidth;
        ImageView imageView;
        ImageView backImv;
        AlertDialog.Builder builder;
        /**
         * Full-size render. It and the two scaled bitmaps are written in doInBackground and read
         * in onPostExecute.
         */
        Bitmap labelBitmap;
        Bitmap scaledLabelBitmap;
        Bitmap backgroundBitmap;
        /**
         * The fourth argument is the background view and the fifth the content view, the reverse
         * of the field declaration order.
         */
        private PreTask(Context context, Label label, int dialogWidth, ImageView backImv, ImageView imageView, AlertDialog.Builder builder) {
            this.context = context;
            this.label = label;
            this.dialogWidth = dialogWidth;
            this.backImv = backImv;
            this.imageView = imageView;
            this.builder = builder;
        }

        @Override
        protected String doInBackground(String... params) {
            // Renders at the Dots8 dot density whatever printer is connected.
            float dpi = WwCommon.DPIDots.Dots8.getValue();
            Label previewLabel = new Label();
            // Unless the preview follows paper direction, a copy with Oritention0 is rendered. The
            // copy shares blocks, maps and other references with the original, so changing them
            // through previewLabel also changes label.
            if(!WwPrintUtils.previewFollowPaperDirection){
                previewLabel.oritention = WwCommon.Oritention.Oritention0;
                previewLabel.labelWidth = label.labelWidth;
                previewLabel.labelHeight = label.labelHeight;
                previewLabel.context = label.context;
                previewLabel.previewGraphicName = label.previewGraphicName;
                previewLabel.isBackground = label.isBackground;
                previewLabel.rfid = label.rfid;
                previewLabel.rfidStorageLocation = label.rfidStorageLocation;
                previewLabel.rfidStorageByteType = label.rfidStorageByteType;
                previewLabel.ddfGap = label.ddfGap;
                previewLabel.labelType = label.labelType;
                previewLabel.cutOption = label.cutOption;
                previewLabel.detectionTypeKey = label.detectionTypeKey;
                previewLabel.labelExtInfoMap = label.labelExtInfoMap;
                previewLabel.blocks = label.blocks;
                previewLabel.textNeedFontBlocks = label.textNeedFontBlocks;
            }else {
                // When following paper direction, the original label is rendered in its own
                // orientation, and onPostExecute rotates the background to match.
                previewLabel = label;
            }
            // Uses the debug flag from WwPrintUtils. The last argument is always true for
            // previews.
            labelBitmap = BitmapUtils.createLabelBitmap(previewLabel, dpi, WwPrintUtils.ifDebug, true);
            // On a null render, scaledLabelBitmap and backgroundBitmap stay null. onPostExecute then
            // skips the images and the composite but still reads the extension map.
            if(labelBitmap == null){
                System.out.println("Bitmap为空，无法预览");
                return  null;
            }
            int width = labelBitmap.getWidth();
            float compressSize = 1;
            // Scales the label to fit 80 px narrower than the dialog, but never enlarges it. With
            // dialogWidth 1080 and a 1600 px render the factor is 1000/1600 = 0.625, while an 800
            // px render gives 1.25 and keeps the factor at 1.
            if((dialogWidth-80)*1.0f/labelBitmap.getWidth() > 1){
                compressSize = 1;
            }else {
                compressSize = (dialogWidth-80)*1.0f/labelBitmap.getWidth();
            }
            float compressSizeTmp = 1;
            scaledLabelBitmap = BitmapUtils.compressBitmap(labelBitmap,compressSize);
            // The background graphic, found by previewGraphicName, is scaled by the same factor,
            // because compressSizeTmp is 1. Both images therefore keep their size relative to each
            // other.
            backgroundBitmap = BitmapUtils.invokeResouceBitmap(context, previewLabel.previewGraphicName);
            backgroundBitmap = BitmapUtils.compressBitmap(backgroundBitmap,compressSizeTmp*compressSize);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so the views can be changed directly.
            if(backgroundBitmap  != null){
                if(WwPrintUtils.previewFollowPaperDirection){
                    // Rotated by the label's orientation value only when following paper
                    // direction, where the label itself was rendered in that orientation.
                    backgroundBitmap = CanvasUtils.rotateBitmap(backgroundBitmap,label.oritention.getValue());
                }
                backImv.setImageBitmap(backgroundBitmap);
                backImv.post(new Runnable() {
                    @Override
                    public void run() {
                        //使图片适应imageview，自适应imageview的大小，过大或过小都会进行拉伸
                        CommonUtils.setImageMatchView(backImv);
                    }
                });
            }

            // A non-null labelBitmap means doInBackground reached the scaling step and set
            // scaledLabelBitmap.
            if(labelBitmap != null){
                imageView.setImageBitmap(scaledLabelBitmap);
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        //使图片适应imageview，自适应imageview的大小，过大或过小都会进行拉伸
                        CommonUtils.setImageMatchView(imageView);
                    }
                });
            }
            // The composite is as wide as the wider image and as tall as the taller one. For
            // example, a 900x600 background and a 1000x400 label give 1000x600, with the
            // background drawn at (50, 0) and the label at (0, 100).
            if(backgroundBitmap  != null || scaledLabelBitmap != null){
                int w1 = 0;
                if(backgroundBitmap != null){
                    w1 = backgroundBitmap.getWidth();
                }
                int h1 = 0 ;
                if(backgroundBitmap != null){
                    h1 = backgroundBitmap.getHeight();
                }
                int w2 = 0;
                if(scaledLabelBitmap != null){
                    w2 = scaledLabelBitmap.getWidth();
                }
                int h2 = 0;
                if(scaledLabelBitmap != null){
                    h2 = scaledLabelBitmap.getHeight();
                }
                int w = Math.max(w1,w2);
                int h = Math.max(h1,h2);
                // ARGB_4444 uses 2 bytes per pixel, half of ARGB_8888.
                Bitmap bitmap = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_4444);

                Canvas canvas = new Canvas(bitmap);
                if(backgroundBitmap != null){
                    /**
                     * Canvas 常用方法
                     * canvas.drawCircle(x, y, radius, paint); // 画圆，x和y是坐标，radius是圆的半径，paint是画笔
                     * canvas.drawLine(sx, sy, ex, ey, paint); // 画线，sx和sy是点的坐标，ex和ey是终点的坐标，paint是画笔
                     * canvas.drawRect(left, top, right, bottom, paint); // 画矩形，left，top，right，bottom是四边的坐标，paint是画笔
                     * canvas.drawText(text, x, y, paint); // 画文字，text是要画的文字，x和y是文字的坐标，paint是画笔
                     * canvas.drawPath(path, paint); // 画路径，path是画笔走过的轨迹，paint是画笔
                     * canvas.drawArc(left, top, right, bottom, startAngle, sweepAngle, useCenter, paint); // 画弧，left，top，right，bottom是四边的坐标，startAngle是开始的角度，sweepAngle是扫过的角度，useCenter是否绘制中心点，paint是画笔
                     * canvas.drawBitmap(bitmap, left, top, paint); // 画bitmap，bitmap是要画的位图，left和top是坐标，paint是画笔
                     */
                    float marginLeft = (w - backgroundBitmap.getWidth())/2.0f;
                    float marginTop = (h - backgroundBitmap.getHeight())/2.0f;

                    // The background is drawn first, so the label ends up on top.
                    canvas.drawBitmap(backgroundBitmap, marginLeft, marginTop, new Paint());
                }
                if(scaledLabelBitmap != null){
                    float marginLeft = (w - scaledLabelBitmap.getWidth())/2.0f;
                    float marginTop = (h - scaledLabelBitmap.getHeight())/2.0f;
                    canvas.drawBitmap(scaledLabelBitmap, marginLeft, marginTop, new Paint());
                }
                // The size check skips the store when the list has been cleared, as on dismiss,
                // before the task finished.
                if (slot < mBitmapList.size()) {
                    mBitmapList.set(slot, bitmap);
                }
            }
            String titleStr = "";
            // A title is used only if the stored value is a String; any other type leaves it
            // empty.
            Object obj = label.labelExtInfoMap.get(WwCommon.MapKey.LabelTitle.getValue());
            if(obj instanceof String){
                titleStr = (String) obj;
            }
            // Only the first non-empty title is applied, and only when titleView is set and still
            // has no text.
            if(!TextUtils.isEmpty(titleStr) && titleView != null && TextUtils.isEmpty(titleView.getText())){
                titleView.setText(titleStr);
                titleView.setVisibility(View.VISIBLE);
            }

            // Both keys are read on every finish, including when rendering returned null.
            Object disablePrintObject = label.labelExtInfoMap.get(WwCommon.MapKey.DissablePrint.getValue());
            Object reasonObj = label.labelExtInfoMap.get(WwCommon.MapKey.DissablePrintReason.getValue());
            // A missing or non-Boolean value means printing is allowed, and a non-String reason
            // becomes "". A task can only set the flag, and the first disabling label's reason is kept.
            boolean labelDisables = (disablePrintObject instanceof Boolean) && (boolean) disablePrintObject;
            if(labelDisables && !disablePrint){
                reasonStr= (reasonObj instanceof String) ? (String) reasonObj : "";
            }
            disablePrint= disablePrint || labelDisables;
        }
    }
}
