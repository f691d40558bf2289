// 游戏数据仓库 - 技能、英雄、物品等核心数据
public final class GameData {

    /**
     * Every member is static, so an instance holds no state and nothing has to be constructed
     * before the tables or the describe methods are used.
     */
    public GameData() {
    }

    /**
     * Returns a two-element array {title, desc} for achievement ids 0 to 7. The checks are
     * separate ifs, but each compares index to a different constant, so at most one of them
     * assigns. For example, index 3 gives {"阵法精研者", "获得全部阵法"}.
     */
    public static String[] getAchievement(int index) {
        // Both start as null. An index outside 0 to 7, including a negative one, still returns a
        // length-2 array instead of throwing, but both elements are null and a caller that prints
        // them shows nothing useful.
        String title = null;
        String desc = null;
        if (index == 0) {
            title = "小试牛刀";
            desc = "击杀第一个boss后";
        }
        if (index == 1) {
            title = "一招鲜";
            desc = "主角当某一个技能达到满级等级";
        }
        if (index == 2) {
            title = "踏破虚空";
            desc = "主角全部技能达到满级等级";
        }
        if (index == 3) {
            title = "阵法精研者";
            desc = "获得全部阵法";
        }
        if (index == 4) {
            title = "飞将";
            desc = "成功擒获5次敌人";
        }
        if (index == 5) {
            title = "一流高手";
            desc = "主角等级到达20级";
        }
        if (index == 6) {
            title = "世间少有";
            desc = "主角等级到达30级";
        }
        if (index == 7) {
            title = "绝世高手";
            desc = "主角等级到达40级";
        }
        // A new array is built on every call, so a caller can change it without affecting later
        // results.
        return new String[]{title, desc};
    }

