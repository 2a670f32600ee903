/*
 * Backend replacement (the real backend can't be had): what it serves by GET. The update package
 * (/files/app.apk), each user's invitation QR code (/files/acode/<userId>.png, drawn with zxing),
 * menu icons (/files/icon/<authCode>.png), uploaded vouchers (/files/upload/<id>.<ext>), the help images and the HTML pages of seed.json
 * ("pages": agreement, help, about, privacy).
 */
package com.telmeren.xzxproject.server;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

final class Served {
    static final class Content {
        final String type;
        final byte[] bytes;

        Content(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static byte[] apk;

    private Served() {
    }

    /** The file at the path, or null when nothing is served there. */
    static Content get(BackendServer server, String path) throws IOException {
        Store store = server.store();
        synchronized (store) {
            String page = store.pages.get(path);
            if (page != null) {
                return new Content("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            }
            if (path.equals("/files/app.apk")) {
                return new Content("application/vnd.android.package-archive", apkBytes());
            }
            if (path.startsWith("/files/acode/") && path.endsWith(".png")) {
                String userId = path.substring("/files/acode/".length(), path.length() - 4);
                JsonObject user = store.userById(userId);
                return user == null ? null : new Content("image/png", qrPng(inviteText(server, user)));
            }
            JsonObject upload = path.startsWith("/files/upload/") ? store.find("files", "path", path) : null;
            if (upload != null) {
                return new Content(Store.str(upload, "contentType"), java.util.Base64.getDecoder().decode(Store.str(upload, "data")));
            }
        }
        if (path.startsWith("/files/icon/") && path.endsWith(".png")) {
            return new Content("image/png", image(path.hashCode(), "png"));
        }
        if (path.matches("/resource/static/img/android-help-\\d+\\.Jpeg")) {
            return new Content("image/jpeg", image(path.hashCode(), "jpg"));
        }
        return null;
    }

    /** What a user's invitation code says: the sign-up address with the inviting user. */
    static String inviteText(BackendServer server, JsonObject user) {
        return server.baseUrl() + "/invite?userId=" + user.get("userId").getAsString()
                + "&mobilePhone=" + user.get("mobilePhone").getAsString();
    }

    /** The update package: a small zip (an APK is a zip) whose length the version record reports. */
    static synchronized byte[] apkBytes() throws IOException {
        if (apk == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write("Update package served by the backend replacement.\n".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            apk = out.toByteArray();
        }
        return apk;
    }

    static byte[] qrPng(String text) throws IOException {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            return write(img, "png");
        } catch (com.google.zxing.WriterException e) {
            throw new IOException(e);
        }
    }

    /** A plain square in a colour taken from the seed number. */
    static byte[] image(int seed, String format) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (seed & 0xBFBFBF);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        return write(img, format);
    }

    private static byte[] write(BufferedImage img, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }
}
