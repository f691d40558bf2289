/**
 * 主角数据: 各角色的等级、HP/MP、装备、属性槽与属性计算.
 */
public final class Hero {

    /** 角色基础属性表: [角色][26]. */
    int[][] stats = null;

    /** 属性槽类型表: [角色][槽位]. */
    public static final byte[][] slotTypes = {
            {0, 1, 2, 3, 4, 5, 24, 25, 26, 27, 28, 29},
            {18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29},
            {12, 13, 14, 15, 16, 17, 24, 25, 26, 27, 28, 29},
            {6, 7, 8, 9, 10, 11, 24, 25, 26, 27, 28, 29}
    };

    /** 属性槽初始等级: [角色][槽位], 主槽为 0, 其余为 -1. */
    public int[][] slotLevels =
            {
                    {0, -1, -1, -1, -1, -1,
                            -1, -1, -1, -1, -1, -1},
                    {0, -1, -1, -1, -1, -1,
                            -1, -1, -1, -1, -1, -1},
                    {0, -1, -1, -1, -1, -1,
                            -1, -1, -1, -1, -1, -1},
                    {0, -1, -1, -1, -1, -1,
                            -1, -1, -1, -1, -1, -1}
            };

    /** 属性槽实例: [角色][槽位]. */
    public Attribute[][] attributes;

    /** 阵法的技能ID表. */
    private static byte[] trinketTypes = {30, 31, 32, 34, 35, 36};

    /** 阵法实例. */
    public Attribute[] formations = null;

    /** 角色名表. */
    String[] names = null;

    /**
     * 角色记录: [序号][0=角色ID, 1=等级, 2=HP, 3=MP, 4=经验, 5=怒气,
     * 6..15=五个装备(ID, 等级), 16=上限].
     */
    int[][] unitRecords = null;

    /** 已装备物品: [序号][装备位]. */
    public Gear[][] gears = null;

    /** 由套装条目生成的物品. */
    public Gear[] equipCandidates = null;

    /** 套装条目: [序号][ID, 等级, 数量]. */
    public int[][] setEntries = null;

    /**
     * Pool of carried gear. setEquipment takes the new piece out of it and puts the old piece
     * back, and loadEquipCandidates scans its equips array. initialize creates it with a
     * four-entry counters array.
     */
    public Formation inventory = null;

    /** 与第一件装备等级相同的装备件数. */
    int setCount = 0;

    int money = 0;

    int courage = 0;

    int buffLevel = 0;

    int progressCount = 0;

    int formationPower = 0;

    /** 当前使用的阵法在 formations 中的序号. */
    int formationIndex = 0;

    /**
     * Only getMaxHp adds this, before the slot-9 percentage, so it is scaled with the rest.
     * previewMaxHp leaves it out.
     */
    int flatMaxHp = 0;

    /**
     * Only getMaxMp adds this, before the slot-10 percentage is applied. previewMaxMp leaves it
     * out.
     */
    int flatMaxMp = 0;

    /**
     * Only getDefense adds this, and getDefense applies no attribute percentage, so this bonus is
     * never scaled.
     */
    int flatDefense = 0;

    /**
     * Only getSpeed adds this, before attribute slot 8 scales the total. previewSpeed leaves it
     * out.
     */
    int flatSpeed = 0;

    /** 出战角色ID, -1 为空位. */
    int[] battleSlots = {-1, -1, -1};

    /** 已加入的角色ID. */
    int[] roles = null;

    public static final int[][] itemPairs = {
            {0, 0}, {0, 1}, {1, 0}, {1, 1}, {1, 2}, {1, 3}, {1, 4}, {1, 5},
            {1, 6}, {1, 7}, {1, 8}, {1, 9}, {1, 10}, {1, 11}, {1, 12}, {1, 13},
            {1, 14}, {1, 15}, {1, 37}, {1, 39}, {1, 41}, {1, 43}, {1, 46}, {1, 48},
            {1, 50}, {1, 52}, {1, 55}, {1, 57}, {1, 59}, {1, 61}, {1, 63}, {1, 65},
            {1, 67}, {2, 1}, {2, 2}, {2, 3}, {2, 4}, {2, 5}, {2, 6}, {2, 7},
            {2, 11}, {2, 13}, {2, 15}, {2, 17}, {2, 18}, {2, 21}, {2, 22}, {2, 23},
            {2, 25}, {2, 27}, {2, 28}, {2, 31}, {2, 33}, {2, 34}, {2, 36}, {2, 38}
    };

    public static int[] initialFlags = {0, 0, 1};

    /**
     * Package-private, so only code in the same package builds a Hero. After initialize, role 0 is
     * the only joined role, owns the only record row and sits in battle slot 0.
     */
    Hero() {
        initialize();
    }

