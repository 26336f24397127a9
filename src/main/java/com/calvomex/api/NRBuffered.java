/*
 * Reads and writes small text files. write replaces a file's whole content with a string, and
 * readLength returns up to a given number of characters from the start of a file through the
 * nested NRBufferedReader. Each call opens, uses and closes its own file. Null input gives a no-op
 * or an empty string, and an IOException prints its stack trace and does the same.
 */
package com.calvomex.api;

import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Description 文件相关
 */
public class NRBuffered {
    /**
     * FileWriter is opened without the append flag, so the file is truncated and ends up holding
     * exactly text; a null path or text writes nothing.
     */
    static public void write(String path, String text) {
        if (path != null && text != null) {
            try {
                BufferedWriter bw = new BufferedWriter(new FileWriter(path));
                bw.write(text);
                bw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    static public String readLength(String path, int length) {
        // A zero length or null path returns "" without opening the file; a negative length also
        // yields "" because the read loop never runs.
        if (path != null && length != 0) {
            try {
                NRBufferedReader br = new NRBufferedReader(new FileReader(path));
                String text = br.readLength(length);
                br.close();
                return text;
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    static public class NRBufferedReader {
        /**
         * pos is the index of the next unread char in buf and count is how many remain unread;
         * count becomes -1 once the reader reports end of file.
         */
        public char[] buf = new char[1024];
        public int pos = 0;
        public int count = 0;
        public FileReader f;

        public NRBufferedReader(FileReader f) {
            this.f = f;
        }

        public int read() throws IOException {
            // The buffer is refilled only when it is drained; after end of file count stays -1, so
            // every later call returns -1 without reading again.
            if (count == 0) {
                count = f.read(buf);
                pos = 0;
            }
            if (count == -1) {
                return -1;// end of file
            }
            char c = buf[pos];
            pos++;
            count--;
            return c;
        }

        /**
         * Drops every '\r' and stops at '\n' without keeping it; at end of file it returns null
         * only when nothing was collected, so "ab\r\ncd" gives "ab", then "cd", then null, and a
         * blank line gives "".
         */
        public String readLine() throws IOException {
            StringBuilder sb = new StringBuilder();
            while (true) {
                int c = read();
                if (c == -1) {
                    // end of file
                    if (sb.length() == 0) {
                        return null;
                    }
                    return sb.toString();
                }
                if (c == '\r') {
                    continue;
                }
                if (c == '\n') {
                    break;
                }
                sb.append((char) c);
            }
            return sb.toString();
        }

        public String readLength(int length) throws IOException {
            StringBuilder sb = new StringBuilder();
            // Calls read exactly length times and skips -1 results, so a 3-char file read with
            // length 10 returns just those 3 chars.
            for (int i = 0; i < length; i++) {
                int c = read();
                if (c != -1)
                    sb.append((char) c);
            }
            return sb.toString();
        }

        public void close() throws IOException {
            f.close();
        }
    }
}
