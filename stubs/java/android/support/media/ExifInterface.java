// Stand-in for the support library's ExifInterface (com.android.support:exifinterface, served only by
// Google's repository), which subsampling-scale-image-view reads image orientation with: the framework's
// ExifInterface under the support name.
package android.support.media;

import java.io.IOException;

public class ExifInterface extends android.media.ExifInterface {

    public ExifInterface(String filename) throws IOException {
        super(filename);
    }
}