    /**
     * The order matters: tables first, then formations, then slots. The record fields are filled
     * last because getMaxHp and getMaxMp read attributes.
     */
    private void initialize() {
        // Holds one row of 26 for each role ID 0 to 3, indexed by role ID rather than by record
        // row. loadTables replaces a row with the GameData row itself, so the zero row made here
        // is dropped.
        stats = new int[4][26];
        names = new String[4];
        // Starts with one row of 17. growTables appends a row for each added role, so row order
        // follows join order, and indexOf maps a role ID to its row.
        unitRecords = new int[1][17];
        // getMaxHp and getMaxMp read stats[0] a few steps below, so this row must be loaded before
        // they run.
        loadTables(0);
        gears = new Gear[1][5];
        // Empty slots get Gear(-1, -1, 0). findGearIndex rejects a negative ID or level, so these
        // add nothing to any stat.
        for (int i = 0; i < gears[0].length; i++) {
            gears[0][i] = new Gear(-1, -1, 0);
        }
        this.roles = new int[1];
        roles[0] = 0;

        // This must exist before refreshSlots, which loops over formations.
        formations = new Attribute[trinketTypes.length];
        // Only role 0 has joined at this point. This refreshes its twelve slots and creates every
        // formation position, and it opens position 0 because role 0's level is 0.
        for (int i = 0; i < roles.length; i++) {
            refreshSlots(roles[i]);
        }

        // indexOf(0) already found this row during the calls above, because a new int row holds 0
        // in every field. The writes here set the starting values explicitly.
        unitRecords[0][0] = 0;
        unitRecords[0][1] = 0;
        // Field 2 starts as the full getMaxHp value and field 3 as the full getMaxMp value.
        unitRecords[0][2] = this.getMaxHp(0);
        unitRecords[0][3] = this.getMaxMp(0);
        unitRecords[0][4] = 0;
        unitRecords[0][5] = 0;
        // 五个装备位均为空
        unitRecords[0][6] = -1;
        unitRecords[0][7] = -1;
        unitRecords[0][8] = -1;
        unitRecords[0][9] = -1;
        unitRecords[0][10] = -1;
        unitRecords[0][11] = -1;
        unitRecords[0][12] = -1;
        unitRecords[0][13] = -1;
        unitRecords[0][14] = -1;
        unitRecords[0][15] = -1;
        unitRecords[0][16] = 0;

        // Role 0 takes the first battle slot. The other two slots stay -1 until addUnit fills
        // them.
        this.battleSlots[0] = 0;
        inventory = new Formation();
        // Hero creates the four counters itself. The loop after it writes zeros that a new int
        // array already holds.
        inventory.counters = new int[4];
        for (int i = 0; i < inventory.counters.length; i++) {
            inventory.counters[i] = 0;
        }
    }

    /**
     * The level is written first so the refills below use it. Field 2 is refilled from getMaxHp,
     * field 3 from getMaxMp, field 5 from getLevelCost, and field 16 takes potential.
     */
    public final void changeLevel(int id, int currentlevel, int potential) {
        // An ID with no record makes indexOf return -1, and the write below then throws
        // ArrayIndexOutOfBoundsException.
        int temp = indexOf(id);
        unitRecords[temp][1] = currentlevel;
        // HP and MP are refilled after the level write, so getMaxHp and getMaxMp use the new
        // level's growth from columns 15 and 16.
        setHp(id, getMaxHp(id));
        setMp(id, getMaxMp(id));
        // Rage takes getLevelCost of the new level: 1 at level 0, 2 at level 1 and 70 at level 5.
        setRage(id, getLevelCost(id));
        setPotential(id, potential);
    }

    public final void refreshStats(int id) {
        // Both maxima come from the role's current level, worn gear, flat bonuses and attribute
        // slots 9 and 10. HP and MP therefore end full for whatever those values are now.
        setHp(id, getMaxHp(id));
        setMp(id, getMaxMp(id));
    }

    /**
     * With toMax true, each slot goes to its maxLevel; otherwise it goes back to the start (slot
     * 0 at 0, the rest at -1). A slot whose type no longer matches slotTypes is skipped and not
     * refreshed.
     */
    public final void resetAttributes(int aid, boolean toMax) {
        // Created lazily with the same 4 by 12 shape as slotLevels, so either this method or
        // refreshSlots may run first.
        if (attributes == null) {
            attributes = new Attribute[4][12];
        }
        for (int i = 0; i < slotLevels[aid].length; i++) {
            // A missing slot is built from the initial tables before the branch below. It is then
            // also set to its maximum or back to the start.
            if (attributes[aid][i] == null) {
                attributes[aid][i] = new Attribute(slotTypes[aid][i],
                        slotLevels[aid][i]);
            }
            if (toMax) {
                if (attributes[aid][i].type == slotTypes[aid][i]) {
                    attributes[aid][i].level = attributes[aid][i].maxLevel;
                } else {
                    continue;
                }
            } else {
                if (attributes[aid][i].type == slotTypes[aid][i]) {
                    if (i == 0) {
                        attributes[aid][i].level = 0;
                    } else {
                        attributes[aid][i].level = -1;
                    }
                } else {
                    continue;
                }
            }

            attributes[aid][i].refresh();
        }
    }

    /**
     * An ID that has not joined leaves roles alone, but the formation loop below still runs.
     * Only the first matching formation position is cleared.
     */
    public final void removeUnit(int unitid) {
        if (roles != null) {
            // foundIndex stays 0 when nothing matches. That has no effect, because founditem
            // guards the copy.
            int foundIndex = 0;
            boolean founditem = false;
            for (int i = 0; i < roles.length; i++) {
                if (roles[i] == unitid) {
                    foundIndex = i;
                    founditem = true;
                    break;
                }
            }
            if (founditem) {
                // Entries before foundIndex are kept and later ones shift down by one. For
                // example, roles {0, 2, 3} with unitid 2 gives foundIndex 1 and the result {0, 3}.
                int realcount = roles.length - 1;
                int[] oldobjects = new int[realcount];
                for (int i = 0; i < oldobjects.length; i++) {
                    if (i < foundIndex) {
                        oldobjects[i] = roles[i];
                    } else {
                        oldobjects[i] = roles[i + 1];
                    }
                }
                roles = null;
                roles = new int[oldobjects.length];
                for (int i = 0; i < oldobjects.length; i++) {
                    roles[i] = oldobjects[i];
                }
            }
            // The freed battle slot becomes -1 and later slots are not shifted, so addUnit can
            // fill this gap next. The role's rows in unitRecords and gears stay, so its level, HP
            // and gear remain and indexOf still finds it.
            for (int i = 0; i < battleSlots.length; i++) {
                if (battleSlots[i] == unitid) {
                    battleSlots[i] = -1;
                    break;
                }
            }
        }
    }

