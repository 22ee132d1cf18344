/*
 * Reads a whole asset file into one string, returning null on any failure after printing the stack
 * trace.
 */
package tms.util;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class FileUtil {
	public static String readContent(Resources res, String filename) {
		BufferedReader reader = null;
		String result = null;
		try {			
			reader = new BufferedReader(new InputStreamReader(res.getAssets().open(filename)));
			StringBuffer sb = new StringBuffer();
			String tmp = null;  
	        // readLine strips line breaks and nothing is added between lines, so all lines are
	        // joined without separators.
	        while ((tmp = reader.readLine()) != null) {  
				sb.append(tmp);
			}
			reader.close();
			result = sb.toString();
	    } catch(Exception e) {
	    	e.printStackTrace();     
	    }finally{
	    	// The finally close also releases the reader when reading throws.
	    	if(reader != null){
				try {
					reader.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		} 
		return result;
	}

}
