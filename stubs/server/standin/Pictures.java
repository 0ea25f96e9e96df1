/*
 * Image work of the server stand-in (javax.imageio, java.awt): decoding the photos that the app
 * uploads, finding their background from the border pixels, cutting them to a spec's pixels,
 * putting the subject on another background, and laying copies out on a print sheet.
 */
package standin;

import com.braviro.FaceStats;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

final class Pictures {
    /** Distance in RGB below which a pixel counts as background. */
    private static final double BACKGROUND_DISTANCE = 60;

    private Pictures() {
    }

    /** The image in an upload's Base64 text, or null when it is not an image. */
    static BufferedImage decode(byte[] bytes) throws IOException {
        return bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
    }

    static byte[] base64(String text) {
        try {
            return text == null ? null : Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** "jpg" or "png" from the file's first bytes, or "" for anything else. */
    static String format(byte[] bytes) {
        if (bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
            return "jpg";
        }
        if (bytes.length > 4 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            return "png";
        }
        return "";
    }

    static BufferedImage solid(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return image;
    }

    static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static byte[] jpeg(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(rgb(image), "jpg", out);
        return out.toByteArray();
    }

    private static BufferedImage rgb(BufferedImage image) {
        if (image.getType() == BufferedImage.TYPE_INT_RGB) {
            return image;
        }
        BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = copy.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return copy;
    }

    static FaceStats faces(BufferedImage image) {
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        return new FaceStats(pixels, image.getWidth(), image.getHeight());
    }

    /** The border where background shows: the top row and the upper two thirds of both sides. */
    static java.util.List<Color> border(BufferedImage image) {
        java.util.List<Color> pixels = new java.util.ArrayList<>();
        for (int x = 0; x < image.getWidth(); x++) {
            pixels.add(new Color(image.getRGB(x, 0)));
        }
        for (int y = 1; y < image.getHeight() * 2 / 3; y++) {
            pixels.add(new Color(image.getRGB(0, y)));
            pixels.add(new Color(image.getRGB(image.getWidth() - 1, y)));
        }
        return pixels;
    }

    /** The mean colour of the border. */
    static Color background(BufferedImage image) {
        long r = 0;
        long g = 0;
        long b = 0;
        java.util.List<Color> border = border(image);
        for (Color c : border) {
            r += c.getRed();
            g += c.getGreen();
            b += c.getBlue();
        }
        int n = border.size();
        return new Color((int) (r / n), (int) (g / n), (int) (b / n));
    }

    static double distance(Color a, Color b) {
        int dr = a.getRed() - b.getRed();
        int dg = a.getGreen() - b.getGreen();
        int db = a.getBlue() - b.getBlue();
        return Math.sqrt(dr * dr + dg * dg + db * db);
    }

    static boolean near(Color a, Color b) {
        return distance(a, b) < BACKGROUND_DISTANCE;
    }

    /** Cuts the largest centred part with the target's aspect and scales it to width x height. */
    static BufferedImage cut(BufferedImage image, int width, int height) {
        double scale = Math.max((double) width / image.getWidth(), (double) height / image.getHeight());
        int cropW = (int) Math.round(width / scale);
        int cropH = (int) Math.round(height / scale);
        int x = Math.max(0, (image.getWidth() - cropW) / 2);
        int y = Math.max(0, (image.getHeight() - cropH) / 2);
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, x, y, x + Math.min(cropW, image.getWidth()), y + Math.min(cropH, image.getHeight()), null);
        g.dispose();
        return out;
    }

    /** The image with every pixel near its background colour painted in the new colour. */
    static BufferedImage onBackground(BufferedImage image, Color newBackground) {
        Color old = background(image);
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                Color c = new Color(image.getRGB(x, y));
                out.setRGB(x, y, near(c, old) ? newBackground.getRGB() : c.getRGB());
            }
        }
        return out;
    }

    /** Eight copies, four by two with gaps, on a white 6-inch sheet (1800 x 1200 px). */
    static BufferedImage printSheet(BufferedImage photo) {
        BufferedImage sheet = solid(1800, 1200, Color.WHITE);
        int cellW = 1800 / 4;
        int cellH = 1200 / 2;
        double scale = Math.min((cellW - 40) / (double) photo.getWidth(), (cellH - 40) / (double) photo.getHeight());
        int w = (int) (photo.getWidth() * scale);
        int h = (int) (photo.getHeight() * scale);
        Graphics2D g = sheet.createGraphics();
        for (int i = 0; i < 8; i++) {
            int x = (i % 4) * cellW + (cellW - w) / 2;
            int y = (i / 4) * cellH + (cellH - h) / 2;
            g.drawImage(photo, x, y, w, h, null);
        }
        g.dispose();
        return sheet;
    }
}