    public final void addUnit(int unitid) {
        if (roles != null) {
            // A role already in roles returns here, before the battle-slot loop, so joining again
            // leaves battleSlots unchanged.
            for (int i = 0; i < roles.length; i++) {
                if (roles[i] == unitid) {
                    return;
                }
            }
            // roles grows by one through a full copy, and the new ID goes at the end, so join
            // order is kept.
            int[] oldids = new int[roles.length];
            for (int i = 0; i < roles.length; i++) {
                oldids[i] = roles[i];
            }
            roles = null;
            roles = new int[oldids.length + 1];
            for (int i = 0; i < oldids.length; i++) {
                roles[i] = oldids[i];
            }
            roles[oldids.length] = unitid;
        } else {
            roles = new int[1];
            roles[0] = unitid;
        }
        // 放入第一个空的出战位
        for (int i = 0; i < battleSlots.length; i++) {
            // The scan stops at the first slot that either holds the ID or is -1. When other roles
            // fill all three slots, the role joins roles but gets no battle slot.
            if (battleSlots[i] == unitid) {
                break;
            } else if (battleSlots[i] == -1) {
                battleSlots[i] = unitid;
                break;
            }
        }
    }

    public final void growTables(int unitid) {
        // The copies use row 0's width, so unitRecords must already have a row. initialize creates
        // that row 17 wide.
        int[][] oldobjects = new int[unitRecords.length][unitRecords[0].length];
        for (int x = 0; x < oldobjects.length; x++) {
            for (int y = 0; y < oldobjects[0].length; y++) {
                oldobjects[x][y] = unitRecords[x][y];
            }
        }
        unitRecords = null;
        // The added last row starts as zeros and is filled after refreshSlots below.
        unitRecords = new int[oldobjects.length + 1][oldobjects[0].length];
        for (int x = 0; x < oldobjects.length; x++) {
            for (int y = 0; y < oldobjects[0].length; y++) {
                unitRecords[x][y] = oldobjects[x][y];
            }
        }
        // gears grows by one row in the same way. This keeps its rows aligned with the unitRecords
        // rows, which the stat methods both index by the same realid.
        Gear[][] oldgears = new Gear[gears.length][gears[0].length];
        for (int x = 0; x < oldgears.length; x++) {
            for (int y = 0; y < oldgears[0].length; y++) {
                oldgears[x][y] = gears[x][y];
            }
        }
        gears = null;

        gears = new Gear[oldgears.length + 1][oldgears[0].length];
        for (int x = 0; x < oldgears.length; x++) {
            for (int y = 0; y < oldgears[0].length; y++) {
                gears[x][y] = oldgears[x][y];
            }
        }
        for (int i = 0; i < this.gears[0].length; i++) {
            // The new row's five slots start empty, matching the -1 gear fields written below.
            gears[oldgears.length][i] = new Gear(-1, -1, 0);
        }

        // Loads stats[unitid] before getMaxHp and getMaxMp read it. unitid also indexes names,
        // stats, slotLevels and attributes, so it must be 0 to 3.
        loadTables(unitid);
        // Puts the ID in roles and in the first free battle slot. If the role has already joined,
        // addUnit returns without changing either.
        addUnit(unitid);
        // refreshSlots reads getLevel(0), so role 0's record row must exist; initialize creates
        // it.
        refreshSlots(unitid);

        // The ID is written before getMaxHp and getMaxMp, which look the row up by it.
        unitRecords[oldobjects.length][0] = unitid;
        unitRecords[oldobjects.length][1] = 0;
        unitRecords[oldobjects.length][2] = this.getMaxHp(unitid);
        unitRecords[oldobjects.length][3] = this.getMaxMp(unitid);
        unitRecords[oldobjects.length][4] = 0;
        unitRecords[oldobjects.length][5] = 0;
        // 五个装备位均为空
        unitRecords[oldobjects.length][6] = -1;
        unitRecords[oldobjects.length][7] = -1;
        unitRecords[oldobjects.length][8] = -1;
        unitRecords[oldobjects.length][9] = -1;
        unitRecords[oldobjects.length][10] = -1;
        unitRecords[oldobjects.length][11] = -1;
        unitRecords[oldobjects.length][12] = -1;
        unitRecords[oldobjects.length][13] = -1;
        unitRecords[oldobjects.length][14] = -1;
        unitRecords[oldobjects.length][15] = -1;
        unitRecords[oldobjects.length][16] = 0;

        // This only asks the JVM to run the collector. The replaced arrays are already unreachable
        // after the copies above.
        System.gc();
    }

