/*
 * Shows one image of a paged set full screen in a zoomable view, first loading a copy sized from
 * the URL's rw and rh query values and the screen size, then optionally fetching the full original
 * on request. onCreateView derives the resized URL, and then either shows a cached file at once or
 * goes through loadImage, which downloads through Glide into a file target when nothing is on
 * disk. Every file passed to showImage becomes localPath, which save, share and code recognition
 * all read, and is scanned in the background so the long-press menu can offer a recognise button.
 * Recognised text is routed by its prefix or URL shape to group joining, user pages, invite
 * validation, a web viewer or a resource opener. The original download runs in DownloadImageTask,
 * whose progress and cancel controls share progressText, cancelView and originalSize with
 * showCheckOriginalButton.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elnoren.core.BaseFragment;
import com.elnoren.core.FragmentHelperHost;
import com.elnoren.core.FragmentHost;
import com.elnoren.core.util.DialogManager;
import com.elnoren.mobile.R;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.chat.ui.AddImGroupByQRCodeActivity;
import com.elnoren.mobile.chat.util.ImageShareUtils;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.login.ui.UserPageLauncher;
import com.elnoren.mobile.resource.ResourceDataResolver;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.resource.ui.ValidateUserCodeActivity;
import com.elnoren.mobile.scan.CaptureISBNLoading;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.fanzhou.AppActions;
import com.fanzhou.storage.FileUtils;
import com.fanzhou.storage.StorageManager;
import com.fanzhou.util.QueryUtils;
import com.fanzhou.util.ScanUrlUtils;
import com.fanzhou.util.ScreenUtils;
import com.fanzhou.util.StatUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built through newInstance with arguments "url", optional "canCheckOriImg", "offset" and
 * "totalCount", all read in onCreateView.
 */
public class TopicImageViewerFragment extends BaseFragment {

    private SubsamplingScaleImageView imageView;
    ProgressBar loadingBar;
    private TextView indicatorView;
    /**
     * Zero-based position of this image in the set; with offset 0 and totalCount 5 the indicator
     * reads "1/5".
     */
    private int offset;
    private int totalCount;
    /**
     * Holds the passed URL only briefly: onCreateView replaces it with the resized URL, which
     * loadImage and the retry in showLoadError then use.
     */
    String imageUrl;
    protected FragmentHelperHost.FragmentHelper fragmentHelper;

    private ResourceOpener resourceHelper;

    /**
     * 原图地址
     */
    String originalUrl;
    /**
     * When false, loadImage never shows the check-original control.
     */
    boolean canCheckOriginal;
    private View checkOriginalLayout;
    /**
     * Serves both as the check-original button and as the percentage display while the original
     * downloads.
     */
    TextView progressText;
    ImageView cancelView;
    ImageView errorView;
    /**
     * Non-null only while recognizeQrCode is running; the UI-thread callback dismisses it and sets
     * it back to null.
     */
    ProgressDialog progressDialog;

    /**
     * 本地图片路径
     */
    private String localPath;

    private Bitmap bitmap;

    /**
     * Byte count parsed from the "_fileSize=" value of originalUrl by showCheckOriginalButton; it
     * stays 0 if that value is absent, and DownloadImageTask uses it only when the server sends no
     * usable length.
     */
    int originalSize = 0;

    Handler handler = new Handler();

    /**
     * Written when a background analysis finishes and read once, when an ImageMenuPopup is built;
     * a menu opened before analysis finishes therefore lacks the recognise button.
     */
    boolean qrCodeEnabled = false;

    /**
     * Does nothing until a helper is set, and hands the helper on to the shown fragment when it
     * can take one, so that fragment can open further fragments the same way.
     */
    public void bindFragment(Fragment fragment) {
        if (this.fragmentHelper != null) {
            fragmentHelper.showFragment(fragment);
            if (fragment instanceof FragmentHelperHost) {
                ((FragmentHelperHost) fragment).setFragmentHelper(fragmentHelper);
            }
        }
    }

