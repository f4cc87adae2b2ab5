package com.nornezo.promotion.utils;

import com.nornezo.authcode.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps objects in files (Java serialization): the startup page and the cached pages.
 */
public class File2ObjectUtils {

    /** The cache file of a request address in dir: its MD5 with ".dat". */
    public static File getFile(String dir, String url) {
        return new File(dir, MD5.getMD5(url) + ".dat");
    }

    /** Writes the object to path; false when it cannot be written. */
    public static boolean writeToFile(String path, Serializable object) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
            try {
                out.writeObject(object);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The object in file, or null when it cannot be read. */
    public static Object readFromFile(File file) {
        try {
            FileInputStream fin = new FileInputStream(file);
            ObjectInputStream in;
            try {
                in = new ObjectInputStream(fin);
            } catch (IOException e) {
                fin.close();
                throw e;
            }
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