    public final void rebuildGears() {
        // Builds one row for each record row. Slot y takes its values from fields 6 + 2y and 7 +
        // 2y; for example, slot 2 reads fields 10 and 11, and a slot holding -1 and -1 becomes
        // Gear(-1, -1, 0).
        gears = null;
        gears = new Gear[unitRecords.length][5];
        for (int x = 0; x < gears.length; x++) {
            for (int y = 0; y < gears[0].length; y++) {
                gears[x][y] = new Gear(unitRecords[x][6 + y * 2],
                        unitRecords[x][7 + y * 2], 0);
            }
        }
    }

    public final void setEquipment(int unitid, int which_slot,
                                  int gear_id, int grade) {
        int realunitid;
        try {
            // An unknown ID gives -1, and the first array access with it throws. The catch below
            // swallows that exception.
            realunitid = indexOf(unitid);
            // A negative gear_id or grade means the slot is being emptied, so nothing is taken
            // from inventory.
            if ((gear_id >= 0) && (grade >= 0)) {
                int index = inventory.findItem(gear_id, grade);
                inventory.removeEquip(index, 1);
            }
            // 原装备放回
            if ((unitRecords[realunitid][(6 + which_slot * 2)] >= 0)
                    && (unitRecords[realunitid][(7 + which_slot * 2)] >= 0)) {
                // The old piece is returned only when both of its fields are set, so emptying an
                // already empty slot adds nothing.
                inventory.addEquip(unitRecords[realunitid][(6 + which_slot * 2)],
                        unitRecords[realunitid][(7 + which_slot * 2)], 1);
            }
            // Slot which_slot uses fields 6 + 2 × which_slot and 7 + 2 × which_slot; for example,
            // slot 4 writes fields 14 and 15.
            unitRecords[realunitid][(6 + which_slot * 2)] = gear_id;
            unitRecords[realunitid][(7 + which_slot * 2)] = grade;
            this.gears[realunitid][which_slot] = null;
            // The Gear is rebuilt from the record just written, so gears and unitRecords agree for
            // this slot.
            this.gears[realunitid][which_slot] = new Gear(
                    unitRecords[realunitid][(6 + which_slot * 2)],
                    unitRecords[realunitid][(7 + which_slot * 2)], 0);
        } catch (Exception e) {
            // Any exception is printed and swallowed. Steps that ran before it, such as removing
            // the item from inventory, are not undone.
            System.out.println("主角类换装备函数出错" + e);
        }
    }

    public final void refreshSlots(int unitid) {
        if (this.attributes == null) {
            this.attributes = new Attribute[4][12];
        }
        // A missing slot is created from slotLevels. An existing slot whose type matches is reset
        // to its slotLevels entry and refreshed; only this second case calls refresh here.
        for (int i = 0; i < this.slotLevels[unitid].length; i++) {
            if (this.attributes[unitid][i] == null) {
                this.attributes[unitid][i] = new Attribute(slotTypes[unitid][i],
                        this.slotLevels[unitid][i]);
            } else if (this.attributes[unitid][i].type == slotTypes[unitid][i]) {
                this.attributes[unitid][i].level = this.slotLevels[unitid][i];
                this.attributes[unitid][i].refresh();
            }
        }
        for (int i = 0; i < formations.length; i++) {
            if (formations[i] == null) {
                // A new position starts at level -1 and stays there until the check below sets it
                // to 0.
                formations[i] = new Attribute(trinketTypes[i], -1);
            }

            // 角色 0 每 10 级开启一个阵法
            if (getLevel(0) >= (i * 10)) {
                // For example, role 0 at level 25 passes for positions 0, 1 and 2, whose
                // thresholds are 0, 10 and 20. Each passing position is set back to level 0 on
                // every call, and a failing one keeps the level it had.
                formations[i].level = 0;
                formations[i].refresh();
            }
        }
    }

    /**
     * For slottype 0, an item must also have job equal to column 8 of the role's stats. Other
     * types match on slot alone. setEntries is rebuilt from scratch on each call.
     */
    public final void loadEquipCandidates(int slottype, int aid) {
        // Clearing first makes addSetEntry start a new table, so entries from the previous slot
        // type never carry over.
        setEntries = null;
        // A null equips array leaves setEntries null, which sends the code below to its null
        // branch.
        if (inventory.equips != null) {
            for (int i = 0; i < inventory.equips.length; i++) {
                if (slottype == 0) {
                    if ((inventory.equips[i].type == slottype)
                            && (inventory.equips[i].job == getJob(aid))) {
                        // addSetEntry merges items that share both ID and level, keeping the count
                        // of the first one found.
                        addSetEntry(inventory.equips[i].id, inventory.equips[i].level,
                                inventory.equips[i].count);
                    }
                } else {
                    if (inventory.equips[i].type == slottype) {
                        addSetEntry(inventory.equips[i].id, inventory.equips[i].level,
                                inventory.equips[i].count);
                    }
                }
            }
        }

        // With no matching items, equipCandidates is null rather than empty.
        if (setEntries != null) {
            equipCandidates = null;
            // Each candidate Gear takes the stored count as its third constructor value. Equipped
            // gear elsewhere passes 0 there, and previews pass 1.
            equipCandidates = new Gear[setEntries.length];
            for (int i = 0; i < setEntries.length; i++) {
                equipCandidates[i] = new Gear(setEntries[i][0], setEntries[i][1],
                        setEntries[i][2]);
            }
        } else {
            equipCandidates = null;
        }
    }