    // 技能名称表 (ID -> 名字)
    static final String[] skillNames = {
        "舞文弄墨",  "反客为主",  "墨守成规",  "指点江山",  "福寿广至",
        "九劫涅槃",  "百裂脚",   "灵蛇吐信",  "怒空摘星",  "灵波微步",
        "一柱腾天",  "真·无影",  "玄冰决",    "金秋送爽",  "水漫三江",
        "甘霖广泽",  "九原苏生",  "水龙吟",   "绕梁三日",  "幻影斩",
        "修罗光剑",  "紫窑神兵",  "铁血剑锋",  "吞食天地",  "战斗意志",
        "精确瞄准",  "无双乱舞",  "破釜沉舟",  "秘法光辉",   "无悔坚甲",
        "白马阵",   "长蛇阵",   "诛邪阵",   "静寂阵",    "鹤翼阵",
        "背水阵",   "冲方阵",   "影袭",     "刀光剑影",  "天雷降",
        "飞龙在天",  "火烧连营",  "天魔雷塔"
    };
    /**
     * Holds one row per skill, indexed by the same id as skillNames: 43 rows for the 43 names,
     * each row 24 ints wide. Rows 30 to 36, whose names all end in 阵, are the only rows with index
     * 1 set to 1. Rows 30 to 42 carry 1 at index 12, where rows 0 to 29 carry 5.
     */
    static final int[][] skillTable;
    // 技能数据表 (每行24列)
    static {
        // Only the 43 outer slots exist until each row literal is assigned below, so a row left
        // unassigned would stay null and fail when it is read.
        int[][] m = new int[43][];
        // In every row, the value at index 13 equals the number of pairs filled in at indices 14
        // to 23, and that count is at most five, which gives 14 + 2 × 5 = 24 columns. In this row
        // index 13 is 3, the pairs are (1,0), (1,1) and (1,2), and the remaining columns stay 0.
        m[0] = new int[]{0,0,4,1,105,20,70,15,0,30,0,0,5,3,1,0,1,1,1,2,0,0,0,0};
        m[1] = new int[]{0,0,2,3,50,2,130,15,0,30,5,0,5,1,2,0,0,0,0,0,0,0,0,0};
        m[2] = new int[]{3,0,0,1,10,0,350,5,0,5,15,0,5,1,3,0,0,0,0,0,0,0,0,0};
        // Row 3 uses all five pairs, (4,0) through (4,4), so every one of its 24 columns carries
        // data. Row 11 is the only other row with five pairs.
        m[3] = new int[]{0,0,2,1,120,2,400,20,0,5,25,0,5,5,4,0,4,1,4,2,4,3,4,4};
        m[4] = new int[]{1,0,0,1,25,0,562,5,0,5,35,0,5,1,5,2,0,0,0,0,0,0,0,0};
        m[5] = new int[]{0,0,4,3,100,30,722,10,0,5,45,0,5,1,6,0,0,0,0,0,0,0,0,0};
        m[6] = new int[]{0,0,1,3,40,2,70,10,0,30,0,0,5,1,25,8,0,0,0,0,0,0,0,0};
        m[7] = new int[]{0,0,2,1,114,2,190,12,0,30,10,0,5,3,25,3,25,9,25,12,0,0,0,0};
        m[8] = new int[]{0,0,2,1,120,2,512,15,0,5,20,0,5,2,25,10,25,11,0,0,0,0,0,0};
        m[9] = new int[]{7,0,0,1,10,0,560,5,0,5,30,0,5,1,11,0,0,0,0,0,0,0,0,0};
        m[10] = new int[]{0,0,3,3,90,2,560,10,0,5,40,0,5,1,25,13,0,0,0,0,0,0,0,0};
        m[11] = new int[]{0,0,4,1,170,30,693,20,0,5,50,0,5,5,25,3,25,14,25,10,25,11,25,12};
        m[12] = new int[]{0,0,1,1,106,2,70,14,0,30,0,0,5,2,14,0,14,0,0,0,0,0,0,0};
        m[13] = new int[]{1,0,0,1,20,0,130,5,0,30,6,0,5,1,5,2,0,0,0,0,0,0,0,0};
        m[14] = new int[]{0,0,3,3,55,2,300,15,0,5,12,0,5,1,5,0,0,0,0,0,0,0,0,0};
        m[15] = new int[]{1,0,0,3,15,0,350,5,0,5,18,0,5,1,5,1,0,0,0,0,0,0,0,0};
        m[16] = new int[]{4,0,0,1,10,0,650,3,0,5,24,0,5,1,13,0,0,0,0,0,0,0,0,0};
        m[17] = new int[]{0,0,1,3,85,2,512,10,0,5,30,0,5,1,14,0,0,0,0,0,0,0,0,0};
        m[18] = new int[]{0,0,3,1,110,2,70,15,0,30,0,0,5,3,26,11,26,12,26,14,0,0,0,0};
        m[19] = new int[]{0,0,4,3,40,20,140,10,0,30,8,0,5,1,26,15,0,0,0,0,0,0,0,0};
        m[20] = new int[]{0,0,2,3,65,2,315,15,0,5,16,0,5,1,26,17,0,0,0,0,0,0,0,0};
        m[21] = new int[]{2,0,0,1,10,0,450,5,0,5,24,0,5,1,26,8,0,0,0,0,0,0,0,0};
        m[22] = new int[]{0,0,3,3,80,2,650,15,0,5,32,0,5,1,26,19,0,0,0,0,0,0,0,0};
        m[23] = new int[]{0,0,1,1,160,2,672,20,0,5,40,0,5,4,26,16,26,17,26,18,26,19,0,0};
        // Rows 24 to 28 are identical. Row 29 differs from them only by having 8 instead of 3 at
        // indices 4 and 7. All six rows have 6 at index 0 and 0 at index 13, so none of them has
        // any pairs.
        m[24] = new int[]{6,0,0,1,3,0,0,3,0,0,0,0,5,0,0,0,0,0,0,0,0,0,0,0};
        m[25] = new int[]{6,0,0,1,3,0,0,3,0,0,0,0,5,0,0,0,0,0,0,0,0,0,0,0};
        m[26] = new int[]{6,0,0,1,3,0,0,3,0,0,0,0,5,0,0,0,0,0,0,0,0,0,0,0};
        m[27] = new int[]{6,0,0,1,3,0,0,3,0,0,0,0,5,0,0,0,0,0,0,0,0,0,0,0};
        m[28] = new int[]{6,0,0,1,3,0,0,3,0,0,0,0,5,0,0,0,0,0,0,0,0,0,0,0};
        m[29] = new int[]{6,0,0,1,8,0,0,8,0,0,0,0,5,0,0,0,0,0,0,0,0,0,0,0};
        // Rows 30 to 36 share index 1 = 1, index 12 = 1 and a single pair at indices 14 and 15.
        // Only index 0 varies among them: 0, 5, 2, 8, 1, 9 and 10 in row order.
        m[30] = new int[]{0,1,0,3,250,0,60,0,0,0,0,0,1,1,16,0,0,0,0,0,0,0,0,0};
        m[31] = new int[]{5,1,0,3,0,0,50,0,0,0,0,0,1,1,11,0,0,0,0,0,0,0,0,0};
        m[32] = new int[]{2,1,0,3,150,0,80,0,0,0,0,0,1,1,8,0,0,0,0,0,0,0,0,0};
        m[33] = new int[]{8,1,3,3,0,2,60,0,0,0,0,0,1,1,11,0,0,0,0,0,0,0,0,0};
        m[34] = new int[]{1,1,0,3,100,0,100,0,0,0,0,0,1,1,5,1,0,0,0,0,0,0,0,0};
        m[35] = new int[]{9,1,0,3,0,0,40,0,0,0,0,0,1,1,17,0,0,0,0,0,0,0,0,0};
        m[36] = new int[]{0xA,1,0,3,0,0,30,0,0,0,0,0,1,1,10,0,0,0,0,0,0,0,0,0};
        // Rows 37 to 42 all set index 4 to 150 and leave indices 6 to 11 at 0. In rows 0 to 23, by
        // contrast, index 6 runs from 70 upward.
        m[37] = new int[]{0,0,0,1,150,0,0,0,0,0,0,0,1,1,10,0,0,0,0,0,0,0,0,0};
        m[38] = new int[]{0,0,2,1,150,2,0,0,0,0,0,0,1,1,8,0,0,0,0,0,0,0,0,0};
        m[39] = new int[]{0,0,2,1,150,2,0,0,0,0,0,0,1,1,16,0,0,0,0,0,0,0,0,0};
        m[40] = new int[]{0,0,1,3,150,2,0,0,0,0,0,0,1,1,14,1,0,0,0,0,0,0,0,0};
        m[41] = new int[]{0,0,3,3,150,2,0,0,0,0,0,0,1,1,23,0,0,0,0,0,0,0,0,0};
        m[42] = new int[]{0,0,4,3,150,5,0,0,0,0,0,0,1,1,5,0,0,0,0,0,0,0,0,0};
        // The final field is assigned only after every row is filled, so it is never seen
        // half-built. The static block runs once, when the class is initialized.
        skillTable = m;
    }

