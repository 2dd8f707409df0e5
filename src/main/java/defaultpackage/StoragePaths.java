package defaultpackage;

import android.os.Environment;

import java.io.File;

/** The folder the app saves its pictures under. */
public class StoragePaths {
    public static String rootPath = Environment.getExternalStorageDirectory() + File.separator + "BraneriaCamera";
    /** The start of a saved picture's file name. */
    public static String filePrefix = "IMG_";
    /** The aging results, one file per age. */
    public static String AGE_DIR = rootPath + File.separator + "age";
}
