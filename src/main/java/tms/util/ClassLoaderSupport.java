/*
 * Lists class names in dotted form without ".class", from either a directory tree or a zip or jar,
 * and finds the classpath entry that contains a keyword. listFileInDir collects absolute paths
 * recursively, sorts them, then strips the directory prefix and turns separators into dots.
 * listFileInZip does the same with entry names, where "/" is the separator.
 */
package tms.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Utility - could be used to find classes in jars / dirs
 */
public final class ClassLoaderSupport {

    /// recursive gather ".class" files
    private static void gatherFile(File f, ArrayList<String> files) {
        // f must be a readable directory: otherwise listFiles returns null and the loop throws
        // NullPointerException.
        for (File _f : f.listFiles()) {
            if (_f.isDirectory())
                gatherFile(_f, files);
            else if (_f.getAbsolutePath().endsWith(".class")) {
                files.add(_f.getAbsolutePath().replace(".class", ""));
            }
        }
    }

    public static String[] listFileInDir(File f) {
        ArrayList<String> files = new ArrayList<String>();
        gatherFile(f, files);

        Collections.sort(files);

        /// post process - truncate the prefix, replace file sep with "."
        String[] ls = files.toArray(new String[files.size()]);

        // The prefix gets a trailing separator so it strips cleanly. Example: dir /a/bin and file
        // /a/bin/com/x/Foo give com.x.Foo.
        String prefix = f.getAbsolutePath();
        if (!prefix.endsWith(File.separator))
            prefix += File.separator;

        for (int i = 0; i < ls.length; i++)
            ls[i] = ls[i].replace(prefix, "").replace(File.separator, ".");

        return ls;
    }

    public static String[] listFileInZip(ZipFile zip) {
        ArrayList<String> found = new ArrayList<String>();
        Enumeration<? extends ZipEntry> ze = zip.entries();

        while (ze.hasMoreElements()) {
            ZipEntry e = ze.nextElement();

            if (e.isDirectory())
                continue;

            String name = e.getName();
            if (name.endsWith(".class"))
                found.add(name.replace(".class", "").replace("/", "."));
        }

        Collections.sort(found);

        return found.toArray(new String[found.size()]);
    }

    /**
     * Walks left and right from the keyword to the nearest separator, then steps inward past it;
     * returns null when the keyword is absent.
     */
    public static String extractClasspath(String keyword) {
        String result = null;

        String cp = System.getProperties().getProperty("java.class.path", null);
        int idx = cp.indexOf(keyword);

        if (idx >= 0) {
            char sep;
            // The separator is ';' on Windows and ':' elsewhere.
            if (SystemSupport.isWindows())
                sep = ';';
            else
                sep = ':';

            int start = idx;
            int end = idx;

            // The loops stop at index 0 and at the last index, so the first and last entries work
            // without a separator. Example: "a.jar:lib/foo.jar:b.jar" with "foo" finds 10, widens
            // to 5..17, adjusts to 6..16 and gives "lib/foo.jar".
            while (start > 0) {
                if (cp.charAt(start) == sep)
                    break;

                start--;
            }

            while (end < cp.length() - 1) {
                if (cp.charAt(end) == sep)
                    break;

                end++;
            }

            if (cp.charAt(start) == sep)
                start++;
            if (cp.charAt(end) == sep)
                end--;

            result = cp.substring(start, end + 1);
        }

        return result;
    }

}