    // 英雄名字表 + 属性数据
    static final String[] heroNames = {"莫小雷", "李天启", "黄月英", "张璐"};
    /**
     * Holds one row per heroNames entry, in the same order, with 25 ints per row, one more than a
     * skillTable row. Index 8 holds the row's own position, 0 to 3, so it equals the hero id.
     * Indices 9 to 12 are 40 for all four heroes.
     */
    static final int[][] heroStats = {   // [heroId][field 25个]
        {0,0,12,10,210,110,15,10,0,40,40,40,40,5,5,60,40,0,0,0,0,0,0,0,0},
        {0,0,13,9,220,100,15,10,1,40,40,40,40,6,4,55,35,0,0,0,0,0,0,0,0},
        {0,0,9,10,190,130,15,10,2,40,40,40,40,5,5,50,45,0,0,0,0,0,0,0,0},
        {0,0,14,8,200,120,15,10,3,40,40,40,40,7,4,55,40,0,0,0,0,0,0,0,0}
    };

    // 材料名字表 (物品 ID 从 16 开始)
    public static final String[] materialNames = {
        "铁砂",   "铜块",   "银丝",    "紫金矿", "柳木",   "红木",
        "楠木",   "万年木", "棉线",    "丝绸",   "蚕丝",   "七彩符文线",
        "星星一角", "舍利子", "龙鳞",    "朱焰妖瞳", "风凌石", "凤羽",
        "血髓珠", "黑心骷髅", "墨之石"
    };
    /**
     * Holds 30 ascending values from 0 to 35 that skip 3, 9, 16, 17, 31 and 32. Its length matches
     * the 30 ids, 0 to 29, that getCharacterInfo describes.
     */
    public static final int[] characterSprites = {
        0,1,2,4,5,6,7,8,10,11,12,13,14,15,18,19,20,21,22,23,24,25,26,27,28,29,30,33,34,35
    };

    // 获取物品（消耗品、材料、配方）的描述文本
    static String describeConsumable(final Effect eff) {
        // hpPercent and hpFlat form the HP pair, and mpPercent and mpFlat the MP pair. Which of them a
        // text prints depends on the id, and for recipes the same fields carry other values.
        final int pct = eff.hpPercent;
        final int flat = eff.hpFlat;
        final int pctMp = eff.mpPercent;
        // The flat MP amount printed for ids 5 to 8 is read from mpFlat.
        final int flatMp = eff.mpFlat;
        // The id alone picks the text. Each if compares against a different constant, so at most
        // one branch appends. Ids 0 to 15 are consumables and ids 16 to 36 are materials with
        // fixed text. A negative id matches nothing.
        final int baseId = eff.id;

        // Every branch appends to this one builder, and no branch clears it, so the single
        // matching branch fully determines the result.
        final StringBuilder text = new StringBuilder();

        // For example, hpPercent 20 and hpFlat 50 give "回复20%+50HP，居家必备，极其普遍的药材。".
        if (baseId == 0) {
            text.append("回复").append(pct).append("%+").append(flat).append("HP，居家必备，极其普遍的药材。");
        }
        if (baseId == 1) {
            text.append("回复").append(pct).append("%+").append(flat).append("HP，一般江湖侠士使用的疗伤药。");
        }
        if (baseId == 2) {
            // Ids 2 and 8 are the only ones whose text contains 全体, so they are the two
            // descriptions that name the whole party.
            text.append("回复全体").append(pct).append("%+").append(flat).append("HP，广受好评的江湖疗伤散，有着一定的效果。");
        }
        if (baseId == 3) {
            text.append("回复").append(pct).append("%+").append(flat).append("HP，军队中用的疗伤药，效果非常好。");
        }
        if (baseId == 4) {
            // Id 4 prints only the percentage, so hpFlat is read but not shown. Id 9 does the same
            // for the MP pair.
            text.append("回复").append(pct).append("%").append("HP，古传的疗伤圣药。");
        }
        if (baseId == 5) {
            text.append("回复").append(pctMp).append("%+").append(flatMp).append("MP，清澈的泉水，喝一口感觉很清爽。");
        }
        if (baseId == 6) {
            text.append("回复").append(pctMp).append("%+").append(flatMp).append("MP，能略微回复元气的药丸。");
        }
        if (baseId == 7) {
            text.append("回复").append(pctMp).append("%+").append(flatMp).append("MP，江湖郎中喜爱的药材。");
        }
        if (baseId == 8) {
            text.append("回复全体").append(pctMp).append("%+").append(flatMp).append("MP，用多种了药材提炼而成，能恢复大量元气。");
        }
        if (baseId == 9) {
            text.append("回复").append(pctMp).append("%MP，相传天池中的神水。");
        }
        if (baseId == 10) {
            // No separator goes between the HP and MP parts: hpPercent 50 and mpPercent 30 give
            // "复活且回复50%HP30%MP，…".
            text.append("复活且回复").append(pct).append("%HP").append(pctMp).append("%MP，有着特殊味道的气体，可以令人苏醒。");
        }
        if (baseId == 11) {
            text.append("复活且回复").append(pct).append("%HP").append(pctMp).append("%MP，一张很特别的符咒，不是谁写上都有效。");
        }
        if (baseId == 12) {
            // Id 12 prints no numbers at all. Like ids 13 to 15, its text ignores every numeric
            // field of eff.
            text.append("复活且HP，MP全满，天界可以令人长生不老的神酒。");
        }
        if (baseId == 13) {
            text.append("解毒，难道是绿豆做的？");
        }
        if (baseId == 14) {
            text.append("破冰，江湖道士所用的符咒");
        }
        if (baseId == 15) {
            text.append("解除混乱，可以令人清醒的丹药");
        }
        if (baseId == 16) {
            // Ids 16 to 36 follow materialNames order, so id 16 is materialNames[0], 铁砂, and id 36
            // is materialNames[20], 墨之石. None of these branches reads the numeric fields.
            text.append("一种常见的沙石，合成低等装备之用。");
        }
        if (baseId == 17) {
            text.append("一种常见的铜矿，合成低等级装备用。");
        }
        if (baseId == 18) {
            text.append("用银矿做的丝，合成装备用。");
        }
        if (baseId == 19) {
            text.append("一种很珍贵的金矿，合成高等装备专用。");
        }
        if (baseId == 20) {
            text.append("一种普通的木材，合成低等级装备用。");
        }
        if (baseId == 21) {
            text.append("很普通的红木，合成装备之用。");
        }
        if (baseId == 22) {
            text.append("一种很高贵的木材，合成装备用。");
        }
        if (baseId == 23) {
            text.append("极其珍贵的木材，合成高级装备用。");
        }
        if (baseId == 24) {
            text.append("很普通的线，用来缝制低等级装备。");
        }
        if (baseId == 25) {
            text.append("一种广泛的布料，用来制作装备。");
        }
        if (baseId == 26) {
            text.append("比较高等的线，用来缝制装备。");
        }
        if (baseId == 27) {
            text.append("世上罕见的线，用来缝制高级装备。");
        }
        if (baseId == 28) {
            text.append("传说天上星星掉落下来的一角，用来合成装备。");
        }
        if (baseId == 29) {
            text.append("很高贵的一种灵丹，用来镶进装备。");
        }
        if (baseId == 30) {
            text.append("古代蛟龙的磷，用来合成某种装备。");
        }
        if (baseId == 31) {
            text.append("一种红色的珍贵宝石，用来合成某种装备。");
        }
        if (baseId == 32) {
            text.append("一种蕴藏着风之气息的石头，用来合成某种装备。");
        }
        if (baseId == 33) {
            text.append("传说凤凰的羽毛，用来炼造高级装备。");
        }
        if (baseId == 34) {
            text.append("一颗红色的珠子，用来合成装备。");
        }
        if (baseId == 35) {
            text.append("很可怕的骷髅。");
        }
        if (baseId == 36) {
            text.append("传说在墨迹时空的灵石。");
        }
        // Any id above 36 is read as a recipe, and the numeric fields take new roles. pct becomes
        // the first Gear constructor argument, while hpFlat and mpPercent are material ids. Both must
        // lie in 16 to 36, or the lookup below throws ArrayIndexOutOfBoundsException.
        if (baseId > 36) {
            final Gear gear = new Gear(pct, 0, 1);
            // A material id maps to materialNames[id - 16], so the 21 names line up with the
            // description ids 16 to 36. For example, hpFlat 18 and mpPercent 20 give "银丝" and "柳木".
            // The level and name printed first come from the Gear built on the line above.
            text.append("合成等级").append(gear.requiredLevel).append(gear.name).append("需要")
                .append(materialNames[flat - 16]).append("和").append(materialNames[pctMp - 16]);
        }
        // When no branch matches, the builder is still empty, so the result is an empty string
        // rather than null.
        return text.toString();
    }

