package com.elnoren.mobile.note;

import android.content.Context;

import com.elnoren.mobile.note.dao.NoteImageDao;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The items of a note's content (HTML text). An image stands in it as an img tag whose code attribute
 * names the image; the image itself (server URL, local file) is kept in NoteImageDao under that code.
 */
public class ContentItems {
    private static final Pattern IMAGE = Pattern.compile("<img\\b[^>]*\\bcode=\"([^\"]+)\"[^>]*>");

    private final Context context;
    private String contentText;

    public ContentItems(Context context) {
        this.context = context;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    /** The content's images in their order; an image not in NoteImageDao has only its code. */
    public List<NoteImage> getNoteImages() {
        List<NoteImage> images = new ArrayList<>();
        if (contentText == null) {
            return images;
        }
        Matcher matcher = IMAGE.matcher(contentText);
        while (matcher.find()) {
            NoteImage image = NoteImageDao.getInstance(context).getByCode(matcher.group(1));
            if (image == null) {
                image = new NoteImage();
                image.setCode(matcher.group(1));
            }
            images.add(image);
        }
        return images;
    }
}
