package org.VelsaRix.PlayM4;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;

public class PlayerUtils {
    /**
     * Returns 0 when drawn, 1 for null surface or data or zero length or data that is no image, 2
     * when locking rejects an argument, 3 when the surface is out of resources.
     */
    public int LockToDrawBitmap(Surface surface, byte[] data, int length) {
        int origin = 0;
        if (surface == null || data == null || length == 0) {
            return 1;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, length);
        if (bitmap == null) {
            return 1;
        }
        Canvas canvas = null;
        try {
            canvas = surface.lockCanvas(new Rect(origin, origin, bitmap.getWidth(), bitmap.getHeight()));
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        } catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
            return 2;
        } catch (Surface.OutOfResourcesException outOfResourcesException) {
            outOfResourcesException.printStackTrace();
            return 3;
        } finally {
            // Only a successfully locked canvas can be posted back
            if (canvas != null) {
                surface.unlockCanvasAndPost(canvas);
            }
        }
        return 0;
    }
}
