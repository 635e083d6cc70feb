/*
 * Downloads a URL, or copies a stream, into a file by reading and writing one byte at a time.
 * Every method returns null on an IOException after printing its stack trace. The first two
 * overloads both write to a file named "templist" in the working directory, so each call
 * overwrites what the last one wrote.
 */
package es.zalmetro.skywars.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FilesUtils {

    /**
     * Opens and connects to the URL, then copies the whole response into "templist" and closes
     * both streams.
     */
    public static File loadFile(String link) {
        try {
            URL url = new URL(link);
            URLConnection connection = url.openConnection();
            connection.connect();
            File temp = new File("templist");
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            int data = 0;

            // read() returns -1 at end of stream, so that value ends the loop and is never
            // written.
            while (data != -1) {
                data = in.read();
                if (data != -1)
                    out.write(data);
            }

            in.close();
            out.close();
            return temp;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies to the same "templist" file. The caller's stream is read to its end but not closed
     * here.
     */
    public static File loadFile(InputStream inputStream) {
        try {
            File temp = new File("templist");
            OutputStream out = new FileOutputStream(temp);
            int data = 0;

            while (data != -1) {
                data = inputStream.read();
                if (data != -1)
                    out.write(data);
            }

            out.close();
            return temp;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as the URL overload above, but writes into the given file and returns that same object.
     */
    public static File loadFile(String link, File file) {
        try {
            URL url = new URL(link);
            URLConnection connection = url.openConnection();
            connection.connect();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            int data = 0;

            while (data != -1) {
                data = in.read();
                if (data != -1)
                    out.write(data);
            }

            in.close();
            out.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Returns the open response stream. The caller reads it and must close it.
     */
    public static InputStream loadInStream(String link) {
        try {
            URL url = new URL(link);
            URLConnection connection = url.openConnection();
            connection.connect();
            return connection.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
