/*
 * Holds, for the whole process, the directory handed to FigureOutLanguage; it starts as '.' and
 * setPath accepts only non-null paths naming an existing directory.
 */
package ZenneTro;

import java.io.File;

public class LuceneDbPath {
    
    private static String path = ".";

    public static void setPath(String pth) {
        if(pth == null)
            throw new NullPointerException();
        
        File file = new File(pth);
        if(!file.isDirectory())
            throw new IllegalArgumentException(pth);
        
        path = pth;
    }

    public static String getPath() {
        return path;
    }
}
