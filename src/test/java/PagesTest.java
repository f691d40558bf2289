/*
 * Checks what the menu draws through the shared headless canvas: the main list sliding in and
 * wrapping, messages and popups, the info page's chapter text and technique list, and the guide's
 * character and achievement pages. Most checks read the Recorder's "text@x,y#color" strings or
 * image positions. A highlighted popup row is found by reading a pixel of a real painted frame
 * instead. Tests that need another chapter call reopen so a new menu is built. The @After method
 * puts back the technique arrays that infoShowsChapterTextAndTechniques overwrites on the static
 * canvas.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

/** The main list, messages and popups, and the info and guide pages. */
public class PagesTest extends MenuTestBase {

    /** Puts back the technique list and techniques as the canvas builds them. */
    @After
    public void restoreTechniques() {
        // The canvas is static and shared by every test in the run, so without this reset the
        // swapped techniques would carry into later tests. Technique i becomes Attribute(37 + i,
        // -1), and list row i holds the single index i.
        synchronized (canvas) {
            canvas.techniqueList = new int[6][1];
            for (int i = 0; i < 6; i++) {
                canvas.techniques[i] = new Attribute(37 + i, -1);
                canvas.techniqueList[i][0] = i;
            }
        }
    }

    /** Closes the menu and lets the soft key open a new one, built for the given chapter. */
    void reopen(int chapter) throws Exception {
        // These are the same steps as in startGame but without a new Hero, so levels set before
        // the call survive into the rebuilt menu.
        synchronized (canvas) {
            canvas.chapter = chapter;
            canvas.back(0);
            MainCanvas.keyAlt = true;
        }
        // Waits, as startGame does, until keyAlt is cleared before the test goes on to press keys.
        while (MainCanvas.keyAlt) {
            Thread.sleep(10);
        }
    }

    /** Main-list entries drawn: a button at x 10, or x 30 when selected. */
    static int entries(Recorder r) {
        // Rows sit at y = 60 + 25 * i, so row 0 is at y 60 and row 7 at y 235. A row counts once
        // whether it is drawn at x 10 or x 30.
        int n = 0;
        for (int i = 0; i < 8; i++) {
            n += r.images.contains("10," + (60 + i * 25)) || r.images.contains("30," + (60 + i * 25)) ? 1 : 0;
        }
        return n;
    }

    /**
     * Renders a MenuScreen directly rather than the canvas, on a 240x320 image of the same size
     * that render() uses.
     */
    static Recorder paint(MenuScreen m) {
        Recorder r = new Recorder(Image.createImage(240, 320).getGraphics());
        m.render(r);
        return r;
    }

    /** Runs one update of m with the key held, as press does for the canvas's menu. */
    static void step(MenuScreen m, int key) {
        // Takes no lock itself, so the caller must already hold the canvas lock.
        canvas.keyPressed(key);
        m.update();
        MainCanvas.consumeKey();
    }

    /** A freshly built menu, held under the canvas lock so the canvas loop cannot advance it. */
    @Test
    public void mainListSlidesInAndWraps() throws Exception {
        synchronized (canvas) {
            MenuScreen m = new MenuScreen(canvas);
            // Nothing is drawn before the first update, and each update may only add rows, never
            // take any away.
            int last = entries(paint(m));
            assertEquals(0, last);
            for (int i = 0; i < 12; i++) {
                m.update();
                int n = entries(paint(m));
                assertTrue(n >= last);
                last = n;
                // After two updates exactly one row is drawn, at y 235 (row 7), so the rows appear
                // from the bottom up.
                if (i == 1) {
                    assertEquals(1, n);
                    assertTrue(paint(m).images.contains("10,235"));
                }
                // This check comes after eleven updates.
                if (i == 10) { // all drawn, the selection not yet moved out
                    assertEquals(8, n);
                    assertTrue(paint(m).images.contains("10,60"));
                }
            }
            // After twelve updates row 0 has moved out to x 30 as the selection.
            Recorder r = paint(m);
            assertEquals(8, entries(r));
            assertTrue(r.images.contains("30,60"));
            assertFalse(r.images.contains("10,60"));
            // UP from row 0 wraps to row 7 (y 235) and row 0 returns to x 10. DOWN from row 7 then
            // wraps back to row 0.
            step(m, UP);
            r = paint(m);
            assertTrue(r.images.contains("30,235"));
            assertTrue(r.images.contains("10,60"));
            step(m, DOWN);
            assertTrue(paint(m).images.contains("30,60"));
        }
    }

