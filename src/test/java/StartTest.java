import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest extends MenuTestBase {

    /** The MIDlet shows the menu; Back leaves it for the blank field, the left soft key reopens it. */
    @Test
    public void menuOpensClosesAndReopens() throws Exception {
        press(OK);
        assertTrue(render().has(hero.getMaxHp(0) + "/" + hero.getMaxHp(0)));
        press(BACK, BACK);
        assertNull(menu());
        assertEquals(11, canvas.state);
        assertEquals(0, render().texts.size());
        synchronized (canvas) {
            MainCanvas.keyAlt = true;
        }
        while (MainCanvas.keyAlt) {
            Thread.sleep(10);
        }
        assertNotNull(menu());
    }
}
