// Stand-in for uCrop's UCropActivity (com.yalantis.ucrop): the served one needs the old support
// library. It crops with no UI: the image at the InputUri extra is cut around its centre to the
// AspectRatioX:AspectRatioY extras (kept whole when none is asked) and written to the OutputUri
// extra (PNG for a .png name, else JPEG). The result carries OutputUri, as uCrop's does; a failure
// returns RESULT_ERROR with the Error extra.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    private static final String PREFIX = "com.yalantis.ucrop";
    public static final int RESULT_ERROR = 96;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(PREFIX + ".InputUri");
        Uri output = intent.getParcelableExtra(PREFIX + ".OutputUri");
        float ratioX = intent.getFloatExtra(PREFIX + ".AspectRatioX", 0f);
        float ratioY = intent.getFloatExtra(PREFIX + ".AspectRatioY", 0f);
        try {
            Bitmap source;
            try (InputStream in = getContentResolver().openInputStream(input)) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) throw new IOException("Cannot decode " + input);
            int width = source.getWidth();
            int height = source.getHeight();
            if (ratioX > 0 && ratioY > 0) {
                if (width * ratioY > height * ratioX) {
                    width = Math.round(height * ratioX / ratioY);
                } else {
                    height = Math.round(width * ratioY / ratioX);
                }
            }
            Bitmap cropped = Bitmap.createBitmap(source,
                    (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            // The format comes from the file name here, whereas uCrop reads the
            // CompressionFormatName and CompressionQuality options (JPEG and 90 by default).
            boolean png = output.getPath() != null && output.getPath().toLowerCase().endsWith(".png");
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            }
            // uCrop's result also carries OffsetX and OffsetY extras, which this stub leaves out.
            setResult(RESULT_OK, new Intent()
                    .putExtra(PREFIX + ".OutputUri", output)
                    .putExtra(PREFIX + ".CropAspectRatio", (float) width / height)
                    .putExtra(PREFIX + ".ImageWidth", width)
                    .putExtra(PREFIX + ".ImageHeight", height));
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_ERROR, new Intent().putExtra(PREFIX + ".Error", e));
        }
        finish();
    }
}
