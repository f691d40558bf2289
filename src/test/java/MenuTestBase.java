import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts MainMidlet once in MicroEmulator's headless host and drives its canvas: a key press runs
 * one menu update under the canvas lock, as the canvas loop does, and a render is recorded.
 */
public abstract class MenuTestBase {

    static MainCanvas canvas;

    static final int UP = -1, DOWN = -2, PREV = -3, NEXT = -4, OK = -5, ALT = -6, BACK = -7, ROLE_LEFT = 49,
            ROLE_RIGHT = 51;

    Hero hero;

    @Before
    public void startGame() throws Exception {
        if (canvas == null) {
            Headless.main(new String[]{"--appclassloader", "system", "MainMidlet"});
            for (int i = 0; i < 100 && !(current() instanceof MainCanvas); i++) {
                Thread.sleep(50);
            }
            canvas = (MainCanvas) current();
        }
        // A new game, with the menu open on its main list, for every test.
        synchronized (canvas) {
            canvas.hero = new Hero();
            canvas.chapter = 1;
            canvas.back(0);
            MainCanvas.keyAlt = true;
        }
        while (MainCanvas.keyAlt) {
            Thread.sleep(10);
        }
        hero = canvas.hero;
    }

    private static Object current() {
        return MIDletBridge.getCurrentMIDlet() == null ? null
                : Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    /** Presses each key in turn; each is handled by one menu update, as the loop would. */
    void press(int... keys) throws Exception {
        for (int key : keys) {
            synchronized (canvas) {
                canvas.keyPressed(key);
                menu().update();
                MainCanvas.consumeKey();
            }
        }
    }

    MenuScreen menu() throws Exception {
        java.lang.reflect.Field f = MainCanvas.class.getDeclaredField("menu");
        f.setAccessible(true);
        return (MenuScreen) f.get(canvas);
    }

    /** Opens main-list entry n (0 status .. 7 guide). */
    void open(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            press(DOWN);
        }
        press(OK);
    }

    /** Paints the canvas and returns what was drawn. */
    Recorder render() {
        Image img = Image.createImage(240, 320);
        Recorder r = new Recorder(img.getGraphics());
        synchronized (canvas) {
            canvas.paint(r);
        }
        return r;
    }

    /** Records the strings drawn, with their colour, over a real image's Graphics. */
    static final class Recorder extends Graphics {
        final Graphics g;
        final Vector texts = new Vector();
        final Vector images = new Vector();
        int color;

        Recorder(Graphics g) {
            this.g = g;
        }

        boolean has(String s) {
            return find(s) != null;
        }

        /** The first drawn string that contains s, as "text@x,y#color". */
        String find(String s) {
            for (int i = 0; i < texts.size(); i++) {
                if (((String) texts.elementAt(i)).indexOf(s) >= 0) {
                    return (String) texts.elementAt(i);
                }
            }
            return null;
        }

        public void drawString(String s, int x, int y, int anchor) {
            texts.addElement(s + "@" + x + "," + y + "#" + Integer.toHexString(color));
            g.drawString(s, x, y, anchor);
        }

        public void drawImage(Image img, int x, int y, int anchor) {
            images.addElement(x + "," + y);
            g.drawImage(img, x, y, anchor);
        }

        public void drawRegion(Image img, int sx, int sy, int w, int h, int t, int x, int y, int a) {
            images.addElement(x + "," + y);
            g.drawRegion(img, sx, sy, w, h, t, x, y, a);
        }

        public void setColor(int c) {
            color = c;
            g.setColor(c);
        }

        public Font getFont() {
            return g.getFont();
        }

        public void setFont(Font f) {
            g.setFont(f);
        }

        public void setClip(int x, int y, int w, int h) {
            g.setClip(x, y, w, h);
        }

        public void fillRect(int x, int y, int w, int h) {
            g.fillRect(x, y, w, h);
        }

        public void drawRect(int x, int y, int w, int h) {
            g.drawRect(x, y, w, h);
        }

        public void drawLine(int x1, int y1, int x2, int y2) {
            g.drawLine(x1, y1, x2, y2);
        }
    }
}
