/*
 * Shows one image of a note, fitted to a width of the screen less 32 dp and capped at ScreenUtil's
 * maximum height. setNoteImage loads a local file through Glide when the local path names an
 * existing file, otherwise it loads the thumbnail URL through QueryUtils and sizes the image view
 * to match. Both paths share fitToMaxSize, which depends on maxWidth set during inflation. A click
 * on the layout reports the image and its position to the content item listener, while the image
 * view itself gets its own click and long-click listener objects.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.elnoren.mobile.R;
import com.elnoren.mobile.util.ScreenUtil;
import com.elnoren.mobile.note.NoteContentItemListener;
import com.elnoren.mobile.note.NoteImage;
import com.fanzhou.util.DisplayUtil;
import com.fanzhou.util.QueryUtils;

import java.io.File;

public class NoteImageView extends LinearLayout implements View.OnClickListener {

    private ImageView imageView;
    /**
     * Widest the image may be, in pixels; fitToMaxSize scales against it.
     */
    private int maxWidth;


    NoteImage noteImage;
    private boolean editMode = false;
    NoteContentItemListener listener;
    /**
     * Index of this image in the note content, sent back with each click; the owner sets it
     * through setPosition.
     */
    int position;

    public NoteImageView(Context context) {
        this(context, null);
    }

    public NoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_note_img, this);

        imageView =  findViewById(R.id.ivImage);
        // Computed here, before setNoteImage can run, because fitToMaxSize divides and scales by
        // it.
        maxWidth = DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dp2px(getContext(), 32.0F);
        imageView.setMaxWidth(maxWidth);
        imageView.setOnLongClickListener(new ImageLongClickListener(this));
        imageView.setOnClickListener(new ImageClickListener(this));
        setOnLongClickListener(new ItemLongClickListener(this));
        setOnClickListener(this);
    }

    public void setNoteImage(NoteImage noteImage) {
         this.noteImage = noteImage;
         // A null image changes nothing, so the view keeps showing what it showed before.
         if(this.noteImage != null) {
             imageView.setClickable(true);
             imageView.setBackgroundResource(R.drawable.ic_default_image);
             File file = null;
             if(!TextUtils.isEmpty(this.noteImage.getLocalPath())) {
                 file = new File(this.noteImage.getLocalPath());
             }

             // A local path counts only when it names an existing regular file; otherwise the
             // network thumbnail branch runs.
             if(file != null && file.isFile()){
                 //本地文件图片
                 imageView.setBackgroundResource(R.drawable.ic_topic_image_border);
                 // Only the file's pixel bounds are read, then fitted, so Glide decodes the bitmap
                 // straight at display size.
                 Point size = computeFileSize(file.getPath());
                 RequestManager requestManager = Glide.with(getContext());
                 //此选项对象未被使用
                 RequestOptions.placeholderOf(R.drawable.ic_topic_image_border).error(R.drawable.ic_topic_image_border);
                 requestManager.asBitmap().load(file)
                         .apply(RequestOptions.overrideOf(size.x, size.y).dontAnimate())
                         .into(imageView);
             } else {
                 //网络图片
                 imageView.setClickable(false);

                 // Reloads unless the thumbnail URL equals the image view's tag; a null URL always
                 // reloads.
                 if(this.noteImage.getLitimg() == null || !this.noteImage.getLitimg().equals(imageView.getTag())) {
                     Point tSize = fitToMaxSize(this.noteImage.getLitWidth(), this.noteImage.getLitHeight());
                     QueryUtils.loadImage(getContext(), this.noteImage.getLitimg(), imageView, R.drawable.ic_default_image, 0, tSize.x, tSize.y);
                     // Edits the current layout params in place so the view box matches the fitted
                     // thumbnail size.
                     ViewGroup.LayoutParams params = imageView.getLayoutParams();
                     params.width = tSize.x;
                     params.height = tSize.y;
                 }
             }
         }
    }

    private Point computeFileSize(String filePath) {
        int widht;
        int height;

        // The decode fills only outWidth and outHeight without pixel memory; the flag changes
        // after it do not affect this method's result. An unreadable file gives -1 by -1, which
        // fitToMaxSize returns unchanged.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        widht = options.outWidth;
        height = options.outHeight;


        return fitToMaxSize(widht, height);
    }

    /**
     * Images wider than a third of maxWidth are stretched to maxWidth; narrower ones keep their
     * size, e.g. with maxWidth 1000 a 300x300 image stays 300x300 since 300 is not above 333.
     */
    private Point fitToMaxSize(int width, int height) {
        Point point = new Point();
        //宽度超过最大宽度的三分之一时铺满最大宽度，按比例计算高度
        if(width > maxWidth / 3) {
            point.x = maxWidth;
            // Multiplies before dividing so integer division drops only the remainder; e.g.
            // maxWidth 1000 and a 600x300 image give 1000x500.
            point.y = maxWidth * height / width;
        } else {
            point.x = width;
            point.y = height;
        }

        //图太长，限制最大高度
        if(point.y > ScreenUtil.getMaxHeight()) {
            point.y = ScreenUtil.getMaxHeight();
            // Width is rescaled from the source ratio, not from point.x; e.g. maxWidth 1000, cap
            // 2000 and a 500x4000 image first give 1000x8000, then 2000*500/4000 = 250 wide.
            point.x = point.y * width / height;
        }
        // E.g. a 2000x1 image with maxWidth 1000 scales to 1000*1/2000 = 0 high, which is raised
        // to 1 here.
        if(point.y == 0) {
            point.y = 1; //避免高度为0
        }

        return point;
    }

    public void setEditMode(boolean editMode) {
        if(this.editMode != editMode) {
            this.editMode = editMode;
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Reports the image and position as last set to the content item listener; nothing happens
     * while no listener is set.
     */
    @Override
    public void onClick(View v) {
        //通知监听器点击了图片
        if(listener != null) {
            listener.onImageClick(noteImage, position);
        }

    }

    public void setContentItemListener(NoteContentItemListener listener) {
        this.listener = listener;
    }

    public NoteImage getNoteImage() {
        return noteImage;
    }

}