    public final int getJob(int id) {
        // Reads column 8 of the role's stats row, which is indexed by role ID rather than by
        // record row.
        return stats[id][8];
    }

    /**
     * summonpos indexes roles, not the record table.
     */
    public final void useItem(Effect effect, int summonpos) {
        // Kinds 0 to 2 restore HP or MP, and kind 3 adds experience. Any other kind changes
        // nothing.
        if ((effect.kind == 0) || (effect.kind == 1) || (effect.kind == 2)) {
            if (effect.kind == 2) {
                // Only the pair 100 and 100 counts as a full restore, which also sets experience
                // to 100. Any other kind-2 values add to both HP and MP.
                if ((effect.hpPercent == 100) && (effect.mpPercent == 100)) {
                    // 完全恢复
                    setHp(roles[summonpos], getMaxHp(roles[summonpos]));
                    setMp(roles[summonpos], getMaxMp(roles[summonpos]));
                    setExp(roles[summonpos], 100);
                } else {
                    // Each gain is a percentage of the maximum plus a flat amount, capped at the
                    // maximum. For example, max HP 200, HP 50, 30 percent and flat 10 gives 50 +
                    // 70 = 120.
                    setHp(roles[summonpos],
                            clampAdd(getHp(roles[summonpos]),
                                    getMaxHp(roles[summonpos]) * effect.hpPercent / 100
                                            + effect.hpFlat,
                                    getMaxHp(roles[summonpos])));
                    setMp(roles[summonpos],
                            clampAdd(getMp(roles[summonpos]),
                                    getMaxMp(roles[summonpos]) * effect.mpPercent / 100
                                            + effect.mpFlat,
                                    getMaxMp(roles[summonpos])));
                }
            } else {
                // Kinds 0 and 1 act only on a role with HP above 0 and change one pool only. HP
                // changes when only hpPercent is positive and MP when only mpPercent is positive;
                // both positive or both zero changes nothing.
                if (getHp(roles[summonpos]) > 0) {
                    if ((effect.hpPercent > 0) && (effect.mpPercent == 0)) {
                        setHp(roles[summonpos],
                                clampAdd(getHp(roles[summonpos]),
                                        getMaxHp(roles[summonpos]) * effect.hpPercent
                                                / 100 + effect.hpFlat,
                                        getMaxHp(roles[summonpos])));
                    } else if ((effect.hpPercent == 0) && (effect.mpPercent > 0)) {
                        setMp(roles[summonpos],
                                clampAdd(getMp(roles[summonpos]),
                                        getMaxMp(roles[summonpos]) * effect.mpPercent
                                                / 100 + effect.mpFlat,
                                        getMaxMp(roles[summonpos])));
                    }
                }
            }
        } else if (effect.kind == 3) {
            // For kind 3, hpPercent is the amount of experience added. For example, 80 plus 30
            // gives 100 after the cap.
            setExp(roles[summonpos], clampAdd(getExp(roles[summonpos]),
                    effect.hpPercent, 100));
        }
    }

    /**
     * Caps only from above: clampAdd(90, 30, 100) returns 100 and clampAdd(40, 30, 100) returns
     * 70.
     */
    private static int clampAdd(int start, int result, int max) {
        if (start + result >= max) {
            return max;
        } else {
            return start + result;
        }
    }

    /**
     * Rows are matched on the first two values only. A later row with the same ID and level is
     * dropped along with its third value, and each new row costs a full copy of the table.
     */
    private void addSetEntry(int gear_type, int level, int effectid) {
        boolean contains = false;
        if (setEntries == null) {
            setEntries = new int[1][3];
            setEntries[0][0] = gear_type;
            setEntries[0][1] = level;
            setEntries[0][2] = effectid;
        } else {
            for (int x = 0; x < setEntries.length; x++) {
                if ((setEntries[x][0] == gear_type)
                        && (setEntries[x][1] == level)) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                int[][] oldids = new int[setEntries.length][setEntries[0].length];
                for (int x = 0; x < oldids.length; x++) {
                    for (int y = 0; y < oldids[0].length; y++) {
                        oldids[x][y] = setEntries[x][y];
                    }
                }
                setEntries = null;
                setEntries = new int[oldids.length + 1][oldids[0].length];
                for (int x = 0; x < oldids.length; x++) {
                    for (int y = 0; y < oldids[0].length; y++) {
                        setEntries[x][y] = oldids[x][y];
                    }
                }
                setEntries[oldids.length][0] = gear_type;
                setEntries[oldids.length][1] = level;
                setEntries[oldids.length][2] = effectid;
            }
        }
    }

    /**
     * Searches the whole gear row i for the first Gear whose id and level both match. The returned
     * index can therefore differ from the slot the values were read from; callers use it only to
     * read bonuses.
     */
    private int findGearIndex(int i, int gear_type, int level) {
        int index = -1;
        // A negative ID or level, as stored for an empty slot, returns -1 before the loop, so
        // empty slots are never searched for.
        if ((gears == null) || (gear_type < 0) || (level < 0)) {
            return -1;
        }
        for (int x = 0; x < gears[i].length; x++) {
            if ((gears[i][x].id == gear_type)
                    && (gears[i][x].level == level)) {
                index = x;
                break;
            }
        }
        return index;
    }