    // 获取招式的描述文本
    static String describeTechnique(final Attribute attr) {
        // Two independent chains run in order: the first writes a level prefix and the second
        // appends an effect sentence. The result is their concatenation with no separator.
        final StringBuilder text = new StringBuilder();
        final int type = attr.type;
        // attr.value is the only number printed in the effect sentences. Types 31, 33, 35 and 36
        // use fixed text and never print it.
        final int targets = attr.value;

        // Types below 30, negative ones included, print attr.requiredLevel as the requirement. Types 30,
        // 31, 32, 34, 35 and 36 print a fixed level instead, and any other type of 30 or more gets
        // no level prefix.
        if (type < 30) {
            text.append(attr.requiredLevel).append("级可学习。");
        }
        else if (type == 30) {
            text.append("0级可领悟。");
        }
        else if (type == 31) {
            text.append("10级可领悟。");
        }
        else if (type == 32) {
            text.append("20级可领悟。");
        }
        else if (type == 34) {
            text.append("30级可领悟。");
        }
        else if (type == 35) {
            text.append("40级可领悟。");
        }
        else if (type == 36) {
            text.append("50级可领悟。");
        }

        // For example, type 4 with requiredLevel 10 and value 30 yields
        // "10级可学习。治疗一名我方队员，恢复其30%生命值。". Type 33 matches no prefix branch, so its result starts
        // directly with the effect text.
        if (type == 0) {
            text.append("对一个敌人造成").append(targets).append("%三段伤害，同时有几率造成破防20%效果。");
        }
        if (type == 1) {
            text.append("对全体敌人造成").append(targets).append("%伤害，同时有一定几率造成中毒效果。持续2回合。");
        }
        if (type == 2) {
            text.append("对一个友方使用，提高其暴击率").append(targets).append("%。");
        }
        if (type == 3) {
            text.append("对一个敌人造成").append(targets).append("%五段伤害，同时有一定几率附带中毒效果。持续2回合。");
        }
        if (type == 4) {
            text.append("治疗一名我方队员，恢复其").append(targets).append("%生命值。");
        }
        if (type == 5) {
            text.append("对全体敌人造成").append(targets).append("%伤害，并且有一定几率造成破防30%的效果。");
        }
        if (type == 6) {
            text.append("对所有敌人造成").append(targets).append("%伤害，并且有一定几率造成冰冻效果，持续2回合。");
        }
        if (type == 7) {
            text.append("对单一敌人造成").append(targets).append("%三段伤害，并且有一定几率造成中毒效果，持续2回合。");
        }
        if (type == 8) {
            text.append("对单一敌人造成").append(targets).append("%二段伤害，并且有一定几率造成中毒效果，持续2回合。");
        }
        if (type == 9) {
            text.append("提高一名我方队员命中敌人的几率").append(targets).append("%。");
        }
        if (type == 10) {
            text.append("对全体敌人造成").append(targets).append("%伤害，同时有一定几率造成混乱效果，持续2回合。");
        }
        if (type == 11) {
            text.append("对单一敌人造成").append(targets).append("%五段伤害，并且有一定几率造成30%破防效果");
        }
        if (type == 12) {
            text.append("对单一敌人造成").append(targets).append("%二段伤害，并且有一定几率造成冰冻效果，持续2回合");
        }
        // Types 4 and 13 produce the same sentence, as do types 14 and 22. In those pairs only the
        // type tells the entries apart, not the text.
        if (type == 13) {
            text.append("治疗一名我方队员，恢复其").append(targets).append("%生命值。");
        }
        if (type == 14) {
            text.append("对全体敌人造成").append(targets).append("%伤害，并且有一定几率造成混乱效果，持续2回合。");
        }
        if (type == 15) {
            text.append("治疗我方全体队员，恢复他们").append(targets).append("%生命值。");
        }
        if (type == 16) {
            text.append("复活一名我方队员，同时恢复其").append(targets).append("%生命值。");
        }
        if (type == 17) {
            text.append("对全体敌人造成").append(targets).append("%伤害，并且有一定几率造成冰冻效果，持续2回合。");
        }
        if (type == 18) {
            text.append("对单一敌人造成").append(targets).append("%三段伤害，并且有一定几率造成混乱效果，持续2回合。");
        }
        if (type == 19) {
            text.append("对全体敌人造成").append(targets).append("%伤害，并且有一定几率造成破防20%的效果。");
        }
        if (type == 20) {
            text.append("对全体敌人造成").append(targets).append("%伤害，并且有一定几率造成中毒效果，持续2回合。");
        }
        if (type == 21) {
            text.append("提高一名我方队员").append(targets).append("%伤害。");
        }
        if (type == 22) {
            text.append("对全体敌人造成").append(targets).append("%伤害，并且有一定几率造成混乱效果，持续2回合。");
        }
        if (type == 23) {
            text.append("对单一敌人造成").append(targets).append("%三段伤害，并且有一定几率造成冰冻效果，持续2回合。");
        }
        if (type == 24) {
            // Types 24 to 29 describe permanent raises. Like every type below 30, they take their
            // prefix from requiredLevel.
            text.append("永久提高我方一名队员攻击").append(targets).append("%。");
        }
        if (type == 25) {
            text.append("永久提高我方一名队员命中").append(targets).append("%。");
        }
        if (type == 26) {
            text.append("永久提高我方一名队员暴击").append(targets).append("%。");
        }
        if (type == 27) {
            text.append("永久提高我方一名队员生命值上限").append(targets).append("%");
        }
        if (type == 28) {
            text.append("永久提高我方一名队员法力值上限").append(targets).append("%");
        }
        if (type == 29) {
            text.append("永久提高我方一名队员抗性").append(targets).append("%。");
        }
        // Among types 30 to 36, only 30, 32 and 34 print value. The other four describe their
        // effect in fixed words.
        if (type == 30) {
            text.append("对所有敌人造成").append(targets).append("%伤害的阵法。");
        }
        if (type == 31) {
            text.append("此阵可以去除我方所有不良状态。");
        }
        if (type == 32) {
            text.append("提高我方全体队员").append(targets).append("%攻击力的阵法。");
        }
        if (type == 33) {
            text.append("对敌方全体造成随机不良状态。");
        }
        if (type == 34) {
            text.append("恢复我方全体队员").append(targets).append("%生命值的阵法。");
        }
        if (type == 35) {
            text.append("提高我方全体队员2倍经验获得的阵法。");
        }
        if (type == 36) {
            text.append("使我方擒获敌人几率变成100%的阵法，boss除外。");
        }
        // A type above 36 matches neither chain and returns an empty string. A negative type gets
        // only the level prefix and no effect sentence.
        return text.toString();
    }

