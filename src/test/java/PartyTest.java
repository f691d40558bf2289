/*
 * Covers the status and party pages driven through the canvas, and direct calls on Hero and its
 * Formation inventory: roster growth and removal, levelling and refills, attribute resets, gear
 * rebuilding, and how equipment and items stack. The page tests change hero under the canvas lock
 * before they press keys. The direct tests call hero with no lock and draw nothing.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class PartyTest extends MenuTestBase {

    /** The text drawn at x,y, or null. */
    private static String at(Recorder r, String xy) {
        // The trailing "#" keeps the match exact: a lookup of "130,35" cannot also match a string
        // drawn at 130,350.
        String s = r.find("@" + xy + "#");
        return s == null ? null : s.substring(0, s.indexOf('@'));
    }

    /**
     * The piece goes into the inventory first because setEquipment takes it from there, as
     * heroRosterCalls shows with equips becoming null.
     */
    private void equip(int role, int slot, int id, int grade) {
        hero.inventory.addEquip(id, grade, 1);
        hero.setEquipment(role, slot, id, grade);
    }

    private void assertStatus(int id) {
        Recorder r = render();
        assertEquals("" + hero.getLevel(id), at(r, "130,35"));
        assertEquals(hero.getHp(id) + "/" + hero.getMaxHp(id), at(r, "156,50"));
        assertEquals(hero.getMp(id) + "/" + hero.getMaxMp(id), at(r, "156,68"));
        assertEquals(hero.getExp(id) + "/" + hero.getLevelCost(id), at(r, "156,86"));
        assertEquals("" + hero.getAttack(id), at(r, "70,132"));
        assertEquals("" + hero.getDefense(id), at(r, "70,157"));
        assertEquals("" + hero.getSpeed(id), at(r, "70,182"));
        assertEquals("" + hero.getLuck(id), at(r, "70,207"));
        // The "7" is the courage value that statusPageShowsEachRolesStats sets.
        assertEquals("7", at(r, "70,232"));
    }

    /** Keys 1 and 3 walk the party (wrapping), and each figure is the shown role's own stat. */
    @Test
    public void statusPageShowsEachRolesStats() throws Exception {
        synchronized (canvas) {
            // growTables(1) and growTables(2) add roles 1 and 2, so three roles are in the party.
            hero.growTables(1);
            hero.growTables(2);
            // Each row is {role, level, hp, mp, exp}.
            int[][] setup = {{0, 2, 100, 50, 3}, {1, 4, 300, 200, 5}, {2, 9, 600, 500, 8}};
            for (int[] s : setup) {
                hero.changeLevel(s[0], s[1], 0);
                hero.setHp(s[0], s[2]);
                hero.setMp(s[0], s[3]);
                hero.setExp(s[0], s[4]);
            }
            // The arguments are role, slot, equipment id and grade.
            equip(0, 4, 32, 0); // ring: luck
            equip(1, 2, 12, 2); // shoes: speed
            equip(2, 2, 11, 0);
            equip(2, 4, 31, 1);
            hero.courage = 7;
        }
        open(0);
        assertStatus(0);
        press(ROLE_RIGHT);
        assertStatus(1);
        // Two ROLE_LEFT presses from role 1 land on role 2, going 1 → 0 → 2 by wrapping.
        press(ROLE_LEFT, ROLE_LEFT);
        assertStatus(2);
    }

    /** OK/Alt moves a role in and out of battle; the three refusals show their messages. */
    @Test
    public void partyPageTogglesBattleSlots() throws Exception {
        String full = "\u8d85\u8fc7\u6700\u5927\u4eba\u6570";
        String leader = "\u4e3b\u89d2\u4e0d\u80fd\u79bb\u5f00\u961f\u4f0d";
        String alive = "\u8981\u6218\u6597\u5fc5\u6709\u4e00\u4eba\u6d3b";
        synchronized (canvas) {
            hero.growTables(1);
            hero.growTables(2);
            hero.growTables(3);
        }
        // The first three roles fill the battle slots in order.
        assertArrayEquals(new int[]{0, 1, 2}, hero.battleSlots);
        open(6);
        press(OK); // role 0
        assertTrue(render().has(leader));
        // The first OK closes the leader message. ALT then takes role 1 out, and its slot becomes
        // -1 in place instead of shifting the others.
        press(OK, DOWN, ALT); // role 1 leaves
        assertFalse(render().has(leader));
        assertArrayEquals(new int[]{0, -1, 2}, hero.battleSlots);
        // Role 3 fills the slot that role 1 freed.
        press(DOWN, DOWN, OK); // role 3 takes the free slot
        assertArrayEquals(new int[]{0, 3, 2}, hero.battleSlots);
        press(UP, UP, OK); // role 1 again: no room
        assertTrue(render().has(full));
        // This OK closes the message saying the party is full.
        press(OK);
        synchronized (canvas) {
            // With roles 0 and 3 at 0 HP, role 2 is the only battler alive, so taking it out is
            // refused and the slots stay as they were.
            hero.setHp(0, 0);
            hero.setHp(3, 0);
        }
        press(DOWN, OK); // role 2, the last one alive
        assertTrue(render().has(alive));
        assertArrayEquals(new int[]{0, 3, 2}, hero.battleSlots);
    }

    /** Joining, leaving, levelling, refilling, attribute resets and gear rebuilds. */
    @Test
    public void heroRosterCalls() {
        // A joining role starts with full HP and MP and empty gear (id -1). Gear is indexed by the
        // role's position, through indexOf.
        hero.growTables(1);
        assertArrayEquals(new int[]{0, 1}, hero.roles);
        assertArrayEquals(new int[]{0, 1, -1}, hero.battleSlots);
        assertEquals(hero.getMaxHp(1), hero.getHp(1));
        assertEquals(hero.getMaxMp(1), hero.getMp(1));
        assertEquals(-1, hero.gears[hero.indexOf(1)][0].id);

        hero.setHp(1, 1);
        hero.setMp(1, 1);
        int hp0 = hero.getMaxHp(1);
        // The arguments are role, level and potential. The change raises max HP and refills HP and
        // MP to the new maximum.
        hero.changeLevel(1, 5, 7);
        assertEquals(5, hero.getLevel(1));
        assertEquals(7, hero.getPotential(1));
        assertTrue(hero.getMaxHp(1) > hp0);
        assertEquals(hero.getMaxHp(1), hero.getHp(1));
        assertEquals(hero.getMaxMp(1), hero.getMp(1));
        hero.setHp(1, 2);
        hero.setMp(1, 2);
        // refreshStats refills HP and MP up to their maximums.
        hero.refreshStats(1);
        assertEquals(hero.getMaxHp(1), hero.getHp(1));
        assertEquals(hero.getMaxMp(1), hero.getMp(1));

        // With true, every attribute is unlocked at its max level. With false, only attribute 0 is
        // unlocked, at level 0, and the other eleven are at -1.
        hero.resetAttributes(1, true);
        for (Attribute a : hero.attributes[1]) {
            assertEquals(a.maxLevel, a.level);
            assertTrue(a.unlocked);
        }
        hero.resetAttributes(1, false);
        for (int i = 0; i < 12; i++) {
            assertEquals(i == 0 ? 0 : -1, hero.attributes[1][i].level);
            assertEquals(i == 0, hero.attributes[1][i].unlocked);
        }

        // setEquipment uses up the only copy, so equips drops to null.
        hero.inventory.addEquip(12, 2, 1);
        hero.setEquipment(1, 2, 12, 2);
        assertNull(hero.inventory.equips);
        // The gear array is rebuilt from the equipment that is set. Role 1's slot 2 holds id 12 at
        // grade 2, its other slots stay -1, and role 0's slot 2 is still empty.
        hero.gears = null;
        hero.rebuildGears();
        Gear g = hero.gears[hero.indexOf(1)][2];
        assertEquals(12, g.id);
        assertEquals(2, g.level);
        assertEquals(-1, hero.gears[hero.indexOf(1)][1].id);
        assertEquals(-1, hero.gears[0][2].id);

        // Removing role 1 also frees its battle slot to -1.
        hero.removeUnit(1);
        assertArrayEquals(new int[]{0}, hero.roles);
        assertArrayEquals(new int[]{0, -1, -1}, hero.battleSlots);
    }

    /** Equipment stacks by id and grade; taking the last copy drops the entry. */
    @Test
    public void inventoryEquips() {
        Formation f = hero.inventory;
        // Both (5, 1) adds stack into entry 0 with count 2 + 3 = 5. (5, 2) gets entry 1 and (6, 1)
        // gets entry 2.
        f.addEquip(5, 1, 2);
        f.addEquip(5, 2, 1);
        f.addEquip(5, 1, 3);
        f.addEquip(6, 1, 1);
        assertEquals(3, f.equips.length);
        assertEquals(5, f.equips[0].count);
        assertEquals(1, f.findItem(5, 2));
        assertEquals(-1, f.findItem(6, 2));
        // removeEquip takes an index and a count. Entry 0 goes 5 → 3, then 3 → 0, and at 0 the
        // entry is dropped, so (5, 2) shifts to index 0 and (6, 1) to index 1.
        f.removeEquip(0, 2);
        assertEquals(3, f.equips[0].count);
        f.removeEquip(0, 3);
        assertEquals(2, f.equips.length);
        assertEquals(0, f.findItem(5, 2));
        assertEquals(1, f.findItem(6, 1));
        f.removeEquip(1, 1);
        f.removeEquip(0, 1);
        assertNull(f.equips);
    }

    private static String ids(Effect[] v) {
        // A view with no entries is null, so null comes back rather than "[]".
        if (v == null) {
            return null;
        }
        int[] ids = new int[v.length];
        for (int i = 0; i < v.length; i++) {
            ids[i] = v[i].id;
        }
        return Arrays.toString(ids);
    }

    /** Items stack by id and are sorted into the four views at the id boundaries. */
    @Test
    public void inventoryItemsAndViews() {
        Formation f = hero.inventory;
        // Each id is added twice over, and id 3 appears twice in the list, so there are seven
        // stacks and id 3 has stock 4.
        int[] add = {3, 16, 15, 37, -2, 36, 3, 0};
        for (int id : add) {
            f.addItem(id, 2);
        }
        assertEquals(7, f.items.length);
        assertEquals(4, f.items[f.findItem(3)].stock);
        // Each view keeps the order in which its ids were first added.
        assertEquals("[3, 15, 0]", ids(f.consumables));
        assertEquals("[16, 36]", ids(f.materials));
        assertEquals("[37]", ids(f.recipes));
        assertEquals("[-2]", ids(f.questItems));
        // The stock goes 4 - 1 = 3. Removing the remaining 3 then drops the stack.
        f.removeItem(3, 1);
        assertEquals(3, f.items[f.findItem(3)].stock);
        f.removeItem(3, 3);
        f.removeItem(37, 2);
        f.removeItem(-2, 2);
        assertEquals(-1, f.findItem(3));
        assertEquals("[15, 0]", ids(f.consumables));
        // A view that becomes empty is set to null, as items itself is once the last stack goes.
        assertNull(f.recipes);
        assertNull(f.questItems);
        int[] rest = {16, 15, 36, 0};
        for (int id : rest) {
            f.removeItem(id, 2);
        }
        assertNull(f.items);
        assertNull(f.consumables);
        assertNull(f.materials);
    }
}
