import static org.junit.Assert.*;

import org.junit.Test;

/** The items page (main-list entry 4): its five tabs as a player drives them. */
public class ItemsTest extends MenuTestBase {

    static final String QUEST = "\u4efb\u52a1\u7269\u54c1", REFUSED = "\u4e0d\u80fd\u4f7f\u7528",
            NO_MATERIAL = "\u6750\u6599\u4e0d\u591f";

    /** Opens the items page and enters the grid of tab t. */
    void enterTab(int t) throws Exception {
        open(4);
        for (int i = 0; i < t; i++) {
            press(NEXT);
        }
        press(OK);
    }

    int stock(int id) {
        int i = hero.inventory.findItem(id);
        return i < 0 ? 0 : hero.inventory.items[i].stock;
    }

    /** The grid pointer is drawn left of cell k. */
    String pointerAt(int k) {
        return (15 + k % 2 * 110 - canvas.targetPointer.getWidth()) + "," + (42 + 30 * (k / 2));
    }

    @Test
    public void consumablesHealReviveRefuseAndSell() throws Exception {
        hero.growTables(1);
        hero.growTables(2);
        int maxHp0 = hero.getMaxHp(0), maxMp0 = hero.getMaxMp(0), maxHp1 = hero.getMaxHp(1);
        hero.setHp(0, 1);
        hero.setHp(2, 1);
        hero.setMp(0, maxMp0 - 5);
        hero.setHp(1, 0);
        int[] ids = {0, 5, 2, 10, 13}; // one-role HP x2, one-role MP, party HP, revive, battle only
        for (int i = 0; i < ids.length; i++) {
            hero.inventory.addItem(ids[i], i == 0 ? 2 : 1);
        }
        enterTab(1);
        press(OK, OK, OK); // use item 0 on role 0
        assertEquals(1 + maxHp0 * 10 / 100 + 20, hero.getHp(0));
        assertEquals(1, stock(0));
        press(OK, OK, ROLE_RIGHT, OK); // item 0 on the fallen role 1
        assertTrue(render().has(REFUSED));
        press(OK, BACK);
        assertFalse(render().has(REFUSED));
        assertEquals(1, stock(0));
        int hp0 = hero.getHp(0);
        press(DOWN, OK, OK, OK); // party item: the living roles 0 and 2 heal
        assertEquals(hp0 + maxHp0 * 20 / 100 + 50, hero.getHp(0));
        assertEquals(1 + hero.getMaxHp(2) * 20 / 100 + 50, hero.getHp(2));
        assertEquals(0, hero.getHp(1));
        assertEquals(0, stock(2));
        press(DOWN, OK, OK, OK); // revive on role 1, still the target
        assertEquals(maxHp1 * 30 / 100, hero.getHp(1));
        assertEquals(0, stock(10));
        press(NEXT, OK, OK, ROLE_LEFT, OK); // MP item on role 0, capped at max
        assertEquals(maxMp0, hero.getMp(0));
        assertEquals(0, stock(5));
        press(NEXT, OK, OK, OK); // battle-only item
        assertTrue(render().has(REFUSED));
        assertEquals(1, stock(13));
        press(OK, BACK, OK, DOWN, OK); // sell it
        assertEquals(15, hero.money);
        assertEquals(0, stock(13));
    }

    @Test
    public void questItemsAreListedAndBrowsed() throws Exception {
        hero.inventory.addItem(-1, 2);
        hero.inventory.addItem(-2, 1);
        hero.inventory.addItem(-3, 5);
        enterTab(2);
        Recorder r = render();
        assertTrue(r.has(QUEST + "1X2@38,41"));
        assertTrue(r.has(QUEST + "2X1@148,41"));
        assertTrue(r.has(QUEST + "3X5@38,71"));
        assertTrue(r.images.contains(pointerAt(0)));
        press(NEXT);
        assertTrue(render().images.contains(pointerAt(1)));
        press(PREV, DOWN);
        assertTrue(render().images.contains(pointerAt(2)));
        press(BACK);
        assertFalse(render().images.contains(pointerAt(2)));
        press(BACK);
        assertTrue(render().images.contains("10,235")); // main list, entry 7
    }