    /**
     * Same as the one-argument form, but passes the autoSwitchFragment flag through to the helper.
     */
    public void bindFragment(Fragment fragment, boolean autoSwitchFragment) {
        if (this.fragmentHelper != null) {
            fragmentHelper.showFragment(fragment, autoSwitchFragment);
            if (fragment instanceof FragmentHelperHost) {
                ((FragmentHelperHost) fragment).setFragmentHelper(fragmentHelper);
            }
        }
    }

    public FragmentHelperHost.FragmentHelper getFragmentHelper() {
        return fragmentHelper;
    }

    /**
     * initViews passes the value held at that moment to the ResourceOpener, so a helper set after
     * the view is created is not seen there.
     */
    public void setFragmentHelper(FragmentHelperHost.FragmentHelper fragmentHelper) {
        this.fragmentHelper = fragmentHelper;
    }

    public static TopicImageViewerFragment newInstance(Bundle args) {
        TopicImageViewerFragment instance = new TopicImageViewerFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a FragmentActivity; the stored reference is used for
        // screen size, dialogs and every launch below.
        hostActivity = (FragmentActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        imageUrl = arguments.getString("url");
        canCheckOriginal = arguments.getBoolean("canCheckOriImg", false);
        // Returning null leaves the fragment without a view, so no later view code runs for an
        // empty URL.
        if (StringUtils.isEmpty(imageUrl)) {
            ToastUtils.showToast(getActivity(), "图片地址为空");
            return null;
        }
        //先获取合适大小的图片
        int maxHeight = ScreenUtils.getScreenHeight(hostActivity);
        int maxWidth = ScreenUtils.getScreenWidth(hostActivity);
        Uri uri = Uri.parse(imageUrl);
        int rw = 0;
        int rh = 0;
        // If rw parses but rh is not a number, rw keeps its value and rh stays 0, so the check
        // below still falls back to the screen size.
        try {
            String rwStr = uri.getQueryParameter("rw");
            String rhStr = uri.getQueryParameter("rh");
            if (!StringUtils.isEmpty(rwStr) && !StringUtils.isEmpty(rhStr)) {
                rw = Integer.parseInt(rwStr);
                rh = Integer.parseInt(rhStr);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // With a 1080x1920 screen: rw=800, rh=600 is kept as is; rw=4000, rh=3000 becomes
        // 1080x1920 because both sides exceed the screen; rw=4000, rh=500 is kept because only one
        // side exceeds it.
        if (rw <= 0 || rh <= 0) {
            //如果没有获取到尺寸，直接用屏幕的尺寸
            rw = maxWidth;
            rh = maxHeight;
        } else {
            //比较图片尺寸与最大尺寸
            if (rw >= maxWidth && rh >= maxHeight) {
                //图片尺寸比较大，用最大尺寸加载图片
                rw = maxWidth;
                rh = maxHeight;
            }
        }

        // Keeps the unresized URL, which is what the original download and the "_fileSize=" lookup
        // use.
        originalUrl = imageUrl;
        imageUrl = QueryUtils.resizeUrl(imageUrl, rw, rh, 0);
        offset = arguments.getInt("offset");
        totalCount = arguments.getInt("totalCount");

        View rootView = inflater.inflate(R.layout.fragment_topic_image_viewer, container, false);

        initViews(rootView);

        // A cached file for the resized URL is shown at once without going through loadImage, so
        // the check-original control is not offered on this path.
        String path = FileUtils.getImagePath(imageUrl);
        final File image = new File(path);
        if (image.exists()) {
            showImage(image);
        } else {
            loadImage(imageUrl);
        }

        return rootView;
    }

    private void initViews(View viewRoot) {

        loadingBar = (ProgressBar) viewRoot.findViewById(R.id.pbLoading);
        loadingBar.setVisibility(View.GONE);
        indicatorView = (TextView) viewRoot.findViewById(R.id.tvIndicator);
        // Must run after offset and totalCount are read from the arguments, which onCreateView
        // does before calling initViews.
        indicatorView.setText((offset + 1) + "/" + totalCount);
        imageView = (SubsamplingScaleImageView) viewRoot.findViewById(R.id.ivImage);
        // A single tap on the image closes the whole host activity.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        errorView = (ImageView) viewRoot.findViewById(R.id.error_view);
        checkOriginalLayout = viewRoot.findViewById(R.id.rlCheckOriginalImg);
        progressText = (TextView) viewRoot.findViewById(R.id.tvProgress);
        cancelView = (ImageView) viewRoot.findViewById(R.id.ivCanncel);

        // Both views go to clickListener, which tells them apart by view id.
        progressText.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);

        // Used only by handleScanResult, for decoded text that ScanUrlUtils.parseScanCode accepts.
        resourceHelper = new ResourceOpener(hostActivity);
        resourceHelper.setFragmentHelper(fragmentHelper);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tvProgress:
                    // A running task is cancelled before a new one starts, so two tasks never
                    // write to the same download path together.
                    if (downloadTask != null) {
                        downloadTask.cancel(true);
                    }
                    // Passes originalSize so progress can still be computed when the response
                    // carries no Content-Length.
                    downloadTask = new DownloadImageTask(FileUtils.getDownloadPath(originalUrl), originalSize);
                    downloadTask.execute(originalUrl);
                    break;
                case R.id.ivCanncel:
                    if (downloadTask != null) {
                        // cancel returns false when the task has already finished; then
                        // onPostExecute has already set the UI, and only the reference is cleared
                        // here. A cancelled AsyncTask gets onCancelled instead of onPostExecute,
                        // so this branch is the only place that resets the control after a cancel.
                        if (downloadTask.cancel(true)) {
                            cancelView.setVisibility(View.GONE);
                            progressText.setEnabled(true);
                            showCheckOriginalButton();
                        }
                        downloadTask = null;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    DownloadImageTask downloadTask;

    final void loadImage(String url) {
        errorView.setVisibility(View.GONE);
        boolean localFile = false;
        String path;
        if (url.startsWith("file://")) {
            path = url;
        } else {
            path = FileUtils.getImagePath(url);
            if (new File(path).exists()) {
                localFile = true;
            } else {
                path = FileUtils.getDownloadPath(url);
            }
        }
        // When no file is found, Glide downloads the URL and hands it to an ImageFileTarget for
        // the chosen path, with this fragment passed along.
        if (StringUtils.isEmpty(path) || !new File(path).exists()) {
            //再次尝试下载该图片
            Glide.with(getActivity())
                    .load(url)
                    .downloadOnly(new ImageFileTarget(this, path));
        } else {
            showImage(new File(path));
            // The check-original control appears only when the caller allowed it and the file did
            // not come from the image cache.
            if (canCheckOriginal && !localFile) {
                /**
                 * 显示查看原图
                 */
                showCheckOriginalButton();
            }
        }
    }

    /**
     * The retry tap reloads the resized imageUrl, not the original.
     */
    final void showLoadError() {
        loadingBar.setVisibility(View.GONE);
        errorView.setBackgroundResource(R.drawable.ic_default_image_load_failed);
        errorView.setVisibility(View.VISIBLE);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击时重新加载
                loadImage(imageUrl);
            }
        });
    }

    /**
     * Returns silently if the fragment is finishing or the file is missing, so localPath and the
     * menu listener are left as they were.
     */
    private void showImage(File imageFile) {
        if (isFinishing() || imageFile == null || !imageFile.exists()) {
            return;
        }
        // Set before anything else, so after an original download, save, share and recognise act
        // on the original file.
        localPath = imageFile.getAbsolutePath();
        if (!StringUtils.isBlank(localPath)) {
            //分析图片二维码
            analyzeLocalImage(localPath);
        }

        // Only a completed load hides the loading bar, and only a full-image load error shows the
        // retry view; preview and tile errors are ignored.
        imageView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onReady() {

            }

            @Override
            public void onImageLoaded() {
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onPreviewLoadError(Exception e) {

            }

            @Override
            public void onImageLoadError(Exception e) {
                showLoadError();
            }

            @Override
            public void onTileLoadError(Exception e) {

            }

            @Override
            public void onPreviewReleased() {

            }
        });
        //设置图片显示正确参数
        setupImageView(imageFile);
        imageView.setOnLongClickListener(new ImageLongClickListener());
    }

