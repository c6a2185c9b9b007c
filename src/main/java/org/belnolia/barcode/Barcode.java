/*
 * Renders barcode images by running the zint command-line program as a child process. The
 * constructor hands the data and type to init, which pipes the data to zint's standard input and
 * collects the PNG bytes from its standard output into the image field. Callers then read those
 * bytes with getImage and the fixed MIME type with getMimeType. The static save helper and main
 * write one sample image to a file.
 */
package org.belnolia.barcode;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Barcode {
    private byte[] image = null;
    private String mimeType = "image/png";
    
    public Barcode(String data, String type) throws IOException {
        init(data, type);       
    }
    public Barcode(String data) throws IOException {
        init(data, "barcode-71");
    }
    public byte[] getImage() {
        return this.image;
    }
    public String getMimeType() {
        return this.mimeType;
    }
    private void init(String data, String type) throws IOException {
        String[] aType = type.split("-");
        // The part of the type after the first dash becomes zint's -b value. "barcode-71" gives
        // "71", "a-b-c" gives "b", and a type with no dash falls back to "20".
        String bareType = aType.length > 1 ? aType[1] : "20";
        Process proc = null;
        // zint reads the data from stdin (-i-) and writes the PNG to stdout (--direct
        // --filetype=PNG), so the image is never written to disk.
        String cmd = String.format("/usr/bin/zint -b%s --scale=5 --direct --filetype=PNG -i-", bareType);
        String[] cmdString = cmd.split(" ");
        Runtime runtime = Runtime.getRuntime();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        proc = runtime.exec(cmdString);
        // Destroying the process also closes its pipes, even when reading or writing fails.
        try {
            OutputStream put = proc.getOutputStream();
            InputStream get = proc.getInputStream();
            // The bytes use the platform default charset. Closing stdin ends zint's input, so it
            // can finish and close stdout, which ends the read loop below.
            put.write(data.getBytes());
            put.close();
            byte[] buff = new byte[1024];
            int read;
            // The loop runs until read returns -1 at end of stream.
            while ((read = get.read(buff)) > 0) {
               bos.write(buff, 0, read);
            }
            get.close();
        } finally {
            proc.destroy();
        }
        // If zint writes nothing, image becomes an empty array rather than staying null.
        this.image = bos.toByteArray();
    }
    /**
     * Errors are printed, not thrown. A file that cannot be opened returns early, and null data
     * writes nothing.
     */
    private static void save(String fileName, byte[] data) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileName);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
 
        if (data != null) {
            try {
                fos.write(data);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fos.flush();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
 
            try {
                fos.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
 
    public static void main(String[] args) throws IOException {
        Barcode b = new Barcode("11A055");
        byte[] image = b.getImage();
        System.out.println("Taille image: " + image.length);
        save("/tmp/barcode.png", image);
    }
}