    // 获取装备的描述文本
    static String describeEquipment(final Gear eq) {
        // Only eq.category selects the flavour sentence. The texts fall in blocks of ten by kind:
        // clothes and armour around 0 to 9, shoes in 10 to 19, necklaces in 20 to 29, rings mostly
        // in 30 to 39, swords in 40 to 49, qin in 50 to 59, short blades in 60 to 69 and fans in
        // 70 to 79.
        final int cat = eq.category;
        // The builder starts with String.valueOf(eq.detail), and the flavour sentence is appended
        // with no separator, so the result reads as the detail immediately followed by the
        // sentence.
        final StringBuilder text = new StringBuilder(String.valueOf(eq.detail));

        // At most one branch matches. A category outside 0 to 79 leaves the text as the detail
        // string alone.
        if (cat == 0) {
            text.append("谁都得穿衣服出门。");
        }
        if (cat == 1) {
            text.append("稍显档次的衣服。");
        }
        if (cat == 2) {
            text.append("高档羊皮所做，可以防风挡雨，甚至可以抵挡几刀。");
        }
        if (cat == 3) {
            text.append("轻盈的高等皮革制作的内铠，穿着非常舒服，行动自如。");
        }
        if (cat == 4) {
            text.append("四周有着薄钢的轻甲，比较坚固耐穿。");
        }
        if (cat == 5) {
            text.append("镶嵌着白银的轻盈战甲，非常高档，之后高等将领才会穿着。");
        }
        if (cat == 6) {
            text.append("很少能买到的宝铠，很高贵。");
        }
        if (cat == 7) {
            text.append("古代皇帝所配胸铠，散发着耀眼的光芒。");
        }
        if (cat == 8) {
            text.append("穿上它仿佛可以战胜一切，战神装。");
        }
        if (cat == 9) {
            text.append("固若金汤，无可挑剔。");
        }
        if (cat == 10) {
            text.append("能走路就行了。");
        }
        if (cat == 11) {
            text.append("会功夫的人最差也要穿这个。");
        }
        if (cat == 12) {
            text.append("又轻快又结实的鞋子。");
        }
        if (cat == 13) {
            text.append("仿佛穿上它跑的快了……");
        }
        if (cat == 14) {
            text.append("很高档的鞋子，制作神行万里的必备材料。");
        }
        if (cat == 15) {
            text.append("有一种轻飘飘的感觉……");
        }
        if (cat == 16) {
            text.append("整个人像会轻功一样。");
        }
        if (cat == 17) {
            text.append("天下少有的鞋子。");
        }
        if (cat == 18) {
            text.append("举世无双的战靴。");
        }
        if (cat == 19) {
            text.append("飞一般的感觉。");
        }
        if (cat == 20) {
            text.append("不知道那里来的项链。");
        }
        if (cat == 21) {
            text.append("用途跟名字一样。");
        }
        if (cat == 22) {
            text.append("戴上它会变得神清气爽");
        }
        if (cat == 23) {
            text.append("有水晶制成的项链，很透彻。");
        }
        if (cat == 24) {
            text.append("非常漂亮的饰品，看上去很纯洁。");
        }
        if (cat == 25) {
            text.append("很有灵气的一串项链。");
        }
        if (cat == 26) {
            text.append("有着青色光泽的饰品。");
        }
        if (cat == 27) {
            text.append("不知道为什么起这个名字，但是非常珍贵。");
        }
        if (cat == 28) {
            text.append("传说女娲留下的宝物。");
        }
        if (cat == 29) {
            text.append("神与我同在。");
        }
        if (cat == 30) {
            text.append("听起来很浪漫。");
        }
        if (cat == 31) {
            text.append("用黄铜打造的，普通戒指。");
        }
        if (cat == 32) {
            text.append("眼神不好会以为是铂金的。");
        }
        if (cat == 33) {
            text.append("价格不菲。");
        }
        if (cat == 34) {
            text.append("金童玉女所带的戒指，无人查证。");
        }
        if (cat == 35) {
            text.append("高档戒指，来路不详，难道主人叫沈壁？");
        }
        if (cat == 36) {
            text.append("散发着灵气的一枚戒指。");
        }
        if (cat == 37) {
            text.append("晶莹剔透，无可挑剔。");
        }
        if (cat == 38) {
            text.append("有着阴阳两极的指环。");
        }
        if (cat == 39) {
            text.append("雕刻着龙凤的对戒。");
        }
        if (cat == 40) {
            text.append("样子像是一把剑，真的是桃木做的吗？");
        }
        if (cat == 41) {
            text.append("用途最广的剑，满大街都是。");
        }
        if (cat == 42) {
            text.append("三国时期一般小头目用的，比青钢剑略显档次。");
        }
        if (cat == 43) {
            text.append("造型流畅锋利，用起来很顺手，受到很多行家喜爱。");
        }
        if (cat == 44) {
            text.append("这把剑光听名字就知道价钱不菲，已超过他的实用价值。");
        }
        if (cat == 45) {
            text.append("一把象征着正义的宝剑。");
        }
        if (cat == 46) {
            text.append("传说中的一把宝剑，数量及其稀少，内涵这一种无穷的力量。");
        }
        if (cat == 47) {
            text.append("古代西域流传的一把宝剑，剑身反射出奇特耀眼的红光，无与伦比。");
        }
        if (cat == 48) {
            text.append("强到难以想象，震天动地。");
        }
        if (cat == 49) {
            text.append("无可比拟，所向披靡。");
        }
        if (cat == 50) {
            text.append("一般的琴，和桃木剑不同，这个敢确定是柳木做的。");
        }
        if (cat == 51) {
            text.append("声音悦耳，轻轻一弹就能回荡在耳边。");
        }
        if (cat == 52) {
            text.append("样子很沉稳，声音醇厚，很多熟知音律的男子使用。");
        }
        if (cat == 53) {
            text.append("外型华丽、大气，是一把非常难得的好琴。");
        }
        if (cat == 54) {
            text.append("名字起得匪夷所思。");
        }
        if (cat == 55) {
            text.append("古代宫廷所用来弹奏用的琴，民间一般较少。");
        }
        if (cat == 56) {
            text.append("清澈、凄凉，抱着它好像就会发生一段不寻常的故事……");
        }
        if (cat == 57) {
            text.append("极其高贵的一把琴，任何地方堪称完美。");
        }
        if (cat == 58) {
            text.append("传说中的绝世好琴，但是相信它的作用已经不是用来弹奏了……");
        }
        if (cat == 59) {
            text.append("用龙须制作而成的神器。");
        }
        if (cat == 60) {
            text.append("天下不太平啊，藏一把吧。");
        }
        if (cat == 61) {
            text.append("看上去比较精致，但是尽量别挂在外面。");
        }
        if (cat == 62) {
            text.append("两把短刀上各镶嵌着一块上等黑玉，故名黑玉双刃。");
        }
        if (cat == 63) {
            text.append("用动物锋利的牙齿磨成的短刃，极其锋利。");
        }
        if (cat == 64) {
            text.append("流传下来的宝刃，一般用来作为镇店之宝。");
        }
        if (cat == 65) {
            text.append("一把可以吸血的短刀。");
        }
        if (cat == 66) {
            text.append("刀锋中透露出正邪两种气息，令人畏惧胆寒，世间难得。");
        }
        if (cat == 67) {
            text.append("一把极其邪恶的短刀，拥有它的人都会被一点点的侵蚀掉心灵，渐渐成魔。");
        }
        if (cat == 68) {
            text.append("像名字一样，世间仅此一把。");
        }
        if (cat == 69) {
            text.append("生死只在一念之间。");
        }
        if (cat == 70) {
            text.append("一般的谋士都得拿把扇子意思意思。");
        }
        if (cat == 71) {
            text.append("一眼就能看出有点智慧，其实扇子里面抄的都是兵书。");
        }
        if (cat == 72) {
            text.append("很高档的扇子，用白鹤的羽毛制成。");
        }
        if (cat == 73) {
            text.append("一把散发着寒气的扇子，酷冷似冰。");
        }
        if (cat == 74) {
            text.append("雪白无暇，给女孩子仿佛更合适。");
        }
        if (cat == 75) {
            text.append("用七色的羽毛制成，美妙绝伦。");
        }
        if (cat == 76) {
            text.append("大气的名字，蕴藏着无限的智慧。");
        }
        if (cat == 77) {
            text.append("一把能够自由操控法术的扇子，里面仿佛藏着一个很大的秘密。");
        }
        if (cat == 78) {
            text.append("传说用朱雀的血和羽毛制成，威力无比，传说能让数万大军瞬间灰飞烟灭。");
        }
        if (cat == 79) {
            text.append("融入无数智慧的结晶。");
        }
        return text.toString();
    }