    /** The pixel at (x, y) of a fresh frame. */
    int pixel(int x, int y) {
        // Paints a real frame rather than reading the Recorder, because the highlight is not a
        // drawn string. The mask drops the alpha byte.
        Image img = Image.createImage(240, 320);
        synchronized (canvas) {
            canvas.paint(new Recorder(img.getGraphics()));
        }
        int[] rgb = new int[1];
        img.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** The option drawn highlighted in the open popup. */
    int chosen(String[] options) {
        // Each option's text is drawn at x 84. Its y is cut from "text@84,y#color", and the pixel
        // at (78, y + 2) is compared with the highlight colour 0xffe080. The assert allows at most
        // one row to be highlighted.
        Recorder r = render();
        int found = -1;
        for (int i = 0; i < options.length; i++) {
            String s = r.find(options[i] + "@84,");
            int y = Integer.parseInt(s.substring(s.indexOf(',') + 1, s.indexOf('#')));
            if (pixel(78, y + 2) == 0xffe080) {
                assertEquals(-1, found);
                found = i;
            }
        }
        return found;
    }

    @Test
    public void messagesCloseWithOkOrAltAndPopupsMoveTheChoice() throws Exception {
        String leader = "\u4e3b\u89d2\u4e0d\u80fd\u79bb\u5f00\u961f\u4f0d";
        open(6);
        // Entry 6 is the party page.
        press(OK); // the leader cannot leave the party
        Recorder r = render();
        // The message is drawn at 30,140 while the page behind it still shows role 0's HP at
        // 156,63.
        assertTrue(r.has(leader + "@30,140"));
        assertTrue(r.has(hero.getHp(0) + "/" + hero.getMaxHp(0) + "@156,63"));
        // BACK and DOWN leave the message open. Only OK or ALT close it.
        press(BACK, DOWN);
        assertTrue(render().has(leader));
        press(OK);
        assertFalse(render().has(leader));
        // ALT on role 0 is refused the same way and brings the message back.
        press(ALT);
        assertTrue(render().has(leader));
        press(ALT);
        assertFalse(render().has(leader));

        press(BACK);
        // One item with id 0 gives entry 4 something to open a popup on.
        hero.inventory.addItem(0, 1);
        open(4);
        // NEXT, OK, OK opens the three-option popup, whose last option is cancel.
        press(NEXT, OK, OK);
        String[] options = {"\u4f7f\u7528", "\u51fa\u552e", "\u53d6\u6d88"};
        assertEquals(0, chosen(options));
        press(DOWN);
        assertEquals(1, chosen(options));
        // From row 1, two DOWNs stop at row 2, and from row 1, two UPs stop at row 0. The popup
        // stops at its ends instead of wrapping.
        press(DOWN, DOWN);
        assertEquals(2, chosen(options));
        press(UP);
        assertEquals(1, chosen(options));
        press(UP, UP);
        assertEquals(0, chosen(options));
        press(DOWN, DOWN, OK); // cancel
        assertFalse(render().has(options[2]));
        // Cancel closes the popup and leaves money at 0.
        assertEquals(0, hero.money);
    }

    @Test
    public void infoShowsChapterTextAndTechniques() throws Exception {
        // Chapter 3 is set, and entry 5 is the info page.
        reopen(3);
        open(5);
        BufferedReader in = new BufferedReader(
                new InputStreamReader(getClass().getResourceAsStream("/say/127.say"), "UTF-8"));
        // The third line of /say/127.say is the text the page shows for chapter 3.
        in.readLine();
        in.readLine();
        String chapter3 = in.readLine();
        Recorder r = render();
        StringBuffer text = new StringBuffer();
        // Lines drawn at x 20, y 40 + 30 * i are joined in order. Each line must be at most 180 px
        // wide in the default font, and together they must rebuild the chapter line.
        for (int i = 0; r.find("@20," + (40 + i * 30) + "#") != null; i++) {
            String s = r.find("@20," + (40 + i * 30) + "#");
            String line = s.substring(0, s.indexOf('@'));
            assertTrue(Font.getDefaultFont().stringWidth(line) <= 180);
            text.append(line);
        }
        assertEquals(chapter3, text.toString());
        // The text must wrap onto at least two lines.
        assertTrue(r.find("@20,70#") != null);

        // The list now has three rows that point at techniques 4, 1 and 2. Technique 1 is set to
        // level 0, and technique 2 is replaced by a locked Attribute(4, -1).
        canvas.techniqueList = new int[][]{{4}, {1}, {2}};
        canvas.techniques[1].level = 0;
        canvas.techniques[1].refresh();
        canvas.techniques[2] = new Attribute(4, -1); // a locked one with a text
        press(NEXT);
        r = render();
        // The colours separate the three cases: the selected row is ff0000, technique 1 at level 0
        // is ff00 (0x00ff00), and the locked one is 0 (black).
        assertEquals(canvas.techniques[4].name + "@20,40#ff0000", r.find(canvas.techniques[4].name + "@"));
        assertEquals(canvas.techniques[1].name + "@20,65#ff00", r.find(canvas.techniques[1].name + "@"));
        assertEquals(canvas.techniques[2].name + "@20,90#0", r.find(canvas.techniques[2].name + "@"));
        // Only three rows exist, so nothing is drawn at y 115.
        assertFalse(r.has("@20,115"));
        assertTrue(r.has(canvas.techniques[4].summary + "\u3002@19,247"));
        // After three DOWN presses the third row is the selected one.
        press(DOWN, DOWN, DOWN);
        r = render();
        assertEquals(canvas.techniques[2].name + "@20,90#ff0000", r.find(canvas.techniques[2].name + "@"));
        String expected = canvas.techniques[2].summary + "\u3002" + canvas.techniqueText(2);
        assertTrue(canvas.techniqueText(2).length() > 0);
        text = new StringBuffer();
        // The description is drawn at x 19 from y 247 down. Its lines are joined in order and must
        // equal the summary, a fixed character, then techniqueText(2).
        for (int i = 0; i < r.texts.size(); i++) {
            String s = (String) r.texts.elementAt(i);
            if (s.indexOf("@19,") > 0 && Integer.parseInt(s.substring(s.indexOf(',') + 1, s.indexOf('#'))) >= 247) {
                text.append(s.substring(0, s.indexOf('@')));
            }
        }
        assertEquals(expected, text.toString());
    }

    @Test
    public void guideWalksCharactersAndAchievements() throws Exception {
        // Role 0 is put at level 20, and chapter 4 is set before entry 7, the guide, is opened.
        hero.setLevel(0, 20);
        reopen(4);
        open(7);
        assertTrue(render().has(GameData.getCharacterInfo(0)[0] + "@50,60"));
        press(DOWN);
        assertTrue(render().has(GameData.getCharacterInfo(1)[0] + "@50,60"));
        // Thirty-six DOWN presses in all land on character 29, and one UP goes to 28, so the list
        // stops at character 29 rather than wrapping.
        for (int i = 0; i < 35; i++) {
            press(DOWN);
        }
        Recorder r = render();
        assertTrue(r.has(GameData.getCharacterInfo(29)[0] + "@50,60"));
        assertTrue(r.has("@19,247"));
        press(UP);
        assertTrue(render().has(GameData.getCharacterInfo(28)[0] + "@50,60"));

        press(NEXT);
        r = render();
        // Achievement rows are at x 64, y 44 + 25 * i. Achievement 0 is shown by name, row 1 is
        // not earned and shows "???", and row 5 is at y 169.
        assertTrue(r.has(GameData.getAchievement(0)[0] + "@64,44"));
        assertTrue(r.has("???@64,69"));
        assertTrue(r.has(GameData.getAchievement(5)[0] + "@64,169"));
        assertTrue(r.has(GameData.getAchievement(0)[1] + "@19,247"));
        // After nine DOWN presses the list has scrolled by two rows: achievement 5 moves from y
        // 169 to y 119. Row 7 lands at y 169 and still shows "???", yet its description is shown
        // at 19,247.
        for (int i = 0; i < 9; i++) {
            press(DOWN);
        }
        r = render();
        assertFalse(r.has(GameData.getAchievement(0)[0]));
        assertTrue(r.has(GameData.getAchievement(5)[0] + "@64,119"));
        assertTrue(r.has("???@64,169"));
        assertTrue(r.has(GameData.getAchievement(7)[1] + "@19,247"));
    }
}
