/*
 * Picks an EGL configuration for an OpenGL ES 2 window surface by trying three attribute lists in
 * turn. Level 0 asks for a stencil buffer, level 1 drops that requirement, and level 2 also drops
 * the depth requirement. For each list it fetches every matching config, logs its sizes, and
 * returns the first one whose red, green, blue and alpha sizes all reach 8 bits, though the lists
 * ask for only 4. If no level yields such a config it logs an error and returns null. Pending EGL
 * errors are drained after queries so a failed attribute lookup is not reported by a later EGL
 * call.
 */
package org.cocos2dx.lib;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView.EGLConfigChooser;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class L4GLChooser implements EGLConfigChooser {
    private static final String TAG = "gl.l4";

    /**
     * Minimum bits per channel a config must report to be accepted, which is stricter than the 4
     * bits requested from EGL.
     */
    private static final int A = 8;
    private static final int B = 8;
    private static final int G = 8;
    private static final int R = 8;

    // -1 means "don't care"
    private static final int[] attrs_0 = new int[] { // level-0
            EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT,
            EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_CONFORMANT, EGL14.EGL_OPENGL_ES2_BIT,
            EGL10.EGL_RED_SIZE, 4,
            EGL10.EGL_GREEN_SIZE, 4,
            EGL10.EGL_BLUE_SIZE, 4,
            EGL10.EGL_ALPHA_SIZE, 4,
            EGL10.EGL_BUFFER_SIZE, 16,
            EGL10.EGL_DEPTH_SIZE, 4,
            EGL10.EGL_STENCIL_SIZE, 1,
            EGL10.EGL_NONE
    };

    /**
     * Same as level 0 except that any stencil size is accepted.
     */
    private static final int[] attrs_1 = new int[] { // level-1
            EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT,
            EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_CONFORMANT, EGL14.EGL_OPENGL_ES2_BIT,
            EGL10.EGL_RED_SIZE, 4,
            EGL10.EGL_GREEN_SIZE, 4,
            EGL10.EGL_BLUE_SIZE, 4,
            EGL10.EGL_ALPHA_SIZE, 4,
            EGL10.EGL_BUFFER_SIZE, 16,
            EGL10.EGL_DEPTH_SIZE, 4,
            EGL10.EGL_STENCIL_SIZE, -1,
            EGL10.EGL_NONE
    };

    /**
     * Same as level 1 except that any depth size is also accepted.
     */
    private static final int[] attrs_2 = new int[] { // level-2
            EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT,
            EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_CONFORMANT, EGL14.EGL_OPENGL_ES2_BIT,
            EGL10.EGL_RED_SIZE, 4,
            EGL10.EGL_GREEN_SIZE, 4,
            EGL10.EGL_BLUE_SIZE, 4,
            EGL10.EGL_ALPHA_SIZE, 4,
            EGL10.EGL_BUFFER_SIZE, 16,
            EGL10.EGL_DEPTH_SIZE, -1,
            EGL10.EGL_STENCIL_SIZE, -1,
            EGL10.EGL_NONE
    };

    /**
     * Parallel to attrNames: entry i here is logged under name i there, so both arrays must keep
     * the same order and length.
     */
    private static final int attrIds[] = new int[] {
            EGL10.EGL_RED_SIZE ,
            EGL10.EGL_GREEN_SIZE ,
            EGL10.EGL_BLUE_SIZE ,
            EGL10.EGL_ALPHA_SIZE ,
            EGL10.EGL_BUFFER_SIZE ,
            EGL10.EGL_DEPTH_SIZE ,
            EGL10.EGL_STENCIL_SIZE };

    private static String attrNames[] = new String[] {
            "EGL_RED_SIZE" ,
            "EGL_GREEN_SIZE" ,
            "EGL_BLUE_SIZE" ,
            "EGL_ALPHA_SIZE" ,
            "EGL_BUFFER_SIZE" ,
            "EGL_DEPTH_SIZE" ,
            "EGL_STENCIL_SIZE" };


    /**
     * eglGetError returns and clears the pending error, so the loop repeats until EGL reports
     * success.
     */
    private void eatErr(EGL10 egl) {
        int err = egl.eglGetError();
        while(err != EGL10.EGL_SUCCESS) {
            err = egl.eglGetError();
        }
    }

    /**
     * Logs the heading and then each attribute in attrIds; an attribute EGL cannot report is
     * skipped and its error drained.
     */
    private void printConfig(EGL10 egl, EGLDisplay display, EGLConfig config, String info) {
        int[] value = new int[1];
        Log.i(TAG, info);

        for (int i = 0; i < attrIds.length; i++) {
            int id = attrIds[i];
            String name = attrNames[i];
            if (egl.eglGetConfigAttrib(display, config, id, value)) {
                Log.i(TAG, String.format("\t%s: %d\n", name, value[0]));
            } else {
                eatErr(egl);
            }
        }
    }

    /**
     * Makes two passes: the first call passes a null array only to learn the match count, and the
     * second fills an array of that size. Returns the first config in EGL's order that meets the
     * 8-bit thresholds, or null when nothing matches or nothing passes.
     */
    private EGLConfig chooseConfig(EGL10 egl, EGLDisplay display, String levelName, int[] attrs) {
        int[] num_config = new int[1];
        EGLConfig[] configs = null;
        int[]value = new int[1];

        egl.eglChooseConfig(display, attrs, null, 0, num_config);
        int n = num_config[0];
        if (n > 0) {
            // For example, if 3 configs match, n is 3 and the second call fills all 3 slots.
            configs = new EGLConfig[n];
            egl.eglChooseConfig(display, attrs, configs, n, num_config);
            eatErr(egl);

            for (EGLConfig config : configs) {
                printConfig(egl, display, config, String.format("EGL Config: %s\n", levelName));

                // An attribute that cannot be read counts as 0, so that config fails the threshold
                // check.
                int r, g, b, a;

                if (egl.eglGetConfigAttrib(display, config, EGL10.EGL_RED_SIZE, value)) {
                    r = value[0];
                } else {
                    r = 0;
                }
                eatErr(egl);

                if (egl.eglGetConfigAttrib(display, config, EGL10.EGL_GREEN_SIZE, value)) {
                    g = value[0];
                } else {
                    g = 0;
                }
                eatErr(egl);

                if (egl.eglGetConfigAttrib(display, config, EGL10.EGL_BLUE_SIZE, value)) {
                    b = value[0];
                } else {
                    b = 0;
                }
                eatErr(egl);

                if (egl.eglGetConfigAttrib(display, config, EGL10.EGL_ALPHA_SIZE, value)) {
                    a = value[0];
                } else {
                    a = 0;
                }

                eatErr(egl);

                // For example, RGBA sizes 8/8/8/0 are rejected because alpha 0 is below 8, while
                // 8/8/8/8 are accepted.
                if (r >= R && g >= G && b >= B && a >= A) {
                    printConfig(egl, display, config, String.format("Found egl config : %s\n", levelName));
                    return config;
                }
            }

            eatErr(egl);

            Log.e(TAG, String.format("Failed to match egl config at %s\n", levelName));
            return null;

        } else {
            eatErr(egl);

            Log.e(TAG, String.format("Can't find egl config at %s\n", levelName));
            return null;
        }
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        EGLConfig config = chooseConfig(egl, display, "LV0", attrs_0);
        if (config != null) {
            eatErr(egl);
            return config;
        }

        config = chooseConfig(egl, display, "LV1", attrs_1);
        if (config != null) {
            eatErr(egl);
            return config;
        }

        config = chooseConfig(egl, display, "LV2", attrs_2);
        if (config != null) {
            eatErr(egl);
            return config;
        }

        eatErr(egl);

        Log.e(TAG, "Can't find suitable egl config");
        // Null is returned only after all three levels have failed.
        return null;
    }
}
