/*
 * Saves and restores one FootAndIconDataBean by Java serialization in the fixed file
 * BottomAndImage/BottomAndImage.dat under external storage. saveBotAndIcon creates the folder and
 * file when needed and writes the object. getObject reads it back through a stream that resolves
 * only allowed class names. Any failure while reading, including a missing file or a rejected
 * class, is printed and yields null.
 */
package com.talnelin.mall.utils;

import android.os.Environment;

import com.talnelin.mall.bean.FootAndIconBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class ImageIconUtils {

    public static FootAndIconBean.FootAndIconDataBean getObject() {
        File file = new File(Environment.getExternalStorageDirectory().toString()
                + File.separator + "BottomAndImage" + File.separator + "BottomAndImage.dat");
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        FootAndIconBean.FootAndIconDataBean objData = null;
        try {
            fis = new FileInputStream(file.toString());
            // Class checks in the wrapped stream run as each class is resolved, before objects of
            // that class are built from the file.
            ois = restrictedStream(fis);
            objData = (FootAndIconBean.FootAndIconDataBean) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objData;
    }

    private static ObjectInputStream restrictedStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                // Allows the app's bean package, java.lang, java.util and array types, whose names
                // begin with "["; any other class stops reading with InvalidClassException.
                if (!name.startsWith("com.talnelin.mall.bean.") && !name.startsWith("java.lang.")
                        && !name.startsWith("java.util.") && !name.startsWith("[")) {
                    throw new InvalidClassException(name, "Unexpected class");
                }
                return super.resolveClass(desc);
            }
        };
    }

    public static void saveBotAndIcon(FootAndIconBean.FootAndIconDataBean indexData) {
        File file = new File(Environment.getExternalStorageDirectory().toString()
                + File.separator + "BottomAndImage" + File.separator + "BottomAndImage.dat");
        // mkdirs creates every missing folder on the path, not just the last one.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            // createNewFile does nothing when the file already exists, and the FileOutputStream
            // below then overwrites its content.
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file.toString());

            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(indexData);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