    /** 由角色ID查记录序号, 找不到返回 -1. */
    public final int indexOf(int id) {
        int redirect = -1;
        for (int i = 0; i < unitRecords.length; i++) {
            if (unitRecords[i][0] == id) {
                redirect = i;
                break;
            }
        }
        return redirect;
    }

    public final int getLevel(int id) {
        // The record accessors below all follow this pattern. An ID with no record gives -1, and
        // the array access then throws ArrayIndexOutOfBoundsException.
        int i = indexOf(id);
        return unitRecords[i][1];
    }

    public final void setLevel(int id, int newlevel) {
        int i = indexOf(id);
        unitRecords[i][1] = newlevel;
    }

    public final int getHp(int id) {
        int i = indexOf(id);
        return unitRecords[i][2];
    }

    public final void setHp(int id, int value) {
        int i = indexOf(id);
        unitRecords[i][2] = value;
    }

    public final int getMp(int id) {
        int i = indexOf(id);
        return unitRecords[i][3];
    }

    public final void setMp(int id, int value) {
        int i = indexOf(id);
        unitRecords[i][3] = value;
    }

    public final int getExp(int id) {
        int i = indexOf(id);
        return unitRecords[i][4];
    }

    public final void setExp(int id, int value) {
        int i = indexOf(id);
        unitRecords[i][4] = value;
    }

    public final int getRage(int id) {
        int i = indexOf(id);
        return unitRecords[i][5];
    }

    public final void setRage(int id, int value) {
        int i = indexOf(id);
        unitRecords[i][5] = value;
    }

    public final int getPotential(int id) {
        int i = indexOf(id);
        return unitRecords[i][16];
    }

    public final void setPotential(int id, int gain) {
        // gain replaces field 16 outright; nothing is added to the old value.
        int i = indexOf(id);
        unitRecords[i][16] = gain;
    }

    public final int getLevelCost(int id) {
        int temp = 0;
        int i = indexOf(id);
        // Level 0 gives 1 and level 1 gives 2. From level 2 on, the cost is 20 × level − 30, for
        // example 10 at level 2 and 70 at level 5.
        if (unitRecords[i][1] > 1) {
            temp = (20 * unitRecords[i][1] - 30);
        } else if (unitRecords[i][1] == 1) {
            temp = 2;
        } else {
            temp = 1;
        }
        return temp;
    }

    /**
     * The sum is base column 4, plus level times column 15, plus gear, plus flatMaxHp. The
     * percentage is applied last, so flatMaxHp is scaled too.
     */
    public final int getMaxHp(int id) {
        // stats rows are indexed by role ID and record rows by realid. These differ once roles
        // join out of ID order; for example, role 3 added first sits in row 1.
        int realid = indexOf(id);
        int result = stats[id][4] + unitRecords[realid][1]
                * stats[id][15];
        for (int i = 0; i < 5; i++) {
            // Each of the five slots looks up its Gear by the stored ID and level. A slot holding
            // -1 contributes nothing.
            int index = findGearIndex(realid, unitRecords[realid][6 + i * 2],
                    unitRecords[realid][7 + i * 2]);
            if (index >= 0) {
                result += gears[realid][index].maxHpBonus();
            }
        }
        result += flatMaxHp;
        // 属性槽每级加 3%
        if (attributes[id][9].level > 0) {
            // For example, a total of 500 with slot level 4 gives 500 × 112 / 100 = 560. Integer
            // division drops any fraction.
            result = result * (100 + 3 * attributes[id][9].level) / 100;
        }
        return result;
    }

    public final int getMaxMp(int id) {
        int realid = indexOf(id);
        // Follows the same steps as getMaxHp, with base column 5, growth column 16, gear
        // maxMpBonus, flatMaxMp and attribute slot 10.
        int result = stats[id][5]
                + (unitRecords[realid][1] * (stats[id][16]));
        for (int i = 0; i < 5; i++) {
            int index = findGearIndex(realid, unitRecords[realid][(6 + i * 2)],
                    unitRecords[realid][(7 + i * 2)]);
            if (index >= 0) {
                result += gears[realid][index].maxMpBonus();
            }
        }
        result += flatMaxMp;
        if (attributes[id][10].level > 0) {
            result = result * (100 + 3 * attributes[id][10].level) / 100;
        }
        return result;
    }

    public final int getLevelAttack(int id) {
        int realid = indexOf(id);
        // Starts from column 1 plus level times column 13 and scales by attribute slot 6 like
        // getAttack. It adds no set bonus and leaves setCount alone.
        int result = stats[id][1]
                + (unitRecords[realid][1] * stats[id][13]);
        for (int i = 0; i < 5; i++) {
            int index = findGearIndex(realid, unitRecords[realid][(6 + i * 2)],
                    unitRecords[realid][(7 + i * 2)]);
            if (index >= 0) {
                result += gears[realid][index].maxHpBonus();
            }
        }
        if (attributes[id][6].level > 0) {
            result = result * (100 + 3 * attributes[id][6].level) / 100;
        }
        return result;
    }

