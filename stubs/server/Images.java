/* Part of the replacement backend server (see ReplacementServer): stands in for the app's real backend, which cannot be had. */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Small generated images (PNG written by hand, no AWT), the APK file and a media placeholder. */
final class Images {
    private Images() {
    }

    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

    /** A simple RGB raster with a few drawing primitives. */
    static final class Canvas {
        final int w;
        final int h;
        final int[] px;

        Canvas(int w, int h, int bg) {
            this.w = w;
            this.h = h;
            this.px = new int[w * h];
            java.util.Arrays.fill(px, bg);
        }

        void set(int x, int y, int c) {
            if (x >= 0 && y >= 0 && x < w && y < h) px[y * w + x] = c;
        }

        void gradient(int c1, int c2) {
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    double t = (x / (double) w + y / (double) h) / 2;
                    px[y * w + x] = mix(c1, c2, t);
                }
            }
        }

        void ellipse(double cx, double cy, double rx, double ry, int c) {
            for (int y = (int) (cy - ry); y <= cy + ry; y++) {
                for (int x = (int) (cx - rx); x <= cx + rx; x++) {
                    double dx = (x - cx) / rx, dy = (y - cy) / ry;
                    if (dx * dx + dy * dy <= 1) set(x, y, c);
                }
            }
        }

        void roundRect(int x0, int y0, int x1, int y1, int r, int c) {
            for (int y = y0; y < y1; y++) {
                for (int x = x0; x < x1; x++) {
                    int dx = x < x0 + r ? x0 + r - x : x >= x1 - r ? x - (x1 - r - 1) : 0;
                    int dy = y < y0 + r ? y0 + r - y : y >= y1 - r ? y - (y1 - r - 1) : 0;
                    if (dx * dx + dy * dy <= r * r) set(x, y, c);
                }
            }
        }

        byte[] png() {
            return Images.png(w, h, px);
        }
    }

    static int mix(int a, int b, double t) {
        int r = (int) (((a >> 16) & 255) * (1 - t) + ((b >> 16) & 255) * t);
        int g = (int) (((a >> 8) & 255) * (1 - t) + ((b >> 8) & 255) * t);
        int bl = (int) ((a & 255) * (1 - t) + (b & 255) * t);
        return (r << 16) | (g << 8) | bl;
    }

    /** A pleasant colour picked from the name. */
    static int colour(String name, int salt) {
        int[] palette = {0x2F7BFF, 0x13C2C2, 0x52C41A, 0xFA8C16, 0xEB2F96, 0x722ED1, 0xF5222D, 0x1890FF, 0xFAAD14, 0x2FC25B};
        return palette[(Api.hash(name) / (salt + 1) + salt) % palette.length];
    }

    /** Image for GET img/<kind>/<name>.png; null for an unknown kind. */
    static byte[] forPath(String kind, String name) {
        return CACHE.computeIfAbsent(kind + "/" + name, k -> draw(kind, name));
    }

    private static byte[] draw(String kind, String name) {
        int c1 = colour(name, 0);
        int c2 = colour(name, 3);
        switch (kind) {
            case "icon":
            case "menu": {
                Canvas c = new Canvas(96, 96, 0xFFFFFF);
                c.roundRect(6, 6, 90, 90, 22, name.endsWith("-on") ? 0x2F7BFF : c1);
                c.ellipse(48, 48, 20, 20, 0xFFFFFF);
                c.ellipse(48, 48, 10, 10, mix(c1, 0xFFFFFF, 0.4));
                return c.png();
            }
            case "marker": {
                Canvas c = new Canvas(48, 64, 0xFFFFFF);
                c.ellipse(24, 22, 20, 20, c1);
                for (int y = 30; y < 62; y++) {
                    int half = (62 - y) / 2;
                    for (int x = 24 - half; x <= 24 + half; x++) c.set(x, y, c1);
                }
                c.ellipse(24, 22, 8, 8, 0xFFFFFF);
                return c.png();
            }
            case "avatar": {
                Canvas c = new Canvas(160, 160, mix(c1, 0xFFFFFF, 0.75));
                c.ellipse(80, 62, 30, 32, c1);
                c.ellipse(80, 160, 62, 52, c1);
                return c.png();
            }
            case "banner":
            case "news": {
                int w = 750, h = 300;
                if (name.startsWith("start")) { w = 720; h = 1280; }
                else if (name.startsWith("home-bg")) { h = 436; }
                else if (name.startsWith("ad-")) { h = 188; }
                else if (name.startsWith("lic-")) { w = 686; h = 400; }
                else if (kind.equals("news")) { w = 360; h = 240; }
                Canvas c = new Canvas(w, h, c1);
                c.gradient(c1, c2);
                c.ellipse(w * 0.8, h * 0.3, h * 0.35, h * 0.35, mix(c2, 0xFFFFFF, 0.3));
                c.ellipse(w * 0.2, h * 0.85, h * 0.25, h * 0.25, mix(c1, 0xFFFFFF, 0.25));
                c.roundRect(w / 12, h / 3, w / 2, h / 3 + Math.max(8, h / 12), Math.max(3, h / 30), 0xFFFFFF);
                return c.png();
            }
            default:
                return null;
        }
    }

    /** The photo on the electronic ID card: light background with a head-and-shoulders figure. */
    static byte[] idPhoto(String idNumber, String sex) {
        return CACHE.computeIfAbsent("id/" + idNumber, k -> {
            Canvas c = new Canvas(179, 220, 0xE6F0FA);
            int skin = 0xF1C9A5;
            int cloth = "女".equals(sex) ? 0x8C4A6B : 0x2E3A59;
            c.ellipse(89.5, 232, 80, 62, cloth);
            c.roundRect(78, 120, 102, 178, 6, skin);
            c.ellipse(89.5, 92, 36, 46, skin);
            c.ellipse(89.5, 60, 40, 24, 0x2B2B2B);
            if ("女".equals(sex)) {
                c.ellipse(55, 105, 12, 40, 0x2B2B2B);
                c.ellipse(124, 105, 12, 40, 0x2B2B2B);
            }
            c.ellipse(76, 92, 4, 3, 0x2B2B2B);
            c.ellipse(103, 92, 4, 3, 0x2B2B2B);
            c.roundRect(80, 114, 99, 118, 2, 0xB5534A);
            return c.png();
        });
    }

    static byte[] png(int w, int h, int[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater(6))) {
                byte[] row = new byte[1 + w * 3];
                for (int y = 0; y < h; y++) {
                    row[0] = 0;
                    for (int x = 0; x < w; x++) {
                        int p = rgb[y * w + x];
                        row[1 + x * 3] = (byte) (p >> 16);
                        row[2 + x * 3] = (byte) (p >> 8);
                        row[3 + x * 3] = (byte) p;
                    }
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** The update package offered by the version check: a zip with a manifest naming the version. */
    static byte[] apk(String fileName, String version) {
        byte[] icon = forPath("icon", "app");
        return CACHE.computeIfAbsent("apk/" + fileName, k -> {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bos)) {
                    zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                    zip.write(("Manifest-Version: 1.0\r\nCreated-By: replacement server\r\nVersion-Name: " + version + "\r\n\r\n")
                            .getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                    zip.putNextEntry(new ZipEntry("assets/version.txt"));
                    zip.write(version.getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                    zip.putNextEntry(new ZipEntry("res/drawable/icon.png"));
                    zip.write(icon);
                    zip.closeEntry();
                }
                return bos.toByteArray();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** A minimal MP4 header (ftyp + free boxes) for the news video URLs; the video renderer is a stand-in. */
    static byte[] mp4() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            DataOutputStream d = new DataOutputStream(out);
            d.writeInt(24);
            d.write("ftypisom".getBytes(StandardCharsets.US_ASCII));
            d.writeInt(0x200);
            d.write("isommp41".getBytes(StandardCharsets.US_ASCII));
            d.writeInt(8);
            d.write("free".getBytes(StandardCharsets.US_ASCII));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
