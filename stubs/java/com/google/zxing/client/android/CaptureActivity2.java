// Stand-in for the product's barcode scanner screen (a camera preview that decodes QR and ISBN codes): there is
// no camera here, so it ends at once without a result (RESULT_CANCELED), as a scan the user leaves.
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
