/**
 * 非装备物品: 0..15 消耗品, 16..36 材料, 36 以上配方, 负数为任务物品.
 * 配方借用 HP/MP 四个数: hpPercent 为合成出的装备ID, hpFlat 与 mpPercent 为两种材料ID.
 */
public final class Effect {

    public int id;

    public String name;

    /** 持有数量. */
    public int stock;

    public int price;

    /** 0 回复HP, 1 回复MP, 2 复活, 3 经验, 4 只能在战斗中使用. */
    public int kind;

    /** 0 对一名角色, 否则对全队. */
    public int scope;

    public int hpPercent;

    public int hpFlat;

    public int mpPercent;

    public int mpFlat;

    /** 消耗品表: [ID][种类, 范围, HP%, HP, MP%, MP, 价格]. */
    private static final int[][] consumables = {
            {0, 0, 10, 20, 0, 0, 20},
            {0, 0, 20, 50, 0, 0, 50},
            {0, 1, 20, 50, 0, 0, 120},
            {0, 0, 40, 100, 0, 0, 150},
            {0, 0, 60, 0, 0, 0, 300},
            {1, 0, 0, 0, 10, 20, 20},
            {1, 0, 0, 0, 20, 40, 50},
            {1, 0, 0, 0, 30, 60, 100},
            {1, 1, 0, 0, 20, 40, 150},
            {1, 0, 0, 0, 60, 0, 300},
            {2, 0, 30, 0, 10, 0, 200},
            {2, 0, 60, 0, 30, 0, 400},
            {2, 0, 100, 0, 100, 0, 800},
            {4, 0, 0, 0, 0, 0, 30},
            {4, 0, 0, 0, 0, 0, 30},
            {4, 0, 0, 0, 0, 0, 30}
    };

    Effect(int id, int stock) {
        this.id = id;
        this.stock = stock;
        if (id < 0) {
            name = "任务物品" + (-id);
        } else if (id < 16) {
            int[] row = consumables[id];
            name = "药品" + id;
            kind = row[0];
            scope = row[1];
            hpPercent = row[2];
            hpFlat = row[3];
            mpPercent = row[4];
            mpFlat = row[5];
            price = row[6];
        } else if (id <= 36) {
            name = GameData.materialNames[id - 16];
            price = 10 * (id - 15);
        } else {
            // 配方 r 合成装备 r - 37, 材料按 materialNames 的顺序轮流取相邻的两种.
            name = "配方" + id;
            hpPercent = (id - 37) % 80;
            hpFlat = 16 + (id - 37) % 21;
            mpPercent = 16 + (id - 36) % 21;
            price = 100;
        }
    }
}
