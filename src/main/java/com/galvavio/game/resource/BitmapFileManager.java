/*
 * Builds bitmap file objects from assets or resource ids, using static folders that initFolder
 * sets, so initFolder must run before any asset lookup. Asset lookups try the default folder first
 * and, if no bitmap or no pieces came back, retry the same name in the other folder. The set
 * variants cut an image into a row by column grid at a scale that is either given directly or
 * taken from the folder. The getBitmap and getBitmaps helpers return only the decoded bitmaps.
 */
package com.galvavio.game.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.galvavio.game.util.LogWawa;
import com.galvavio.game.view.ChildObject;

/**
 * 管理Bitmap
 * @see IBitmapFile
 * @see BitmapFile
 *
 * <p>
 * 从assets或资源ID创建BitmapFile，可以单个生成，也可以按行列和缩放一组生成。
 * 从assets取图时先找默认目录，找不到再找另一个目录。
 * </p>
*/
public class BitmapFileManager {

    /**
     * Default folder for the current locale; this slot and the two below are filled only by
     * initFolder.
     */
    private static BitmapFolder FolderDefault;
    private static BitmapFolder Folder240;
    private static BitmapFolder Folder240_en;

    public static BitmapFile createBitmapFile(Context context, String filePath) {
        BitmapFile bmpFile = new BitmapAssetFile(context, getDefaultFolder(), filePath).loadBitmap();
        // A null bitmap is treated as a missing asset and triggers the retry.
        if (bmpFile.getBitmap() == null) {
            bmpFile = new BitmapAssetFile(context, getOtherFolder(), filePath).loadBitmap();
        }
        return bmpFile;
    }

    public static BitmapFile createBitmapFile(Context context, int resRawId) {
        return new BitmapResourceFile(context, resRawId).loadBitmap();
    }

    public static BitmapAssetSetFile createBitmapFileSet(Context context, String filePath, int row, int col,
            float scaleRate) {
        BitmapAssetSetFile bmpFile = new BitmapAssetSetFile(context, getDefaultFolder(), filePath).loadBitmap(
                row, col, scaleRate);
        // A null pieces array means the first cut failed.
        if (bmpFile.getBitmapFiles() == null) {
            bmpFile = new BitmapAssetSetFile(context, getOtherFolder(), filePath).loadBitmap(row, col, scaleRate);
        }
        return bmpFile;
    }

    public static BitmapAssetSetFile createBitmapFileSet(Context context, String filePath, int row, int col,
            ChildObject.SupportType scaleRate) {
        BitmapAssetSetFile bmpFile = new BitmapAssetSetFile(context, getDefaultFolder(), filePath).loadBitmap(
                row, col, getFolderSupportScale(getDefaultFolder(), scaleRate));
        // This overload also skips the retry when no other folder has been created.
        if (bmpFile.getBitmapFiles() == null && getOtherFolder() != null) {
            bmpFile = new BitmapAssetSetFile(context, getOtherFolder(), filePath).loadBitmap(row, col,
                    getFolderSupportScale(getOtherFolder(), scaleRate));
        }
        return bmpFile;
    }

    /**
     * Turns a support type into one scale factor: BOTH and WIDTH use the folder's X scale, HEIGHT
     * uses its Y scale, and any other value gives 1. Example: X 1.6 and Y 1.5 with BOTH gives 1.6.
     */
    private static float getFolderSupportScale(BitmapFolder folder, ChildObject.SupportType scaleRate) {
        float support = 1;
        switch (scaleRate) {
        case BOTH:
            support = folder.getDefaultScaleX();
            break;
        case WIDTH:
            support = folder.getDefaultScaleX();
            break;
        case HEIGHT:
            support = folder.getDefaultScaleY();
            break;
        default:
            break;
        }
        return support;
    }

    public static void initFolder(Context context) {
        String lang = null;
        lang = context.getResources().getConfiguration().locale.getLanguage();
        // Only one folder is built per call: English locales fill Folder240_en, all others fill
        // Folder240, and the one built becomes the default.
        if ("en".equals(lang)) {
            Folder240_en = new BitmapFolder(context, "sw240/", BitmapFolder.TYPE_LANG.EN);
            FolderDefault = Folder240_en;
        } else {
            Folder240 = new BitmapFolder(context, "sw240/", BitmapFolder.TYPE_LANG.ZH);
            FolderDefault = Folder240;
        }
        LogWawa.i("sam--------checkFolder:" + FolderDefault);
    }

    public static BitmapFolder getDefaultFolder() {
        return FolderDefault;
    }

    public static BitmapFolder getOtherFolder() {
        return Folder240;
    }

    /**
     * Decodes a resource and returns a horizontally flipped copy of the same size.
     */
    public static Bitmap getMirrorBitmap(Context context, int id) {
        Bitmap btm_org = BitmapFactory.decodeResource(context.getResources(), id);

        Matrix matrix = new Matrix();
        // Mapping x to -x and then shifting by the width sends each column x to width minus x, so
        // with width 50 column 10 lands at 40 and the image stays on the canvas.
        matrix.postScale(-1, 1);
        matrix.postTranslate(btm_org.getWidth(), 0);

        int width = btm_org.getWidth();
        int height = btm_org.getHeight();
        Bitmap r_img = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        new Canvas(r_img).drawBitmap(btm_org, matrix, null);

        return r_img;
    }

    public static Bitmap getBitmap(Context context, String filePath) {
        return createBitmapFile(context, filePath).getBitmap();
    }

    public static Bitmap[] getBitmaps(Context context, String filePath, int row, int col, float scaleRate) {

        return createBitmapFileSet(context, filePath, row, col, scaleRate).getBitmaps();
    }

    public static Bitmap[] getBitmaps(Context context, String filePath, int row, int col, ChildObject.SupportType scaleRate) {

        return createBitmapFileSet(context, filePath, row, col, scaleRate).getBitmaps();
    }

}
