/*
 * Returns the app's internal files directory as an absolute path, creating it first if needed.
 */
package tms.util;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NdkFileUtil {

    public static String getOutputDir()
    {
        File dir = Cocos2dxActivity.getContext().getFilesDir();
        dir.mkdirs();

        return dir.getAbsolutePath();
    }
}