    public final int getAttack(int id) {
        int realid = indexOf(id);
        int trig = 0;
        int result = stats[id][2]
                + (unitRecords[realid][1] * stats[id][13]);
        // The field setCount is reset and recounted on every call, so after getAttack it holds
        // this role's set count. previewAttack counts in a local variable instead.
        setCount = 0;
        for (int i = 0; i < 5; i++) {
            int index = findGearIndex(realid, unitRecords[realid][6 + i * 2],
                    unitRecords[realid][7 + i * 2]);
            if (index >= 0) {
                // Slot 0 decides the set level: its gear's level becomes trig, and later slots
                // count only when their gear has that same level. If slot 0 is empty or its gear's
                // level is 0, trig stays 0 and no set bonus applies.
                if (i == 0) {
                    if (gears[realid][index].level != 0) {
                        trig = gears[realid][index].level;
                        setCount++;
                    }
                } else {
                    if (trig != 0) {
                        if (gears[realid][index].level == trig) {
                            setCount++;
                        }
                    }
                }
                result += gears[realid][index].attackBonus();
            }
        }
        if (attributes[id][6].level > 0) {
            result = result * (100 + 3 * attributes[id][6].level) / 100;
        }
        // 每件同等级装备加 5%
        if (setCount != 0) {
            // For example, base 200 with slot-6 level 2 gives 212, and a set count of 3 then gives
            // 212 × 115 / 100 = 243. The two percentages apply one after the other, each
            // truncated.
            result = result * (100 + 5 * this.setCount) / 100;
        }
        return result;
    }

    /**
     * The sum is columns 3 and 14 plus flatDefense, with no attribute percentage.
     */
    public final int getDefense(int id) {
        int realid = indexOf(id);
        int result = stats[id][3]
                + (unitRecords[realid][1] * stats[id][14]);
        for (int i = 0; i < 5; i++) {
            int index = findGearIndex(realid, unitRecords[realid][6 + i * 2],
                    unitRecords[realid][7 + i * 2]);
            if (index >= 0) {
                result += gears[realid][index].defenseBonus();
            }
        }
        result += flatDefense;
        return result;
    }

    /**
     * The sum is columns 6 and 17, where gear adds speed plus level times speedPerLevel. Attribute
     * slot 8 then scales it.
     */
    public final int getSpeed(int id) {
        int realid = indexOf(id);
        int result = stats[id][6]
                + (unitRecords[realid][1] * stats[id][17]);
        for (int i = 0; i < 5; i++) {
            int index = findGearIndex(realid, unitRecords[realid][6 + i * 2],
                    unitRecords[realid][7 + i * 2]);
            if (index >= 0) {
                // For example, a gear with speed 5, level 3 and speedPerLevel 2 adds 5 + 3 × 2 =
                // 11.
                result += gears[realid][index].speed + gears[realid][index].level
                        * gears[realid][index].speedPerLevel;
            }
        }
        result += flatSpeed;
        if (attributes[id][8].level > 0) {
            result = result * (100 + 3 * attributes[id][8].level) / 100;
        }
        return result;
    }

    public final int getLuck(int id) {
        int realid = indexOf(id);
        // Adds columns 7 and 18 plus each gear's luck and luckPerLevel share. No flat bonus and no
        // attribute percentage apply.
        int result = stats[id][7]
                + (unitRecords[realid][1] * stats[id][18]);
        for (int i = 0; i < 5; i++) {
            int index = findGearIndex(realid, unitRecords[realid][6 + i * 2],
                    unitRecords[realid][7 + i * 2]);
            if (index >= 0) {
                result += gears[realid][index].luck + gears[realid][index].level
                        * gears[realid][index].luckPerLevel;
            }
        }
        return result;
    }

    /** 预览: 将装备位 currentslot 换成新装备后的数值. */
    public final int previewMaxHp(int id, int currentslot, int newid,
                                   int newlevel) {
        // The gear at currentslot is left out, and newid < 0 previews the slot empty. flatMaxHp
        // is not added here. The temporary Gear is built with a third value of 1.
        int realid = indexOf(id);
        int result = stats[id][4]
                + (unitRecords[realid][1] * stats[id][15]);
        for (int i = 0; i < 5; i++) {
            int index = findGearIndex(realid, unitRecords[realid][6 + i * 2],
                    unitRecords[realid][7 + i * 2]);
            if ((index >= 0) && (i != currentslot)) {
                result += gears[realid][index].maxHpBonus();
            }
        }
        if (newid >= 0) {
            Gear tg = new Gear(newid, newlevel, 1);
            // The candidate is built as a Gear only to read its maxHpBonus, which is added before
            // the slot-9 percentage.
            result += tg.maxHpBonus();
        }
        if (attributes[id][9].level > 0) {
            result = result * (100 + 3 * attributes[id][9].level) / 100;
        }
        return result;
    }

    public final int previewMaxMp(int id, int currentslot, int newid,
                                    int newlevel) {
        // This matches previewMaxHp, with columns 5 and 16 and attribute slot 10. flatMaxMp is
        // not added.
        int realid = indexOf(id);
        int result = stats[id][5]
                + (unitRecords[realid][1] * stats[id][16]);
        for (int i = 0; i < 5; i++) {
            int index = findGearIndex(realid, unitRecords[realid][6 + i * 2],
                    unitRecords[realid][7 + i * 2]);
            if ((index >= 0) && (i != currentslot)) {
                result += gears[realid][index].maxMpBonus();
            }
        }
        if (newid >= 0) {
            Gear tg = new Gear(newid, newlevel, 1);
            result += tg.maxMpBonus();
        }
        if (attributes[id][10].level > 0) {
            result = result * (100 + 3 * attributes[id][10].level) / 100;
        }
        return result;
    }

