package com.bratetix.commonapp.testutil;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import server.State;

/**
 * Puts a gift animation zip on the stand-in server, encrypted with the password LuxGiftView uses
 * for new gifts ("<ZIP_PASSWORD>"): config.ini plus the given files.
 */
public class GiftZips {

    public static void put(State state, String filename, String configJson, Map<String, byte[]> files) throws Exception {
        File zip = File.createTempFile(filename, ".zip");
        zip.delete();
        try (ZipFile zipFile = new ZipFile(zip, "<ZIP_PASSWORD>".toCharArray())) {
            add(zipFile, "config.ini", configJson.getBytes(StandardCharsets.UTF_8));
            for (Map.Entry<String, byte[]> e : files.entrySet()) {
                add(zipFile, e.getKey(), e.getValue());
            }
        }
        state.putFile("upload/gift/" + filename + ".zip", Files.readAllBytes(zip.toPath()));
        zip.delete();
    }

    private static void add(ZipFile zipFile, String name, byte[] data) throws Exception {
        ZipParameters params = new ZipParameters();
        params.setFileNameInZip(name);
        params.setEncryptFiles(true);
        params.setEncryptionMethod(EncryptionMethod.AES);
        params.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
        zipFile.addStream(new ByteArrayInputStream(data), params);
    }
}
