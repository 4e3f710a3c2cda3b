package lib.util;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /*解压（可带密码）到 destDir，成功返回 true*/
    public static boolean unZipFile(File zip, String destDir, String password) {
        ZipFile zipFile = StringUtil.isEmptyOrNull(password) ? new ZipFile(zip) : new ZipFile(zip, password.toCharArray());
        try {
            if (!zipFile.isValidZipFile()) {
                return false;
            }
            zipFile.extractAll(destDir);
            return true;
        } catch (ZipException e) {
            return false;
        } finally {
            try {
                zipFile.close();
            } catch (IOException e) {
            }
        }
    }

    /*
     * 找到解压目录里真正放文件的那层：有同名子目录就进去，只有一个子目录（且没有文件）也进去。
     * 目录不存在返回 null
     */
    public static File findFinalDirIn(File dir, String name) {
        if (dir == null || !dir.isDirectory()) {
            return null;
        }
        while (true) {
            File named = new File(dir, name);
            File[] children = dir.listFiles();
            if (named.isDirectory()) {
                dir = named;
            } else if (children != null && children.length == 1 && children[0].isDirectory()) {
                dir = children[0];
            } else {
                return dir;
            }
        }
    }

    /*把 src 目录下的内容复制到 dest（覆盖同名文件）*/
    public static void copyDir(String src, String dest) {
        File from = new File(src);
        File to = new File(dest);
        to.mkdirs();
        File[] children = from.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            File target = new File(to, child.getName());
            if (child.isDirectory()) {
                copyDir(child.getAbsolutePath(), target.getAbsolutePath());
            } else {
                copyFile(child, target);
            }
        }
    }

    /*删除文件或整个目录*/
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    private static void copyFile(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
        }
    }
}
