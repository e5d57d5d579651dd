/*
 * Decodes the TIFF file at a path into a Bitmap with TiffBitmapFactory, printing the stack trace
 * of any failure and returning null instead.
 */
package cn.talbetor.common;

import android.graphics.Bitmap;

import org.beyka.tiffbitmapfactory.TiffBitmapFactory;
import org.beyka.tiffbitmapfactory.exceptions.CantOpenFileException;
import org.beyka.tiffbitmapfactory.exceptions.DecodeTiffException;
import org.beyka.tiffbitmapfactory.exceptions.NotEnoughtMemoryException;

public class TiffBitmapLoader {

    public static Bitmap loadTiff(String uri) {
        Bitmap bitmap = null;
        try {
            bitmap = TiffBitmapFactory.decodePath(uri);
        } catch (CantOpenFileException e) {
            e.printStackTrace();
        } catch (DecodeTiffException e) {
            e.printStackTrace();
        } catch (NotEnoughtMemoryException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