    // 获取敌人的信息文本 [名字, 武器, 实力, 类型, 说明]
    public static String[] getCharacterInfo(final int idx) {
        // Slot 0 holds the bare name, while slots 1 to 4 each include their own label (武器：, 实力：,
        // 类型：, 说明：), so they can be shown as they are. For an idx outside 0 to 29, no branch runs
        // and all five slots stay null.
        final String[] info = new String[5];

        // For example, idx 0 fills the array as {"豺狼", "武器：爪", "实力：一星", "类型：野兽",
        // "说明：凶猛的野兽，喜欢吃人。"}.
        if (idx == 0) {
            info[0] = "豺狼";
            info[1] = "武器：爪";
            info[2] = "实力：一星";
            info[3] = "类型：野兽";
            info[4] = "说明：凶猛的野兽，喜欢吃人。";
        }
        if (idx == 1) {
            info[0] = "强盗";
            info[1] = "武器：刀";
            info[2] = "实力：一星";
            info[3] = "类型：人类";
            info[4] = "说明：乱世中常见的强盗，喜欢劫财，劫色。";
        }
        if (idx == 2) {
            info[0] = "曹军步兵";
            info[1] = "武器：矛";
            info[2] = "实力：二星";
            info[3] = "类型：人类";
            info[4] = "说明：进攻新野的曹军步兵，会一些基本的枪术。";
        }
        if (idx == 3) {
            info[0] = "曹军枪兵";
            info[1] = "武器：枪";
            info[2] = "实力：二星";
            info[3] = "类型：人类";
            info[4] = "说明：进攻新野的曹军枪兵，其实和步兵挺重复的，可能枪术好一点。";
        }
        if (idx == 4) {
            info[0] = "美女蛇";
            info[1] = "武器：杖";
            info[2] = "实力：二星";
            info[3] = "类型：妖";
            info[4] = "说明：喜爱变幻成人类迷惑他人的蛇妖。";
        }
        if (idx == 5) {
            info[0] = "符文木偶";
            info[1] = "武器：掌";
            info[2] = "实力：二星";
            info[3] = "类型：机关";
            info[4] = "说明：张角用《太平要术》制造的机关人偶，战斗力较强。";
        }
        if (idx == 6) {
            info[0] = "虎豹骑";
            info[1] = "武器：戟";
            info[2] = "实力：三星";
            info[3] = "类型：人类";
            info[4] = "说明：曹军精锐部队“虎豹骑”，据说大军到处，不留活口。";
        }
        if (idx == 7) {
            info[0] = "虎豹骑都尉";
            info[1] = "武器：戟";
            info[2] = "实力：三星";
            info[3] = "类型：人类";
            info[4] = "说明：虎豹骑里的小都尉，喜欢耀武扬威。";
        }
        if (idx == 8) {
            info[0] = "山越步卒";
            info[1] = "武器：匕首";
            info[2] = "实力：三星";
            info[3] = "类型：人类";
            info[4] = "说明：山越中的战士，灵巧彪悍。";
        }
        if (idx == 9) {
            info[0] = "山越武将";
            info[1] = "武器：短刀";
            info[2] = "实力：三星";
            info[3] = "类型：人类";
            info[4] = "说明：山越战士中的佼佼者，善使短刀步战。";
        }
        if (idx == 10) {
            info[0] = "蛇妖";
            info[1] = "武器：杖";
            info[2] = "实力：三星";
            info[3] = "类型：妖";
            info[4] = "说明：盘踞万蛇洞的妖物，喜欢迷惑人类。";
        }
        // Entry 11 repeats entry 4 except for its strength, 三星 instead of 二星. Entry 16 likewise
        // repeats entry 5 at 五星, and entry 18 is an exact copy of entry 1, so different ids can
        // share a name and text.
        if (idx == 11) {
            info[0] = "美女蛇";
            info[1] = "武器：杖";
            info[2] = "实力：三星";
            info[3] = "类型：妖";
            info[4] = "说明：喜爱变幻成人类迷惑他人的蛇妖。";
        }
        if (idx == 12) {
            info[0] = "曹军水军士兵";
            info[1] = "武器：矛";
            info[2] = "实力：四星";
            info[3] = "类型：人类";
            info[4] = "说明：曹操收编荆州水军改编的部队，战斗力较强。";
        }
        if (idx == 13) {
            info[0] = "曹军水军枪兵";
            info[1] = "武器：枪";
            info[2] = "实力：四星";
            info[3] = "类型：人类";
            info[4] = "说明：曹操收编荆州水军改编的部队枪兵，枪术比一般的强。";
        }
        if (idx == 14) {
            info[0] = "巫山剑客";
            info[1] = "武器：剑";
            info[2] = "实力：四星";
            info[3] = "类型：人类";
            info[4] = "说明：在巫山修炼，希望能在剑术上有所造诣的人。";
        }
        if (idx == 15) {
            info[0] = "巫山猛虎";
            info[1] = "武器：爪";
            info[2] = "实力：四星";
            info[3] = "类型：野兽";
            info[4] = "说明：百兽之王，据说沾染了巫山的仙气，比一般老虎强悍。";
        }
        if (idx == 16) {
            info[0] = "符文木偶";
            info[1] = "武器：掌";
            info[2] = "实力：五星";
            info[3] = "类型：机关";
            info[4] = "说明：张角用《太平要术》制造的机关人偶，战斗力较强。";
        }
        if (idx == 17) {
            info[0] = "幻象黄巾军";
            info[1] = "武器：刀";
            info[2] = "实力：五星";
            info[3] = "类型：鬼";
            info[4] = "说明：张角用《太平要术》召唤的死去的黄巾兵的幻象，战斗力较强。";
        }
        if (idx == 18) {
            info[0] = "强盗";
            info[1] = "武器：刀";
            info[2] = "实力：一星";
            info[3] = "类型：人类";
            info[4] = "说明：乱世中常见的强盗，喜欢劫财，劫色。";
        }
        // Entries 19 to 29 mostly describe named individuals rather than troop types. Entry 20
        // uses the same name as heroNames[3], 张璐.
        if (idx == 19) {
            info[0] = "曹仁";
            info[1] = "武器：双戟";
            info[2] = "实力：二星";
            info[3] = "类型：人类";
            info[4] = "说明：字子孝，曹操族弟，善用兵，较勇猛，自告奋勇来新野消灭刘备。";
        }
        if (idx == 20) {
            info[0] = "张璐";
            info[1] = "武器：匕首";
            info[2] = "实力：二星";
            info[3] = "类型：人类";
            info[4] = "说明：徐庶义妹，父母死于黄巾之乱，被徐庶所救，对义兄十分崇拜。";
        }
        if (idx == 21) {
            info[0] = "张合";
            info[1] = "武器：刀";
            info[2] = "实力：三星";
            info[3] = "类型：人类";
            info[4] = "说明：张合字隽乂，河间猛将，初为袁绍部将，后降曹，曹操五虎将之一。";
        }
        if (idx == 22) {
            info[0] = "徐晃";
            info[1] = "武器：斧";
            info[2] = "实力：三星";
            info[3] = "类型：人类";
            info[4] = "说明：徐晃字公明，有万夫不当之勇，被曹操用计收服，曹操五虎将之一。";
        }
        if (idx == 23) {
            info[0] = "张宝";
            info[1] = "武器：斧";
            info[2] = "实力：三星";
            info[3] = "类型：人类";
            info[4] = "说明：张角之弟，自号“地公将军”，昔年诈死，潜伏多年只待时机来临，再兴黄巾。";
        }
        if (idx == 24) {
            info[0] = "大蛇";
            info[1] = "武器：毒牙";
            info[2] = "实力：三星";
            info[3] = "类型：妖";
            info[4] = "说明：盘踞万蛇洞多年，为祸一方，终被消灭。";
        }
        if (idx == 25) {
            info[0] = "山越大王";
            info[1] = "武器：短剑";
            info[2] = "实力：三星";
            info[3] = "类型：人类";
            info[4] = "说明：东南部少数民族山越的首领，敬重勇士，十分好客。";
        }
        if (idx == 26) {
            info[0] = "曹操";
            info[1] = "武器：剑";
            info[2] = "实力：四星";
            info[3] = "类型：人类";
            info[4] = "说明：字孟德。乱世奸雄，然而赤壁一战大败于孙刘联军，逃回北方从此无力南下，死后被追谥武帝。";
        }
        if (idx == 27) {
            info[0] = "张梁";
            info[1] = "武器：戟";
            info[2] = "实力：四星";
            info[3] = "类型：人类";
            info[4] = "说明：张角之弟，自号“人公将军”，昔年诈死，潜伏多年只待时机来临，再兴黄巾。";
        }
        if (idx == 28) {
            info[0] = "周瑜";
            info[1] = "武器：剑";
            info[2] = "实力：四星";
            info[3] = "类型：人类";
            info[4] = "说明：人称“幼麒”的四大军师之一，这个是小乔招出来的幻象，赤壁之战后诈死与小乔隐居巫山。";
        }
        if (idx == 29) {
            info[0] = "魔化张角";
            info[1] = "武器：魔杖";
            info[2] = "实力：五星";
            info[3] = "类型：妖";
            info[4] = "说明：东汉末年黄巾之乱的始作俑者，自号“天公将军”战败后用太平要术的禁忌之法，开启了时空导致主角的穿越。";
        }
        // A fresh array is allocated on every call, so changes a caller makes never reach later
        // results.
        return info;
    }
}
