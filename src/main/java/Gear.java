/**
 * 装备: ID 即 category (0..79), 每类十件, 顺序同 GameData.describeEquipment.
 * level 为品级 (构造的第二个值), requiredLevel 为可装备等级.
 */
public final class Gear {

    /** 每十个 ID 的种类名: 衣服、鞋子、项链、戒指, 再是四种武器. */
    private static final String[] kindNames = {"衣服", "鞋子", "项链", "戒指", "剑", "琴", "短刃", "扇"};

    /** 每种的装备位: 0 武器, 1 衣服, 2 鞋子, 3 项链, 4 戒指. */
    private static final int[] kindTypes = {1, 2, 3, 4, 0, 0, 0, 0};

    public int id;

    /** 品级. */
    public int level;

    public int count;

    public int type;

    /** 武器所属角色 (与 heroStats 第 8 列比较), 非武器为 -1. */
    public int job = -1;

    public int requiredLevel;

    public int price;

    public String name;

    /** 说明中排在描述句之前的数值部分. */
    public String detail;

    public int category;

    public int speed;

    public int speedPerLevel;

    public int luck;

    public int luckPerLevel;

    public int resist;

    public int resistPerLevel;

    /** 主属性的基础值与每品级加成 (武器攻击, 衣服防御, 项链 HP/MP). */
    private int base;

    private int perLevel;

    Gear(int id, int grade, int count) {
        this.id = id;
        this.level = grade;
        this.count = count;
        if (id < 0) {
            // Negative IDs keep only id, grade and count. Every derived field stays at its
            // default.
            return;
        }
        category = id;
        // The tens digit picks the kind and the ones digit the tier. For example, ID 41 is kind 4,
        // tier 1: required level 5, price 200, base 10 and 2 per grade.
        int kind = id / 10;
        int tier = id % 10;
        type = kindTypes[kind];
        if (type == 0) {
            // Weapon kinds 4..7 give job 0..3.
            job = kind - 4;
        }
        requiredLevel = 5 * tier;
        price = 100 * (tier + 1);
        name = kindNames[kind] + (tier + 1);
        base = 5 * (tier + 1);
        perLevel = tier + 1;
        if (type == 2) {
            speed = base;
            speedPerLevel = perLevel;
        } else if (type == 4) {
            luck = base;
            luckPerLevel = perLevel;
        }
        String[] stats = {"攻击", "防御", "速度", "生命", "幸运"};
        // For necklaces the detail shows the HP figure, which is four times the raw bonus.
        int shown = type == 3 ? maxHpBonus() : bonus(type);
        detail = name + "：" + stats[type] + "+" + shown + "，" + requiredLevel + "级可装备。";
    }

    private int bonus(int forType) {
        // Only the gear's own type yields a bonus. For example, clothes ID 1 at grade 2 gives 10 +
        // 2*2 = 14.
        return type == forType ? base + level * perLevel : 0;
    }

    /** 生命上限. */
    public final int maxHpBonus() {
        // Necklaces give four times bonus(3) as HP and twice it as MP. Every other type gives 0.
        return 4 * bonus(3);
    }

    /** 法力上限. */
    public final int maxMpBonus() {
        return 2 * bonus(3);
    }

    /** 攻击. */
    public final int attackBonus() {
        return bonus(0);
    }

    /** 防御. */
    public final int defenseBonus() {
        return bonus(1);
    }
}
