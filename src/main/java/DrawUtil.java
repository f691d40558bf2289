/*
 * Static drawing and text helpers used by the canvas and menus. They draw plain, boxed and
 * outlined text, draw a cell from a horizontal strip image, and draw a region only when the source
 * rectangle lies inside the image. They also give random integers from one shared Random, read one
 * line of a UTF-8 resource, and wrap text to lines that fit a pixel width.
 */
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 绘图与文本工具: 文字、图块、裁剪、横幅、随机数与说明文件.
 */
public final class DrawUtil {

    private static final Random random = new Random();

    public static void drawText(Graphics g, String s, int color, int x, int y) {
        g.setColor(color);
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /** 深色底上的文字. */
    public static void drawLabel(Graphics g, String s, int color, int x, int y) {
        Font f = g.getFont();
        g.setColor(0x402010);
        g.fillRect(x - 1, y, f.stringWidth(s) + 2, f.getHeight());
        drawText(g, s, color, x, y);
    }

    /** 画横排方块图中的第 index 块, 块宽等于图高. */
    public static void drawTile(Graphics g, Image img, byte index, int x, int y) {
        int size = img.getHeight();
        // Cell index starts at index*size. For example, a 16-pixel-high strip draws cell 3 from x
        // 48.
        drawClipped(g, img, x, y, index * size, 0, size, size, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawClipped(Graphics g, Image img, int x, int y, int srcX, int srcY,
                                   int w, int h, int anchor) {
        // A source rectangle that reaches past the image's right or bottom edge is skipped instead
        // of being passed to drawRegion, which throws on such a region.
        if (srcX + w <= img.getWidth() && srcY + h <= img.getHeight()) {
            g.drawRegion(img, srcX, srcY, w, h, 0, x, y, anchor);
        }
    }

    /** 描边文字: color 为边, fill 为字. */
    public static void drawBanner(Graphics g, String s, int x, int y, int color, int fill, int anchor) {
        g.setColor(color);
        g.drawString(s, x - 1, y, anchor);
        g.drawString(s, x + 1, y, anchor);
        g.drawString(s, x, y - 1, anchor);
        g.drawString(s, x, y + 1, anchor);
        g.setColor(fill);
        g.drawString(s, x, y, anchor);
    }

    /** min 到 max 之间的整数, 含两端. */
    public static int randomInt(int min, int max) {
        // >>> 1 clears the sign bit, so the remainder is never negative. For example, min 2 and
        // max 5 give 2 plus a value in 0..3.
        return min + (random.nextInt() >>> 1) % (max - min + 1);
    }

    /** UTF-8 文本文件的第 section 行. */
    public static String readSayFile(String path, int section) throws Exception {
        InputStream in = DrawUtil.class.getResourceAsStream(path);
        byte[] buf = new byte[in.available()];
        int n = 0;
        while (n < buf.length) {
            // The buffer is sized by available(), and reads repeat until it is full.
            n += in.read(buf, n, buf.length - n);
        }
        in.close();
        String text = new String(buf, "UTF-8");
        int start = 0;
        for (int i = 0; i < section; i++) {
            // Each pass skips one newline. If the text has fewer newlines than section, indexOf
            // gives -1 and start drops back to 0.
            start = text.indexOf('\n', start) + 1;
        }
        int end = text.indexOf('\n', start);
        return text.substring(start, end < 0 ? text.length() : end);
    }

    /** 按默认字体把文字折成不超过 width 像素宽的行. */
    public static String[] wrapLines(String s, int width) {
        Font f = Font.getDefaultFont();
        Vector lines = new Vector();
        int start = 0;
        for (int i = 1; i <= s.length(); i++) {
            // The line breaks before character i when the text from start through i is wider than
            // width, so each line is the longest prefix that fits. The rest is flushed when i
            // reaches the length, and an empty string gives no lines.
            if (i == s.length() || f.substringWidth(s, start, i + 1 - start) > width) {
                lines.addElement(s.substring(start, i));
                start = i;
            }
        }
        String[] out = new String[lines.size()];
        lines.copyInto(out);
        return out;
    }
}
