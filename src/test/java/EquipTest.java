/*
 * JUnit tests that set up the hero's level and bag, drive the menu with MenuTestBase's open, press
 * and render, then check text drawn at given coordinates and the hero's gear and stats. shows and
 * text pass straight to SkillTest's checks on the recorded drawing.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Equipment page (entry 1), items page equipment tab (entry 4), and the gear rules under them. */
public class EquipTest extends MenuTestBase {

    /**
     * Expected messages and name parts, matched against the recorded text.
     */
    static final String NOTHING = "\u65e0\u88c5\u5907\u53ef\u4ee5\u5378\u4e0b", LOW = "\u4e3b\u89d2\u7b49\u7ea7\u672a\u8fbe\u5230",
            WRONG_ROLE = "\u5f53\u524d\u4e3b\u89d2\u4e0d\u80fd\u88c5\u5907", EQUIPPED = "\u88c5\u5907\u6210\u529f",
            REMOVED = "\u5378\u4e0b\u88c5\u5907\u6210\u529f", CANCEL = "\u53d6\u6d88",
            CLOTHES = "\u8863\u670d", SWORD = "\u5251", QIN = "\u7434";

    /** Slot column, candidates per slot, the "+N" preview, equipping, unequipping and both refusals. */
    @Test
    public void equipPageComparesEquipsAndUnequips() throws Exception {
        // ID 1 needs level 5 and ID 2 needs level 10 (5 × tier), so after this setup one clothes
        // piece can be worn and the other is refused with LOW.
        hero.changeLevel(0, 5, 0);
        hero.inventory.addEquip(40, 0, 1);
        hero.inventory.addEquip(0, 0, 1);
        // ID 1 at grade 2 gives 10 + 2*2 = 14 defense and ID 0 at grade 0 gives 5: the +14 and +5
        // previews below.
        hero.inventory.addEquip(1, 2, 1);
        hero.inventory.addEquip(2, 0, 1);
        // Defense is read before any change so later checks can add 14 to it.
        int defense = hero.getDefense(0);
        open(1);
        Recorder r = render();
        assertTrue(shows(r, "\u6b66\u5668(\u65e0)", 39, 170) && shows(r, SWORD + "1X1", 149, 170));
        assertFalse(r.has(CLOTHES + "1X1"));
        press(OK);
        // OK on an empty slot shows NOTHING.
        assertTrue(render().has(NOTHING));
        press(OK, DOWN, NEXT);
        r = render();
        assertTrue(shows(r, CLOTHES + "1X1", 149, 170) && shows(r, CLOTHES + "3X1", 149, 210));
        assertTrue(shows(r, "+5", 205, 79));
        press(DOWN);
        assertTrue(shows(render(), "+14", 205, 79));
        press(DOWN, OK);
        assertTrue(render().has(LOW));
        press(OK, UP, OK);
        r = render();
        assertTrue(r.has(EQUIPPED));
        assertTrue(shows(r, CLOTHES + "2", 39, 190) && shows(r, "" + (defense + 14), 159, 79));
        // The only copy moved into the slot, so it leaves the candidate list until it is
        // unequipped.
        assertFalse(r.has(CLOTHES + "2X1"));
        press(OK, OK);
        r = render();
        assertTrue(r.has(REMOVED));
        assertTrue(shows(r, "\u8863\u670d(\u65e0)", 39, 190) && shows(r, "" + defense, 159, 79));
        assertTrue(r.has(CLOTHES + "2X1"));
    }