    @Test
    public void recipesSellRefuseAndCraft() throws Exception {
        hero.inventory.addItem(37, 1); // makes gear 0 from materials 16 and 17
        hero.inventory.addItem(38, 1);
        enterTab(3);
        press(NEXT, OK, DOWN, OK); // sell recipe 38
        assertEquals(50, hero.money);
        assertEquals(0, stock(38));
        press(OK, OK); // craft view of recipe 37
        Recorder r = render();
        assertTrue(r.has("\u914d\u65b937@100,5"));
        assertTrue(r.has(GameData.materialNames[0] + "@50,85"));
        assertTrue(r.has("0/1@150,85"));
        assertTrue(r.has(GameData.materialNames[1] + "@50,115"));
        assertTrue(r.has("0/1@150,145"));
        press(OK);
        assertTrue(render().has(NO_MATERIAL));
        hero.inventory.addItem(16, 2);
        hero.inventory.addItem(17, 0); // held but out of stock
        press(OK, BACK, OK, OK);
        r = render();
        assertTrue(r.has("2/1@150,85"));
        assertTrue(r.has("0/1@150,115"));
        press(OK);
        assertTrue(render().has(NO_MATERIAL));
        hero.inventory.addItem(17, 1);
        press(OK, OK);
        assertTrue(render().has("\u80c6\u9b44\u503c\u4e0d\u591f"));
        hero.courage = 2;
        press(OK, OK);
        assertTrue(render().has("\u5408\u6210\u6210\u529f"));
        assertEquals(1, hero.inventory.equips.length);
        assertEquals(0, hero.inventory.equips[0].id);
        assertTrue(hero.inventory.equips[0].level >= 1 && hero.inventory.equips[0].level <= 5);
        assertEquals(1, stock(16));
        assertEquals(0, stock(17));
        assertEquals(0, stock(37));
        assertEquals(1, hero.courage);
    }

    @Test
    public void materialsSellForHalf() throws Exception {
        hero.inventory.addItem(18, 2); // price 30
        enterTab(4);
        press(OK, OK);
        assertEquals(15, hero.money);
        assertEquals(1, stock(18));
    }

    /** More than 12 items: the view scrolls by rows, and the cursor ends on the last item. */
    @Test
    public void gridScrollsOverMoreThanTwelveItems() throws Exception {
        for (int i = 1; i <= 15; i++) {
            hero.inventory.addItem(-i, 1);
        }
        enterTab(2);
        press(DOWN, DOWN, DOWN, DOWN, DOWN, NEXT);
        assertTrue(render().has(QUEST + "12X1@148,191"));
        press(NEXT); // past the last cell: one row down, item 13 on cell 10
        Recorder r = render();
        assertTrue(r.has(QUEST + "3X1@38,41"));
        assertTrue(r.has(QUEST + "13X1@38,191"));
        assertTrue(r.images.contains(pointerAt(10)));
        press(DOWN, DOWN); // item 15, the last; more Down does nothing
        r = render();
        assertTrue(r.has(QUEST + "15X1@38,191"));
        assertFalse(r.has("@148,191"));
        assertTrue(r.images.contains(pointerAt(10)));
        press(UP, UP, UP, UP, UP, UP);
        assertTrue(render().has(QUEST + "3X1@38,41"));
        press(UP);
        r = render();
        assertTrue(r.has(QUEST + "1X1@38,41"));
        assertTrue(r.images.contains(pointerAt(0)));
    }

    @Test
    public void shortOddListNeverScrolls() throws Exception {
        for (int i = 1; i <= 3; i++) {
            hero.inventory.addItem(-i, 1);
        }
        enterTab(2);
        press(NEXT, DOWN);
        Recorder r = render();
        assertTrue(r.has(QUEST + "1X1@38,41"));
        assertTrue(r.images.contains(pointerAt(2)));
    }
}
