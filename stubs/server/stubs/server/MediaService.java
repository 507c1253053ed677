/*
 * Part of the stand-in for the app's servers (see StandInServer): uploads (/uploadimg.php on
 * 203.0.113.10 and 203.0.113.11, and the avatar upload), the files they stored, a small generated
 * placeholder PNG for any other image URL, article and ad pages (.html), the update package (.apk)
 * and article audio (.mp3, served as a short silent WAV).
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.JsonObject;

import stubs.server.StandInServer.Part;
import stubs.server.StandInServer.Request;
import stubs.server.StandInServer.Response;

/**
 * Stores each upload under /uploads/, the day as yyyyMMdd and a counter from 1, keeping the name's
 * extension when it is at most five characters with the dot, else .jpg. uploadImg skips empty
 * parts and joins the URLs with commas, and a non-POST call gets code 1. handle tries stored
 * uploads first, answers other /uploads/ paths with 404, then matches image, page, package and
 * audio endings in that order, else null. A page name with digits shows that news article if
 * found, or just its title and cover when the name starts with ad. Without setNews, every page
 * gets fixed text.
 */
class MediaService {

    private final Store store;
    private NewsService news;
    private int nextUpload = 1;

    MediaService(Store store) {
        this.store = store;
    }

    void setNews(NewsService news) {
        this.news = news;
    }

