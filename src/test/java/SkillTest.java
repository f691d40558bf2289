/*
 * Sets role 0's level and potential directly on hero between key presses, then checks the refusal
 * messages, the level and potential counters and the wrapped description text that the pages draw.
 * The guide's achievement list is checked before and after, because maxing a skill earns
 * achievement 1. shows matches a string at an exact position, and text joins every drawn string.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Skills page (entry 2) and formation page (entry 3). */
public class SkillTest extends MenuTestBase {

    static final String NO_POINTS = "\u6f5c\u80fd\u70b9\u4e0d\u591f", LOW_LEVEL = "\u672a\u8fbe\u5230\u53ef\u5b66\u4e60\u7b49\u7ea7",
            AT_MAX = "\u5df2\u8fbe\u5230\u6700\u5927\u7b49\u7ea7", LEARNED = "\u5df2\u9886\u609f",
            UNLEARNED = "\u672a\u9886\u609f", LOCKED = "\u8fd8\u672a\u5f97\u5230\u6b64\u9635\u6cd5";

    /** Role 0 learns its second skill past two refusals, raises it to max, and earns achievement 1. */
    @Test
    public void learnUpgradeToMaxAndEarnAchievement() throws Exception {
        // Before the skill is maxed, achievement 1's row at 64,69 is still hidden.
        open(7);
        press(NEXT);
        assertTrue(shows(render(), "???", 64, 69));
        press(BACK);
        hero.changeLevel(0, 4, 0);
        open(2);
        // With level 4 and 0 potential, trying to learn the second skill is refused for points.
        // Its level reads 0 at 154,152, and the text includes its describeTechnique string, a
        // level-5 requirement and 50%.
        press(DOWN, OK);
        Recorder r = render();
        assertTrue(r.has(NO_POINTS));
        assertTrue(shows(r, "0", 154, 152));
        String text = text(r);
        assertTrue(text.contains(GameData.describeTechnique(hero.attributes[0][1])));
        assertTrue(text.contains("5\u7ea7\u53ef\u5b66\u4e60") && text.contains("50%"));
        // With potential 7 but still level 4, the refusal turns into LOW_LEVEL.
        hero.changeLevel(0, 4, 7);
        press(OK, OK);
        r = render();
        assertTrue(r.has(LOW_LEVEL) && !r.has(NO_POINTS));
        // At level 5 the skill is learned: its level goes to 1 and potential at 188,73 drops from
        // 7 to 6.
        hero.changeLevel(0, 5, 7);
        press(OK, OK);
        r = render();
        assertTrue(shows(r, "1", 154, 152));
        assertTrue(shows(r, "6", 188, 73));
        press(OK);
        r = render();
        assertTrue(shows(r, "2", 154, 152));
        assertTrue(text(r).contains("52%"));
        // Four more OKs bring the level to 6 without AT_MAX. The next OK is refused with AT_MAX,
        // the level stays 6 and potential stays 1.
        press(OK, OK, OK, OK);
        assertFalse(render().has(AT_MAX));
        press(OK);
        r = render();
        assertTrue(r.has(AT_MAX));
        assertTrue(shows(r, "6", 154, 152));
        assertTrue(shows(r, "1", 188, 73));
        press(OK, BACK);
        open(7);
        press(NEXT);
        r = render();
        assertTrue(shows(r, GameData.getAchievement(1)[0], 64, 69));
        assertTrue(shows(r, "???", 64, 94));
    }

    /** At level 10 two formations are open; choosing one puts it in use, a locked one is refused. */
    @Test
    public void formationsOpenEveryTenLevels() throws Exception {
        // At level 10 two formations are open. formationPower 7 is the first number of the "7/60"
        // shown beside the formation in use.
        hero.changeLevel(0, 10, 0);
        hero.formationPower = 7;
        open(3);
        Recorder r = render();
        assertTrue(shows(r, LEARNED, 124, 44) && shows(r, LEARNED, 124, 69) && shows(r, UNLEARNED, 124, 94));
        assertTrue(shows(r, hero.formations[0].name, 80, 10) && shows(r, "7/60", 185, 10));
        // Choosing formation 1 puts its name in the title at 80,10 and changes the figure to
        // "7/50".
        press(DOWN, OK);
        r = render();
        assertTrue(shows(r, hero.formations[1].name, 80, 10) && shows(r, "7/50", 185, 10));
        press(DOWN, OK);
        r = render();
        assertTrue(r.has(LOCKED));
        assertTrue(shows(r, hero.formations[1].name, 80, 10));
    }

    /** Whether s was drawn exactly at (x, y). */
    static boolean shows(Recorder r, String s, int x, int y) {
        for (int i = 0; i < r.texts.size(); i++) {
            // The prefix ends at "#", so the position must match exactly while any colour is
            // accepted.
            if (((String) r.texts.elementAt(i)).startsWith(s + "@" + x + "," + y + "#")) {
                return true;
            }
        }
        return false;
    }

    /** All drawn text in order, so wrapped lines join up again. */
    static String text(Recorder r) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < r.texts.size(); i++) {
            String s = (String) r.texts.elementAt(i);
            // The cut is at lastIndexOf('@'), so an '@' inside the drawn text is kept.
            b.append(s, 0, s.lastIndexOf('@'));
        }
        return b.toString();
    }
}