    /**
     * A bounds-only decode reads the size without allocating pixels. minScale lets the image
     * shrink to the screen width: a 540-pixel-wide image on a 1080-pixel screen gives 2.0, and a
     * 2160-pixel-wide image gives 0.5.
     */
    private void setupImageView(final File imageFile) {
        //获取屏幕大小
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        int screenHeight = ScreenUtils.getScreenHeight(getActivity());
        //先获取图片的size
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        //使用inJustDecodeBounds解码的options不能再用于真正的解码
        options.inJustDecodeBounds = false;
        //默认的缩小为真实大小的倍数
        float minScale = (float) screenWidth / imageWidth;
        imageView.setMinScale(minScale);
        //比较是长图还是普通的图片
        if (imageHeight >= screenHeight && imageHeight / imageWidth >= 3) {
            //只需要横向填满屏幕
            imageView.setMinimumScaleType(2);
            imageView.setImage(ImageSource.uri(Uri.fromFile(imageFile)));
        } else {
            imageView.setMinimumScaleType(3);
            imageView.setImage(ImageSource.uri(Uri.fromFile(imageFile)));
            //双击缩放方式
            imageView.setDoubleTapZoomStyle(3);
        }
    }

    /**
     * Returns false, so the long click is not reported as consumed.
     */
    class ImageLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            ImageMenuPopup popup = new ImageMenuPopup(getActivity());
            popup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);

            DialogManager.getInstance().register(popup);

            return false;
        }
    }

    /**
     * Bottom popup with save, share, cancel and recognise buttons; the recognise button's
     * visibility is fixed when the popup is built.
     */
    class ImageMenuPopup extends PopupWindow implements View.OnClickListener {

        private Button saveButton;
        private Button shareButton;
        private Button cancelButton;
        private Button qrButton;

        public ImageMenuPopup(Context context) {

            super(context);

            // 从XML加载视图
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.topic_image_menu, null);

            saveButton = (Button) findView(contentView, R.id.btnSave);
            shareButton = (Button) findView(contentView, R.id.btnShare);
            cancelButton = (Button) findView(contentView, R.id.btnCancel);

            saveButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);

            qrButton = (Button) findView(contentView, R.id.btn_rq_code);
            qrButton.setOnClickListener(this);

            // 设置视图
            this.setContentView(contentView);

            // 设置弹出窗体的宽和高
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            // 设置弹出窗体可点击
            this.setFocusable(true);

            ColorDrawable dw = new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);

            // With the transparent background set, outside touches reach the popup and dismiss it.
            this.setOutsideTouchable(true);

            // 设置弹出窗体显示时的动画，从底部向上弹出
            this.setAnimationStyle(R.style.popupwindow_bottom_anmation);
            // Reflects the last analysis that finished before this popup was built.
            if (qrCodeEnabled){
                qrButton.setVisibility(View.VISIBLE);
            } else {
                qrButton.setVisibility(View.GONE);
            }
        }

        /**
         * Share checks that localPath is an existing file and otherwise shows a toast and leaves
         * the popup open. Recognise does nothing, and leaves the popup open, when localPath is
         * blank.
         */
        @Override
        public void onClick(View view) {
            if (view.equals(saveButton)) {
                dismiss();
                saveImage();
            } else if (view.equals(cancelButton)) {
                dismiss();
            } else if (view.equals(shareButton)) {
                if (!TextUtils.isEmpty(localPath) && new File(localPath).isFile()) {
                    ImageShareUtils.shareImage((FragmentHost) hostActivity, localPath);
                    dismiss();
                } else {
                    ToastUtils.showToastRes(hostActivity, R.string.image_note_found);
                }
            } else if (view.equals(qrButton)) {
                if (!StringUtils.isBlank(localPath)) {
                    //识别图片二维码
                    recognizeQrCode(localPath);
                    //关闭对话框
                    dismiss();
                }
            }
        }
    }

    /**
     * Copies localPath to a file named after the current millisecond time with a ".jpg" suffix and
     * then adds a MediaStore entry typed image/jpeg. The success toast is shown whatever the copy
     * returned.
     */
    private void saveImage() {
        File dir = StorageManager.getInstance().getDirectory("chaoxingmobile_images");
        File target = new File(dir, System.currentTimeMillis() + ".jpg");
        QueryUtils.copyFile(new File(localPath), target);
        //保存到系统相册
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // From Android 10 the file path may not be given; the entry is then made without it.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.DATA, target.getAbsolutePath());
        }
        getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        ToastUtils.showToast(getActivity(), "保存图片成功");
    }

    /**
     * Shows a dialog that cannot be cancelled, decodes on a new thread, then on the UI thread
     * dismisses the dialog before handling the result, so the dialog is gone even when nothing is
     * found.
     */
    private void recognizeQrCode(final String path) {
        progressDialog = new ProgressDialog(hostActivity, R.style.theme_customer_progress_dialog);
        progressDialog.setMessage("正在识别...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        DialogManager.getInstance().register(progressDialog);

        Thread recognizeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final com.google.zxing.Result result = decodeQrCode(path);
                //在ui线程中显示结果
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        //输出结果
                        if (result == null) {
                            ToastUtils.showToast(hostActivity, "未识别二维码");
                        } else {
                            onScanText(result.getText());
                        }
                    }
                });
            }
        });
        recognizeThread.start();
    }

    /**
     * A non-null result switches the recognise button on for the next popup, and a null result
     * switches it off again.
     */
    private void analyzeLocalImage(final String path) {
        AsyncTask<Void, Void, com.google.zxing.Result> analyzeTask = new AsyncTask<Void, Void, com.google.zxing.Result>() {
            @Override
            protected com.google.zxing.Result doInBackground(Void... params) {
                return decodeQrCode(path);
            }

            @Override
            protected void onPostExecute(com.google.zxing.Result result) {
                if (result == null) {
                    qrCodeEnabled = false;
                } else {
                    qrCodeEnabled = true;
                }
            }
        };
        // The executor runs tasks one after another, so the flag ends up matching the analysis
        // that finishes last.
        analyzeTask.executeOnExecutor(decodeExecutor);
    }

    /**
     * Static, so every instance of this fragment, for example each page of an image set, queues
     * its analysis on the same single thread.
     */
    private static Executor decodeExecutor = Executors.newSingleThreadExecutor();

    /**
     * Builds ZXing hints with a UTF8 character set and the format lists from
     * BitmapLuminanceSource, decodes a downsampled bitmap and returns null for an empty path, an
     * undecodable file or no code found.
     */
    public com.google.zxing.Result decodeQrCode(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
        //获取解码类型
        Vector<Object> decodeFormats = new Vector<>();
        // decodeFormats is always empty here, so all three format lists are always added to the
        // hint.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            decodeFormats.addAll(BitmapLuminanceSource.PRODUCT_FORMATS);
            decodeFormats.addAll(BitmapLuminanceSource.INDUSTRIAL_FORMATS);
            decodeFormats.addAll(BitmapLuminanceSource.QR_CODE_FORMATS);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        //解析本地图片
        Bitmap bitmap = decodeSampledBitmap(path);
        if (bitmap == null) {
            return null;
        }
        com.google.zxing.BinaryBitmap binaryBitmap = new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new BitmapLuminanceSource(bitmap)));
        com.google.zxing.MultiFormatReader multiFormatReader = new com.google.zxing.MultiFormatReader();
        com.google.zxing.Result rawResult = null;
        try {
            rawResult = multiFormatReader.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }
        return rawResult;
    }

    /**
     * Protected, so a subclass can change what recognised text does.
     */
    protected void onScanText(CharSequence text) {
        String resultString = text.toString();
        handleScanResult(resultString);
    }

    /**
     * Checks run in order and the first match wins: the two "contains" markers may appear anywhere
     * in the text, and the later prefixes must start it. For "GROUP:123" the whole string is
     * passed on, and for "userInfoQR:abc" the uid becomes "abc".
     */
    protected void handleScanResult(String resultString) {
        // 处理扫描结果
        if (resultString != null) {

            StatUtils.recordScanEvent(hostActivity);
            Intent openCaptureSchoolIntent = new Intent(hostActivity, CaptureISBNLoading.class);
            openCaptureSchoolIntent.putExtra("CaptureIsbn", resultString);
            if (resultString.contains("BORROWMACHINE:")
                    || resultString.contains("GEDE:")
            ) {
                // Started from the host activity, so request code 993 comes back to the activity's
                // onActivityResult and not to this fragment.
                getActivity().startActivityForResult(openCaptureSchoolIntent, 993);
            } else if (resultString.startsWith("GROUP:")) {// 群二维码
                Intent intent = new Intent(hostActivity, AddGroupByQRCodeActivity.class);
                intent.putExtra("CaptureIsbn", resultString);
                hostActivity.startActivity(intent);
            }else if(resultString.startsWith("userInfoQR:")){			//用户个人二维码
                // Stops here after opening the login screen; the scanned text is not acted on in
                // this call.
                if (redirectToLoginIfNeeded()){
                    return;
                }

                String uid = resultString.replace("userInfoQR:", "");
                UserPageLauncher.openUserInfo(hostActivity, uid);
            } else if (resultString.startsWith("chaoxingqr://imGroup/")) { // 加入IM群组
                Intent intent = new Intent(hostActivity, AddImGroupByQRCodeActivity.class);
                // Everything after the prefix is passed on as the group id.
                intent.putExtra("imGroupId", resultString.substring("chaoxingqr://imGroup/".length()));
                hostActivity.startActivity(intent);
            } else if (resultString.startsWith("userInviteCodeQR:")) {//用户邀请码二维码
                if (redirectToLoginIfNeeded()){
                    return;
                }

                String inviteCode = resultString.substring("userInviteCodeQR:".length());
                Intent intent = new Intent(hostActivity, ValidateUserCodeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("inviteCode", inviteCode);
                intent.putExtra("args", bundle);
                hostActivity.startActivity(intent);
            } else if (ScanUrlUtils.isScanUrl(resultString)) {
                String[] parameters = splitQuery(resultString);
                int type = getTypeParam(parameters);
                String inviteCode = getInviteCodeParam(parameters);
                if (type == 1 && !StringUtils.isEmpty(inviteCode)) {
                    if (redirectToLoginIfNeeded()){
                        return;
                    }

                    String[] userParams = parseUserParams(parameters);
                    if (userParams == null || (StringUtils.isEmpty(userParams[0]) && StringUtils.isEmpty(userParams[1]))) {
                        //参数错误或者缺少，直接进入用户验证界面
                        Intent intent = new Intent(hostActivity, ValidateUserCodeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("inviteCode", inviteCode);
                        intent.putExtra("args", bundle);
                        hostActivity.startActivity(intent);
                    } else {
                        UserPageLauncher.openUser(hostActivity, userParams[0], userParams[1]);
                    }
                } else {
                    // Any other scan URL, including type 1 without an invite code, opens in the
                    // web viewer with the client tool flag set to 1.
                    WebViewerParams params = new WebViewerParams();
                    params.setUseClientTool(1);
                    params.setUrl(resultString);
                    Intent intent = new Intent(hostActivity, WebAppViewerActivity.class);
                    intent.putExtra("webViewerParams", params);
                    startActivity(intent);
                }
            } else if (ScanUrlUtils.parseScanCode(resultString) != null) {
                // Builds a fixed AppInfo that carries the scanned text as its description and
                // opens it through the ResourceOpener.
                AppInfo appInfo = new AppInfo();
                appInfo.setCataId("100000009");
                appInfo.setAppId(getString(R.string.site_id_scan));
                appInfo.setResourceType(0);
                appInfo.setAvailable(1);
                appInfo.setNeedLogin(1);
                appInfo.setLoginId(1);
                appInfo.setDescription(resultString);

                if (resourceHelper != null) {
                    resourceHelper.open(ResourceDataResolver.fromAppInfo(appInfo));
                }

            } else {
                ToastUtils.showToastRes(getActivity(), R.string.scan_result_cannot_process);
            }
        }
    }

    private int getTypeParam(String[] pairs) {
        // -50 means "not found". The first pair containing "_type" anywhere decides, and a
        // non-numeric value leaves -50.
        int type = -50;
        if (pairs != null) {
            for (String pair : pairs) {
                if (pair.indexOf("_type") != -1) {
                    // A pair with an empty value, such as "x_type=", is passed over and the search
                    // continues; "a_type=7" yields 7.
                    String str = pair.substring(pair.lastIndexOf("=") + 1);
                    if (!StringUtils.isEmpty(str)) {
                        try {
                            type = Integer.parseInt(str);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        }
        return type;
    }

    /**
     * Takes the value after the last "=" of the first pair that contains "inviteCode":
     * "inviteCode=AB12" gives "AB12", "inviteCode=" gives an empty string, and no matching pair or
     * null pairs give null.
     */
    private String getInviteCodeParam(String[] pairs) {
        String inviteCode = null;
        if (pairs != null) {
            for (String pair : pairs) {
                if (pair.indexOf("inviteCode") != -1) {
                    inviteCode = pair.substring(pair.lastIndexOf("=") + 1);
                    break;
                }
            }
        }
        return inviteCode;
    }


    /**
     * Returns true after opening the login screen with animType 2, so callers stop; it returns
     * false when an account is logged in.
     */
    private boolean redirectToLoginIfNeeded() {
        if (!AccountManager.getInstance(hostActivity).isLoggedIn()) {
            Intent intent = new Intent();
            intent.putExtra("animType", 2);
            intent.setAction(AppActions.LOGIN);
            hostActivity.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Splits everything after the first "?"; "a?x=1&y=2" gives ["x=1", "y=2"]. Without a "?",
     * indexOf gives -1, so the whole string is split.
     */
    private String[] splitQuery(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        url = url.substring(url.indexOf("?") + 1);
        return url.split("&");
    }

    /**
     * Reads the first pair that contains "params", URL-decodes its value and parses it as JSON,
     * returning [uid, puid] with empty strings for missing keys. A JSON error returns null, while
     * another exception returns the array with both slots null, which the caller also treats as
     * missing.
     */
    private String[] parseUserParams(String[] pairs) {
        String[] userParams = null;
        if (pairs != null) {
            for (String pair : pairs) {
                if (pair.indexOf("params") != -1) {
                    userParams = new String[2];
                    String str = pair.substring(pair.lastIndexOf("=") + 1);
                    try {
                        str = URLDecoder.decode(str, "UTF-8");
                        JSONObject jsonObject = new JSONObject(str);
                        userParams[0] = jsonObject.optString("uid");
                        userParams[1] = jsonObject.optString("puid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        userParams = null;
                    } catch (Exception e) {
                        // Do nothing
                    }
                    break;
                }
            }
        }
        return userParams;
    }


    /**
     * Target bounds for the bitmap decoded for code recognition, not for display.
     */
    private static final int MAX_WIDTH = 1280;
    private static final int MAX_HEIGHT = 1080;

    /**
     * The smaller of the two rounded ratios is used so the image is not shrunk past the tighter
     * bound. A 4000x3000 image gives ratios of 3 (width) and 3 (height), so 3. A 2000x1200 image
     * gives 2 and 1, so 1, and it is decoded at full size. BitmapFactory applies inSampleSize as a
     * power of two and returns null for an unreadable file.
     */
    private Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int height = options.outHeight;
        int width = options.outWidth;
        // Calculate inSampleSize
        int inSampleSize = 1;
        if (height > MAX_HEIGHT || width > MAX_WIDTH) {
            int heightRatio = Math.round((float) height / (float) MAX_HEIGHT);
            int widthRatio = Math.round((float) width / (float) MAX_WIDTH);
            inSampleSize = (heightRatio < widthRatio) ? heightRatio : widthRatio;
        }
        options.inSampleSize = (inSampleSize > 0) ? inSampleSize : 1;
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 显示查看原图按钮
     */
    final void showCheckOriginalButton() {
        //原图的size参数
        String fileParam = "_fileSize=";
        int index = originalUrl.lastIndexOf(fileParam);
        if (index > -1) {
            int size = Integer.parseInt(originalUrl.substring(index + fileParam.length()));
            String sizeStr = getString(R.string.check_original_img) + "(" + formatFileSize(size) + ")";
            progressText.setText(sizeStr);
            originalSize = size;
        } else {
            progressText.setText(R.string.check_original_img);
        }
        checkOriginalLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Divides by 1024 at each step and keeps one decimal: 500 gives "500B", 1536 gives "1.5K" and
     * 2097152 gives "2.0M".
     */
    private String formatFileSize(int size) {
        if (size < 1024f) {
            return size + "B";
        } else {
            float sizeKb = size / 1024f;
            if (sizeKb >= 1024f) {
                float sizeMb = sizeKb / 1024f;
                if (sizeMb >= 1024f) {
                    float sizeG = sizeMb / 1024f;
                    return String.format("%.1f", sizeG) + "G";
                } else {
                    return String.format("%.1f", sizeMb) + "M";
                }
            } else {
                return String.format("%.1f", sizeKb) + "K";
            }
        }
    }

    /**
     * Downloads the URL it is given to filePath and publishes whole percentages. It returns the
     * path on success, or an empty string after an exception or a cancel.
     */
    public class DownloadImageTask extends AsyncTask<String, Integer, String> {

        String filePath;
        int fallbackLength;

        public DownloadImageTask(String filePath, int fallbackLength) {
            this.filePath = filePath;
            this.fallbackLength = fallbackLength;
        }

        @Override
        protected void onPreExecute() {
            // Shows the cancel button and disables progressText, so the download cannot be
            // restarted by a tap while it runs.
            if (cancelView.getVisibility() == View.GONE) {
                cancelView.setVisibility(View.VISIBLE);
            }
            progressText.setText("0%");
            progressText.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            URL url;
            HttpURLConnection connection = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                url = new URL(strings[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(false);
                connection.setConnectTimeout(20000);
                connection.setRequestMethod("GET");
                int status = connection.getResponseCode();
                // Checked once the response code arrives, so a cancel during connecting returns
                // before any file is touched.
                if (isCancelled()) {
                    return "";
                }
                // Any other status writes nothing and returns filePath unchanged, so onPostExecute
                // decides by whether a file already exists there.
                if (status == HttpURLConnection.HTTP_OK) {
                    is = connection.getInputStream();
                    int total = connection.getContentLength();
                    File file = new File(filePath);
                    // An earlier file at this path is deleted and replaced.
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    byte[] buffer = new byte[128];
                    int len = -1;
                    // 已经下载的大小
                    int downloadSize = 0;
                    // Example: with no Content-Length and originalSize 2097152, total becomes
                    // 2097152, and after 1048576 bytes progress is 50.
                    if (total <= 0 && fallbackLength > 0) {
                        total = fallbackLength;
                    }
                    while ((len = is.read(buffer)) != -1) {
                        // If no length is known at all, available() gives only an estimate, so the
                        // computed percentage can go past 100; onProgressUpdate clamps it.
                        if (total <= 0) {
                            total = is.available();
                        }
                        downloadSize += len;
                        int progress = (int) ((float) downloadSize / (float) total * 100f);
                        publishProgress(progress);
                        fos.write(buffer, 0, len);
                    }
                    if (fos != null) {
                        fos.flush();
                    }
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing the path makes the result empty, so onPostExecute restores the
                // check-original button.
                filePath = "";
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // After a cancel, the partial file is deleted and an empty path is returned.
            if (isCancelled()) {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
                filePath = "";
            }
            return filePath;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Keeps the shown percentage between 0% and 100%.
            if (values[0] < 0) {
                values[0] = 0;
            }
            if (values[0] > 100) {
                values[0] = 100;
            }
            String percent = values[0] + "%";
            progressText.setText(percent);
        }

        /**
         * 下载完成
         */
        @Override
        protected void onPostExecute(String path) {
            // On success, showImage shows the original, makes it the new localPath and analyses it
            // for codes again. On failure, the cancel button is hidden and the check-original
            // label is restored.
            if (!isFinishing()) {
                if (!StringUtils.isEmpty(path) && new File(path).exists()) {
                    //显示图片
                    showImage(new File(path));
                    //隐藏查看原图按钮
                    checkOriginalLayout.setVisibility(View.GONE);
                } else {
                    cancelView.setVisibility(View.GONE);
                    progressText.setEnabled(true);
                    showCheckOriginalButton();
                }
            }
        }
    }

}