    /** Stores an uploaded file and returns the URL it is served back from. */
    String storeUpload(String base, Part p) {
        String name = p.filename == null ? "" : p.filename;
        String ext = "";
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && name.length() - dot <= 5) {
            ext = name.substring(dot).toLowerCase(Locale.ROOT);
        }
        if (ext.length() == 0) {
            ext = ".jpg";
        }
        String path = "/uploads/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + (nextUpload++) + ext;
        store.uploads.put(path, p.data);
        store.uploadTypes.put(path, p.contentType == null || p.contentType.startsWith("application/octet-stream")
                ? contentTypeOf(path) : p.contentType);
        String url = base + path;
        store.record("upload", Store.obj("url", url, "field", p.name, "filename", name, "size", p.data.length));
        return url;
    }

    /** POST /uploadimg.php, parts "uploadfile" or "uploadfile[]": {"result":{...,"data":{"file_url":"u1,u2"}}}. */
    Response uploadImg(Request req) {
        if (!"POST".equals(req.method)) {
            return Response.json(Store.obj("result", Store.obj("code", "1", "message", "请使用POST上传", "timestamp",
                    String.valueOf(Store.now()), "data", Store.obj("file_url", ""))));
        }
        List<String> urls = new ArrayList<String>();
        for (Part p : req.parts) {
            if (p.data.length > 0) {
                urls.add(storeUpload(req.baseUrl(), p));
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String u : urls) {
            sb.append(sb.length() == 0 ? "" : ",").append(u);
        }
        JsonObject result = Store.result("0", urls.isEmpty() ? "没有文件" : "上传成功");
        result.add("data", Store.obj("file_url", sb.toString()));
        return Response.json(Store.obj("result", result));
    }

    Response handle(Request req) {
        String path = req.path;
        byte[] stored = store.uploads.get(path);
        if (stored != null) {
            return Response.bytes(store.uploadTypes.get(path), stored);
        }
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.startsWith("/uploads/")) {
            return Response.text(404, "no such upload");
        }
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")
                || lower.endsWith(".bmp") || lower.endsWith(".webp") || lower.contains("/img/") || lower.contains("/images/")) {
            return Response.bytes("image/png", placeholder(path));
        }
        if (lower.endsWith(".html") || lower.endsWith(".htm")) {
            return Response.bytes("text/html; charset=utf-8", page(req).getBytes(StandInServer.UTF8));
        }
        if (lower.endsWith(".apk")) {
            return Response.bytes("application/vnd.android.package-archive", apk());
        }
        if (lower.endsWith(".mp3") || lower.endsWith(".m4a") || lower.endsWith(".wav") || lower.endsWith(".aac")) {
            return Response.bytes("audio/wav", silentWav());
        }
        return null;
    }

    // ------------------------------------------------------------------ pages

    private String page(Request req) {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1);
        name = name.substring(0, name.lastIndexOf('.'));
        String title;
        String body;
        String digits = name.replaceAll("\\D", "");
        JsonObject a = news == null || digits.length() == 0 ? null : news.article(digits);
        if (a != null && name.startsWith("ad")) {
            title = Store.s(a, "title");
            body = "<p>" + title + "</p><p><img src=\"" + Store.s(a, "cover") + "\"/></p>";
        } else if (a != null) {
            title = Store.s(a, "title");
            body = Store.s(news.articleDetail(a).getAsJsonObject("article"), "content");
        } else if ("recommend".equals(name)) {
            title = "今日推荐";
            body = "<p>推荐应用：对口援青客户端。</p>";
        } else {
            title = "对口援青";
            body = "<p>对口援青网：" + req.host + req.path + "</p>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    // ------------------------------------------------------------------ generated files

    private static byte[] apk() {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ZipOutputStream z = new ZipOutputStream(b);
            z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            z.write("<manifest package=\"com.zennefen.daily\"/>".getBytes(StandInServer.UTF8));
            z.closeEntry();
            z.close();
            return b.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }

    /** Half a second of 8 kHz 8-bit mono silence. */
    private static byte[] silentWav() {
        int samples = 4000;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        writeAscii(b, "RIFF");
        le32(b, 36 + samples);
        writeAscii(b, "WAVEfmt ");
        le32(b, 16);
        le16(b, 1);
        le16(b, 1);
        le32(b, 8000);
        le32(b, 8000);
        le16(b, 1);
        le16(b, 8);
        writeAscii(b, "data");
        le32(b, samples);
        for (int i = 0; i < samples; i++) {
            b.write(128);
        }
        return b.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream b, String s) {
        for (int i = 0; i < s.length(); i++) {
            b.write(s.charAt(i));
        }
    }

    private static void le32(ByteArrayOutputStream b, int v) {
        b.write(v);
        b.write(v >> 8);
        b.write(v >> 16);
        b.write(v >> 24);
    }

    private static void le16(ByteArrayOutputStream b, int v) {
        b.write(v);
        b.write(v >> 8);
    }

    private static String contentTypeOf(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".png")) {
            return "image/png";
        } else if (p.endsWith(".gif")) {
            return "image/gif";
        } else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    /**
     * A small PNG: a colour taken from the path, a darker frame. Paper pages are tall, avatars
     * square, the rest 4:3.
     */
    static byte[] placeholder(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        int w = 160;
        int h = 120;
        if (p.contains("/paper/")) {
            w = 200;
            h = 284;
        } else if (p.contains("avatar") || p.contains("/guest/") || p.contains("/ico/") || p.contains("head")) {
            w = 64;
            h = 64;
        } else if (p.contains("/cover/splash")) {
            w = 180;
            h = 320;
        }
        int hash = path.hashCode();
        int r = 80 + ((hash >> 16) & 0x7F);
        int g = 80 + ((hash >> 8) & 0x7F);
        int b = 80 + (hash & 0x7F);
        byte[] raw = new byte[h * (1 + w * 3)];
        int i = 0;
        for (int y = 0; y < h; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                boolean frame = x < 3 || y < 3 || x >= w - 3 || y >= h - 3;
                raw[i++] = (byte) (frame ? r / 2 : r);
                raw[i++] = (byte) (frame ? g / 2 : g);
                raw[i++] = (byte) (frame ? b / 2 : b);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.writeByte(8); // bit depth
            d.writeByte(2); // colour type: RGB
            d.writeByte(0);
            d.writeByte(0);
            d.writeByte(0);
            chunk(out, "IHDR", ihdr.toByteArray());
            Deflater def = new Deflater();
            def.setInput(raw);
            def.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!def.finished()) {
                int n = def.deflate(buf);
                z.write(buf, 0, n);
            }
            def.end();
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
