package com.talnelin.mall.utils;

import android.os.Environment;

import com.talnelin.mall.bean.FootAndIconBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ImageIconUtils {

    public static FootAndIconBean.FootAndIconDataBean getObject() {
        File file = new File(Environment.getExternalStorageDirectory().toString()
                + File.separator + "BottomAndImage" + File.separator + "BottomAndImage.dat");
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        FootAndIconBean.FootAndIconDataBean objData = null;
        try {
            fis = new FileInputStream(file.toString());
            ois = new ObjectInputStream(fis);
            objData = (FootAndIconBean.FootAndIconDataBean) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objData;
    }

    public static void saveBotAndIcon(FootAndIconBean.FootAndIconDataBean indexData) {
        File file = new File(Environment.getExternalStorageDirectory().toString()
                + File.separator + "BottomAndImage" + File.separator + "BottomAndImage.dat");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file.toString());

            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(indexData);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
