/**
 * 技能、阵法与招式: 数值取自 GameData.skillTable[type], 名字取自 GameData.skillNames[type].
 */
public final class Attribute {

    /** 技能ID, 即 skillTable 与 skillNames 的行号. */
    public int type;

    /** 当前等级, -1 为未学会. */
    public int level;

    public int maxLevel;

    public int requiredLevel;

    /** 描述中打印的百分比: 第 4 列, 每级加第 5 列. */
    public int value;

    /** 阵法的消耗 (第 6 列). */
    public int price;

    public int iconType;

    public String name;

    /** 招式说明的开头, 即招式名. */
    public String summary;

    /** 已学会 (level >= 0). */
    public boolean unlocked;

    Attribute(int id, int level) {
        this.type = id;
        this.level = level;
        name = GameData.skillNames[id];
        summary = name;
        refresh();
    }

    /** Recomputes what follows from level: value grows by column 5 per level above 0. */
    public final void refresh() {
        int[] row = GameData.skillTable[type];
        maxLevel = row[12];
        requiredLevel = row[10];
        price = row[6];
        iconType = row[2];
        value = row[4] + (level > 0 ? level * row[5] : 0);
        unlocked = level >= 0;
    }
}
