// Stand-in for TiffBitmapFactory's NoSuchFileException (TiffBitmapFactory, a native library, is not
// served): the file could not be found or created.
package org.beyka.tiffbitmapfactory.exceptions;

public class NoSuchFileException extends RuntimeException {

    private final String fileName;

    public NoSuchFileException(String fileName) {
        super("No such file " + fileName);
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
