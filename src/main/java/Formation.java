/**
 * 背包: items 为非装备物品, equips 为装备; 其余四个数组是 items 按ID分出的视图, 为空时是 null.
 */
public final class Formation {

    public Effect[] items = null;

    public Gear[] equips = null;

    /** ID 0..15. */
    public Effect[] consumables = null;

    /** 负ID. */
    public Effect[] questItems = null;

    /** ID 36 以上. */
    public Effect[] recipes = null;

    /** ID 16..36. */
    public Effect[] materials = null;

    public int[] counters = null;

    /** 物品在 items 中的序号, 没有为 -1. */
    public final int findItem(int id) {
        // Linear search over items by ID. A null bag returns -1 without any access.
        for (int i = 0; items != null && i < items.length; i++) {
            if (items[i].id == id) {
                return i;
            }
        }
        return -1;
    }

    /** 装备在 equips 中的序号, 按ID与品级查找, 没有为 -1. */
    public final int findItem(int id, int grade) {
        for (int i = 0; equips != null && i < equips.length; i++) {
            // Equipment stacks only when both ID and grade match, so one ID at two grades takes
            // two entries.
            if (equips[i].id == id && equips[i].level == grade) {
                return i;
            }
        }
        return -1;
    }

    /** 按ID叠加. */
    public final void addItem(int id, int n) {
        int i = findItem(id);
        if (i >= 0) {
            items[i].stock += n;
        } else {
            // The array grows by one for each new ID, and old entries keep their order, so a new
            // item always goes last and existing indices stay the same.
            Effect[] grown = new Effect[items == null ? 1 : items.length + 1];
            for (int k = 0; k < grown.length - 1; k++) {
                grown[k] = items[k];
            }
            grown[grown.length - 1] = new Effect(id, n);
            items = grown;
        }
        // The four views are rebuilt after every change, so they never lag behind items. They hold
        // the same Effect objects as items.
        rebuildViews();
    }

    /** 取出 n 个, 数量为 0 时移除该条目. */
    public final void removeItem(int id, int n) {
        int i = findItem(id);
        if (i < 0) {
            return;
        }
        items[i].stock -= n;
        // The entry is dropped once stock falls to zero or below. For example, taking 3 from a
        // stock of 2 also removes it.
        if (items[i].stock <= 0) {
            Effect[] left = new Effect[items.length - 1];
            for (int k = 0; k < left.length; k++) {
                // Entries after i shift down by one. For example, removing index 1 of 4 keeps old
                // entries 0, 2 and 3.
                left[k] = items[k < i ? k : k + 1];
            }
            // An emptied bag goes back to null, the same state as before any add.
            items = left.length == 0 ? null : left;
        }
        rebuildViews();
    }

    /** 按ID与品级叠加. */
    public final void addEquip(int id, int grade, int n) {
        int i = findItem(id, grade);
        if (i >= 0) {
            equips[i].count += n;
            // Equipment changes touch only equips, so no view is rebuilt here.
            return;
        }
        Gear[] grown = new Gear[equips == null ? 1 : equips.length + 1];
        for (int k = 0; k < grown.length - 1; k++) {
            grown[k] = equips[k];
        }
        grown[grown.length - 1] = new Gear(id, grade, n);
        equips = grown;
    }

    /** 从 equips 的第 index 项取出 n 件, 数量为 0 时移除. */
    public final void removeEquip(int index, int n) {
        // index is a position in equips, as returned by findItem(id, grade), not an ID.
        equips[index].count -= n;
        if (equips[index].count <= 0) {
            Gear[] left = new Gear[equips.length - 1];
            for (int k = 0; k < left.length; k++) {
                left[k] = equips[k < index ? k : k + 1];
            }
            equips = left.length == 0 ? null : left;
        }
    }

    private void rebuildViews() {
        consumables = view(0, 15);
        // The four ranges are disjoint and together cover every int, so each item lands in exactly
        // one view.
        questItems = view(Integer.MIN_VALUE, -1);
        materials = view(16, 36);
        recipes = view(37, Integer.MAX_VALUE);
    }

    private Effect[] view(int from, int to) {
        int n = 0;
        for (int i = 0; items != null && i < items.length; i++) {
            if (items[i].id >= from && items[i].id <= to) {
                n++;
            }
        }
        // The first pass counts matches to size the array. With no matches, the view is null
        // rather than empty.
        if (n == 0) {
            return null;
        }
        Effect[] v = new Effect[n];
        n = 0;
        for (int i = 0; i < items.length; i++) {
            if (items[i].id >= from && items[i].id <= to) {
                v[n++] = items[i];
            }
        }
        return v;
    }
}
