/*
 * Loads a sprite sheet and steps through its frames. The constructor parses one line of
 * space-separated integers into header and loads the image. setAction picks a row and restarts at
 * frame 0, update advances the frame in a cycle, and paint cuts the current cell out of the sheet.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 动画精灵: .sprite 文件一行数字 "帧宽 帧高 原点x 原点y 各动作帧数...", .png 每行一个动作, 每列一帧.
 */
public final class AnimSprite {

    private Image image;

    private int[] header;

    private int action = 0;

    private int frame = 0;

    AnimSprite(String spritePath, String pngPath) {
        try {
            String line = DrawUtil.readSayFile(spritePath, 0).trim();
            // The field count is the number of spaces plus one, so fields must be separated by
            // single spaces. For example, "16 24 8 20 4 6" has five spaces and therefore six
            // fields.
            int count = 1;
            for (int i = 0; i < line.length(); i++) {
                if (line.charAt(i) == ' ') {
                    count++;
                }
            }
            header = new int[count];
            int start = 0;
            for (int i = 0; i < count; i++) {
                int end = line.indexOf(' ', start);
                // The last field has no space after it, so end is -1 and the field runs to the end
                // of the line.
                header[i] = Integer.parseInt(line.substring(start, end < 0 ? line.length() : end));
                start = end + 1;
            }
            image = Image.createImage(pngPath);
        } catch (Exception e) {
            System.out.println("精灵读取出错" + spritePath + e);
        }
    }

    public final void setAction(int a) {
        action = a;
        frame = 0;
    }

    public final void update() {
        if (header != null) {
            // header[4 + action] is that row's frame count. With 4 frames, the frame goes 0, 1, 2,
            // 3, 0.
            frame = (frame + 1) % header[4 + action];
        }
    }

    /** (x, y) 为精灵原点所在位置. */
    public final void paint(Graphics g, int x, int y) {
        if (image != null) {
            // Cell (frame, action) starts frame*header[0] pixels across and action*header[1]
            // pixels down. Subtracting header[2] and header[3] places the sprite's origin at (x,
            // y).
            g.drawRegion(image, frame * header[0], action * header[1], header[0], header[1], 0,
                    x - header[2], y - header[3], Graphics.TOP | Graphics.LEFT);
        }
    }
}