    /** Grid text, popup cancel, detail compare and equip, both refusals, and selling one of two. */
    @Test
    public void itemsPageEquipsRefusesSellsAndCancels() throws Exception {
        hero.changeLevel(0, 5, 0);
        hero.inventory.addEquip(1, 2, 1);
        hero.inventory.addEquip(50, 0, 1);
        hero.inventory.addEquip(2, 0, 1);
        hero.inventory.addEquip(40, 0, 2);
        int defense = hero.getDefense(0);
        open(4);
        press(OK);
        // equips[0] is ID 1, since addEquip appends new entries.
        assertTrue(text(render()).contains(GameData.describeEquipment(hero.inventory.equips[0])));
        press(OK);
        assertTrue(render().has(CANCEL));
        press(DOWN, DOWN, OK);
        assertFalse(render().has(CANCEL));
        press(OK, OK);
        Recorder r = render();
        assertTrue(r.has("\u53ef\u4ee5\u88c5\u5907") && shows(r, "+14", 108, 157));
        press(OK);
        assertEquals(CLOTHES + "2", hero.gears[0][1].name);
        assertFalse(render().has(CLOTHES + "2X1"));
        press(OK, OK);
        assertTrue(shows(render(), "" + (defense + 14), 70, 157));
        press(OK);
        // ID 50 is a qin (job 1), which role 0 cannot wear.
        assertTrue(shows(render(), WRONG_ROLE, 30, 140));
        press(OK, BACK, NEXT);
        assertTrue(text(render()).contains(GameData.describeEquipment(hero.inventory.equips[1])));
        press(OK, OK, OK);
        assertTrue(shows(render(), LOW, 30, 140));
        press(OK, BACK, NEXT, OK, DOWN, OK);
        r = render();
        // Selling one of the two ID 40 swords (price 100) yields 50, and one copy stays listed.
        assertTrue(shows(r, "50", 113, 292) && r.has(SWORD + "1X1"));
    }

    /** A role's weapon slot lists only its own kind of weapon. */
    @Test
    public void weaponsOfAnotherRoleAreNeverCandidates() throws Exception {
        hero.growTables(1);
        hero.inventory.addEquip(40, 0, 1);
        hero.inventory.addEquip(50, 0, 1);
        open(1);
        Recorder r = render();
        // ID 40 is a sword (job 0) and ID 50 a qin (job 1), so each is listed only for its own
        // role.
        assertTrue(r.has(SWORD + "1X1") && !r.has(QIN + "1X1"));
        press(ROLE_RIGHT);
        r = render();
        assertTrue(r.has(QIN + "1X1") && !r.has(SWORD + "1X1"));
    }

    /** Equipping over a worn piece puts the old one back, stacked with its copy. */
    @Test
    public void equippingOverAPieceReturnsTheOldOne() throws Exception {
        hero.changeLevel(0, 5, 0);
        hero.inventory.addEquip(0, 0, 2);
        hero.inventory.addEquip(1, 0, 1);
        // ID 0 goes into role 0's slot 1 with one copy left in the bag. Equipping ID 1 over it
        // brings that stack back to two.
        hero.setEquipment(0, 1, 0, 0);
        open(1);
        press(DOWN, NEXT, DOWN, OK);
        Recorder r = render();
        assertTrue(shows(r, CLOTHES + "2", 39, 190) && shows(r, CLOTHES + "1X2", 149, 170));
        assertFalse(r.has(CLOTHES + "2X"));
    }

    /** Each piece of the weapon's grade adds 5% attack, a grade-0 weapon starts no set, and a preview agrees. */
    @Test
    public void setBonusCountsPiecesOfTheWeaponsGrade() {
        hero.changeLevel(0, 10, 0);
        int base = hero.getAttack(0);
        hero.inventory.addEquip(40, 2, 1);
        hero.inventory.addEquip(0, 2, 1);
        hero.inventory.addEquip(10, 1, 1);
        hero.inventory.addEquip(41, 0, 1);
        hero.setEquipment(0, 0, 40, 2);
        // Sword ID 40 at grade 2 adds 5 + 2 = 7, and the weapon alone counts as one grade-2 piece:
        // +5%.
        assertEquals((base + 7) * 105 / 100, hero.getAttack(0));
        int preview = hero.previewAttack(0, 1, 0, 2);
        hero.setEquipment(0, 1, 0, 2);
        assertEquals((base + 7) * 110 / 100, hero.getAttack(0));
        assertEquals(preview, hero.getAttack(0));
        // The shoes are grade 1, not the weapon's grade 2, so the bonus stays at 10%.
        hero.setEquipment(0, 2, 10, 1);
        assertEquals((base + 7) * 110 / 100, hero.getAttack(0));
        hero.setEquipment(0, 0, 41, 0);
        // ID 41 at grade 0 adds a flat 10 and starts no set, so no percentage applies.
        assertEquals(base + 10, hero.getAttack(0));
    }

    static boolean shows(Recorder r, String s, int x, int y) {
        return SkillTest.shows(r, s, x, y);
    }

    static String text(Recorder r) {
        return SkillTest.text(r);
    }
}