    public final int previewAttack(int id, int currentslot, int newid,
                                       int newlevel) {
        int realid = indexOf(id);
        int trig = 0;
        int result = stats[id][2]
                + (unitRecords[realid][1] * stats[id][13]);
        // This local shadows the field, so a preview never changes the set count that getAttack
        // last stored.
        int setCount = 0;
        for (int i = 0; i < 5; i++) {
            int index = findGearIndex(realid, unitRecords[realid][6 + i * 2],
                    unitRecords[realid][7 + i * 2]);
            if ((index >= 0) && (i != currentslot)) {
                // With currentslot 0 the kept slot-0 gear is skipped. trig then stays 0, and kept
                // gear in the other slots adds to no set.
                if (i == 0) {
                    if (gears[realid][index].level != 0) {
                        trig = gears[realid][index].level;
                        setCount++;
                    }
                } else {
                    if (trig != 0) {
                        if (gears[realid][index].level == trig) {
                            setCount++;
                        }
                    }
                }
                result += gears[realid][index].attackBonus();
            }
        }
        if (newid >= 0) {
            Gear tg = new Gear(newid, newlevel, 1);
            // A new gear of type 0 adds one to the count when its level is nonzero and clears the
            // count when its level is 0. A gear of another type adds one only if its level equals
            // trig from the kept slot-0 gear.
            if (tg.type == 0) {
                if (tg.level != 0) {
                    setCount++;
                } else {
                    setCount = 0;
                }
            } else if (trig != 0) {
                if (tg.level == trig) {
                    setCount++;
                }
            }
            result += tg.attackBonus();
        }
        if (attributes[id][6].level > 0) {
            result = result * (100 + 3 * attributes[id][6].level) / 100;
        }
        if (setCount != 0) {
            // The set percentage follows the slot-6 percentage, as in getAttack, each step
            // truncated by integer division.
            result = result * (100 + 5 * setCount) / 100;
        }
        return result;
    }

    public final int previewDefense(int id, int currentslot, int newid,
                                  int newlevel) {
        int realid = indexOf(id);
        // This is the same sum as getDefense without flatDefense.
        int result = stats[id][3]
                + (unitRecords[realid][1] * stats[id][14]);
        for (int i = 0; i < 5; i++) {
            int index = findGearIndex(realid,
                    unitRecords[realid][6 + (i) * 2],
                    unitRecords[realid][7 + (i) * 2]);
            if ((index >= 0) && (i != currentslot)) {
                result += gears[realid][index].defenseBonus();
            }
        }
        if (newid >= 0) {
            Gear tg = new Gear(newid, newlevel, 1);
            result += tg.defenseBonus();
        }
        return result;
    }

    public final int previewSpeed(int id, int currentslot, int newid,
                                  int newlevel) {
        int realid = indexOf(id);
        // This is the same sum as getSpeed without flatSpeed.
        int result = stats[id][6]
                + (unitRecords[realid][1] * stats[id][17]);
        for (int i = 0; i < 5; i++) {
            int index = findGearIndex(realid,
                    unitRecords[realid][6 + (i) * 2],
                    unitRecords[realid][7 + (i) * 2]);
            if ((index >= 0) && (i != currentslot)) {
                result += gears[realid][index].speed + gears[realid][index].level
                        * gears[realid][index].speedPerLevel;
            }
        }
        if (newid >= 0) {
            Gear tg = new Gear(newid, newlevel, 1);
            result += tg.speed + tg.level * tg.speedPerLevel;
        }
        if (attributes[id][8].level > 0) {
            result = result * (100 + 3 * attributes[id][8].level) / 100;
        }
        return result;
    }

    public final int previewLuck(int id, int currentslot, int newid,
                                         int newlevel) {
        int realid = indexOf(id);
        // This is the same sum as getLuck, with columns 7 and 18.
        int result = stats[id][7]
                + (unitRecords[realid][1] * stats[id][18]);
        for (int i = 0; i < 5; i++) {
            int index = findGearIndex(realid,
                    unitRecords[realid][6 + (i) * 2],
                    unitRecords[realid][7 + (i) * 2]);
            if ((index >= 0) && (i != currentslot)) {
                result += gears[realid][index].luck + gears[realid][index].level
                        * gears[realid][index].luckPerLevel;
            }
        }
        if (newid >= 0) {
            Gear tg = new Gear(newid, newlevel, 1);
            result += tg.luck + tg.level * tg.luckPerLevel;
        }
        return result;
    }

    public final int getResist(int id) {
        int realid = indexOf(id);
        // Adds columns 8 and 19 plus each gear's resist and resistPerLevel share, then attribute
        // slot 7 scales the total. No flat bonus is added.
        int result = stats[id][8]
                + (unitRecords[realid][1] * stats[id][19]);
        for (int i = 0; i < 5; i++) {
            int index = findGearIndex(realid,
                    unitRecords[realid][6 + (i) * 2],
                    unitRecords[realid][7 + (i) * 2]);
            if (index >= 0) {
                result += gears[realid][index].resist + gears[realid][index].level
                        * gears[realid][index].resistPerLevel;
            }
        }
        if (attributes[id][7].level > 0) {
            result = result * (100 + 3 * attributes[id][7].level) / 100;
        }
        return result;
    }


    public final void loadTables(int id) {
        // id must be 0 to 3, the size of names and stats. After the assignment below, stats[id]
        // refers to the GameData row itself, so both share one array.
        names[id] = GameData.heroNames[id];
        stats[id] = GameData.heroStats[id];
    }
}
