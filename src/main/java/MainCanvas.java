/*
 * The game's only canvas. The constructor loads every image and strip, the four party sprites and
 * the six technique entries, then opens the menu. run, on its own thread, updates the menu each 50
 * ms tick or reopens it on the left soft key, clears every key flag, then repaints. keyPressed
 * only sets static flags. Both keyPressed and the update block lock the canvas, so a press
 * arriving mid-update waits and is seen on the next tick instead of being cleared unseen. The
 * static and instance draw helpers are the shared kit the menu paints with.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏主画布: 持有主角数据、图片与按键状态, 循环更新并绘制菜单.
 * 菜单关闭后 (back) 画布处于所给状态, 这里没有地图场景, 显示空白画面, 左软键重新打开菜单.
 */
public final class MainCanvas extends Canvas implements Runnable {

    /**
     * keyPressed sets these flags and consumeKey clears all of them after each tick, so each press
     * reaches exactly one update.
     */
    public static boolean keyUp, keyDown, keyLeft, keyRight, keyPrev, keyNext, keyOk, keyAlt, keyBack;

    public Hero hero = new Hero();

    public int chapter = 1;

    /** 菜单关闭后画布所处的状态. */
    public int state = 0;

    public boolean needRepaint = false;

    private MenuScreen menu;

    /** 队伍各角色的精灵, 按角色ID. */
    public AnimSprite[] spriteArray = new AnimSprite[4];

    /** 说明页列出的招式: skillTable 中没有角色槽位、也不是阵法的第 37..42 行. */
    public Attribute[] techniques = new Attribute[6];

    /** 说明页的招式列表, 每项第 0 个数为 techniques 的序号. */
    public int[][] techniqueList = new int[6][1];

    public int textWhiteBg = 0xffffff, textOrange = 0xff8000, textAttack = 0xc00000, textDef = 0x0000c0;

    public Image imgLinkBtn, imgMenuIcon, imgMenuText, imgNumLabel, imgLvLabel, imgFxBuff, imgSkillIcon,
            imgDialogBox, imgBackBtn, imgConfirmBtn, imgUnknownIcon, targetPointer, imgPartyMemberIcon,
            imgSkillLabel, imgMatComp, imgArrowDown;

    public Image[] subMenuPanel, subMenuFrame, panelArray, statusSelectPanel, roleIcon, imgSubLabel1,
            imgItemIcon, imgPagerOn, imgPagerOff, imgTechIcon, imgPageIcon, imgTabOn, imgTabOff, imgBookIcons,
            imgMatCompIcons, imgInfoTabOn, imgInfoTabOff, imgGuideTabOn, imgGuideTabOff, imgStatusIcon;

    MainCanvas() {
        setFullScreenMode(true);
        // A failed load ends the loading at that image and leaves the later image fields null. The
        // error is only printed.
        try {
            imgLinkBtn = load("linkBtn");
            imgMenuIcon = load("menuIcon");
            imgMenuText = load("menuText");
            imgNumLabel = load("numLabel");
            imgLvLabel = load("lvLabel");
            imgFxBuff = load("fxBuff");
            imgSkillIcon = load("skillIcon");
            imgDialogBox = load("dialogBox");
            imgBackBtn = load("backBtn");
            imgConfirmBtn = load("confirmBtn");
            imgUnknownIcon = load("unknownIcon");
            targetPointer = load("pointer");
            imgPartyMemberIcon = load("partyMemberIcon");
            imgSkillLabel = load("skillLabel");
            imgMatComp = load("matComp");
            imgArrowDown = load("arrowDown");
            subMenuPanel = loadStrip("subMenuPanel", 4);
            subMenuFrame = loadStrip("subMenuFrame", 3);
            panelArray = loadStrip("panelArray", 3);
            statusSelectPanel = loadStrip("statusSelectPanel", 3);
            roleIcon = loadStrip("roleIcon", 4);
            imgSubLabel1 = loadStrip("subLabel", 8);
            imgItemIcon = loadStrip("itemIcon", 24);
            imgPagerOn = loadStrip("pagerOn", 2);
            imgPagerOff = loadStrip("pagerOff", 2);
            imgTechIcon = loadStrip("techIcon", 5);
            imgPageIcon = loadStrip("pageIcon", 2);
            imgTabOn = loadStrip("tabOn", 5);
            imgTabOff = loadStrip("tabOff", 5);
            imgBookIcons = loadStrip("bookIcon", 4);
            imgMatCompIcons = loadStrip("matCompIcon", 21);
            imgInfoTabOn = loadStrip("infoTabOn", 2);
            imgInfoTabOff = loadStrip("infoTabOff", 2);
            imgGuideTabOn = loadStrip("guideTabOn", 2);
            imgGuideTabOff = loadStrip("guideTabOff", 2);
            imgStatusIcon = loadStrip("statusIcon", 2);
        } catch (Exception e) {
            System.out.println("图片读取出错" + e);
        }
        for (int i = 0; i < spriteArray.length; i++) {
            // Party sprite files are numbered 40 to 43 by role ID.
            spriteArray[i] = new AnimSprite("/spr/" + (40 + i) + ".sprite", "/spr/" + (40 + i) + ".png");
        }
        for (int i = 0; i < techniques.length; i++) {
            // Level -1 marks each technique as not learned, and techniqueList[i][0] = i lists them
            // in table order.
            techniques[i] = new Attribute(37 + i, -1);
            techniqueList[i][0] = i;
        }
        menu = new MenuScreen(this);
    }

    private static Image load(String name) throws Exception {
        return Image.createImage("/img/" + name + ".png");
    }

    /** 横排等宽的 n 张图. */
    private static Image[] loadStrip(String name, int n) throws Exception {
        Image strip = load(name);
        // Each image's width is the strip width divided by n. For example, a 96-pixel strip split
        // in 4 gives images cut at x 0, 24, 48 and 72.
        int w = strip.getWidth() / n;
        Image[] images = new Image[n];
        for (int i = 0; i < n; i++) {
            images[i] = Image.createImage(strip, i * w, 0, w, strip.getHeight(), 0);
        }
        return images;
    }

    public void run() {
        while (true) {
            synchronized (this) {
                // While the menu is open it consumes the input. While it is closed, only keyAlt
                // does anything: it builds a fresh menu.
                if (menu != null) {
                    menu.update();
                } else if (keyAlt) {
                    menu = new MenuScreen(this);
                }
                // Clearing inside the lock, after the update, means a key that arrives during the
                // update waits for the lock and counts on the next tick.
                consumeKey();
            }
            repaint();
            // serviceRepaints waits for paint to finish, so each tick draws one frame before
            // sleeping.
            serviceRepaints();
            needRepaint = false;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the loop and with it the thread.
                return;
            }
        }
    }

    /** 关闭菜单, 画布转入 newState. */
    public final void back(int newState) {
        state = newState;
        // With menu null, paint shows only the white screen until keyAlt reopens a menu.
        menu = null;
    }

    public static void consumeKey() {
        keyUp = keyDown = keyLeft = keyRight = keyPrev = keyNext = keyOk = keyAlt = keyBack = false;
    }

    protected synchronized void keyPressed(int keyCode) {
        if (keyCode == KEY_NUM1) {
            // Keys 1 and 3 set keyLeft and keyRight. The LEFT and RIGHT game actions set keyPrev
            // and keyNext, which are separate flags.
            keyLeft = true;
        } else if (keyCode == KEY_NUM3) {
            keyRight = true;
        } else if (keyCode == KEY_NUM5 || keyCode == -5) {
            keyOk = true;
        } else if (keyCode == -6) {
            keyAlt = true;
        } else if (keyCode == -7) {
            keyBack = true;
        } else {
            int action = getGameAction(keyCode);
            // |= keeps a flag that is already set within the same tick.
            keyUp |= action == UP;
            keyDown |= action == DOWN;
            keyPrev |= action == LEFT;
            keyNext |= action == RIGHT;
            keyOk |= action == FIRE;
        }
    }

    protected synchronized void paint(Graphics g) {
        // The clip is reset and the whole 240x320 screen is painted white before the menu draws,
        // so nothing is left from the last frame.
        g.setClip(0, 0, 240, 320);
        g.setColor(0xffffff);
        g.fillRect(0, 0, 240, 320);
        if (menu != null) {
            menu.render(g);
        }
    }

    /** 在区域内平铺一张图. */
    public static void drawRegion(Graphics g, Image img, int x, int y, int w, int h) {
        // Tiles start at the top-left, and the clip cuts off the last row and column. The clip is
        // reset to the full screen afterwards, so any clip the caller set is lost.
        g.setClip(x, y, w, h);
        for (int ty = y; ty < y + h; ty += img.getHeight()) {
            for (int tx = x; tx < x + w; tx += img.getWidth()) {
                g.drawImage(img, tx, ty, Graphics.TOP | Graphics.LEFT);
            }
        }
        g.setClip(0, 0, 240, 320);
    }

    /** 边框: frame[0] 四角, frame[1] 上下边, frame[2] 左右边. */
    public static void drawRegion(Graphics g, Image[] frame, int x, int y, int w, int h) {
        // The corner image's width is the corner size on both axes. Edges are tiled first and the
        // four corners drawn over them.
        int c = frame[0].getWidth();
        drawRegion(g, frame[1], x, y, w, frame[1].getHeight());
        drawRegion(g, frame[1], x, y + h - frame[1].getHeight(), w, frame[1].getHeight());
        drawRegion(g, frame[2], x, y, frame[2].getWidth(), h);
        drawRegion(g, frame[2], x + w - frame[2].getWidth(), y, frame[2].getWidth(), h);
        g.drawImage(frame[0], x, y, Graphics.TOP | Graphics.LEFT);
        g.drawImage(frame[0], x + w - c, y, Graphics.TOP | Graphics.LEFT);
        g.drawImage(frame[0], x, y + h - c, Graphics.TOP | Graphics.LEFT);
        g.drawImage(frame[0], x + w - c, y + h - c, Graphics.TOP | Graphics.LEFT);
    }

    /** index 为 total 项中的当前项. */
    public static void drawScrollBar(Graphics g, int index, int total, int x, int y, int w, int h) {
        g.setColor(0x806040);
        g.drawRect(x, y, w - 1, h - 1);
        // The thumb is h/total high but at least 6; with one item or none it fills the track. For
        // example, h 100 and total 5 give a 20-pixel thumb, and index 2 sits at (100-20)*2/4 = 40.
        int thumb = total > 1 ? Math.max(h / total, 6) : h;
        int pos = total > 1 ? (h - thumb) * index / (total - 1) : 0;
        g.fillRect(x, y + pos, w, thumb);
    }

    /** 居中的消息框. */
    public final void drawMessage(Graphics g, Image panel, Image[] frame, String text) {
        drawRegion(g, panel, 20, 120, 200, 80);
        drawRegion(g, frame, 20, 120, 200, 80);
        // Wrapping at 180 pixels leaves a 10-pixel margin on each side of the 200-wide box, since
        // text starts at x 30.
        String[] lines = DrawUtil.wrapLines(text, 180);
        for (int i = 0; i < lines.length; i++) {
            DrawUtil.drawText(g, lines[i], 0, 30, 140 + i * g.getFont().getHeight());
        }
    }

    public final void drawPopupMenu(Graphics g, Image panel, Image[] frame, int count, int selected,
                                    String title, String[] options) {
        int line = g.getFont().getHeight() + 4;
        int top = title == null ? 0 : line;
        int h = top + count * line + 12;
        int y = 160 - h / 2;
        drawRegion(g, panel, 70, y, 100, h);
        drawRegion(g, frame, 70, y, 100, h);
        if (title != null) {
            DrawUtil.drawText(g, title, 0, 80, y + 6);
        }
        for (int i = 0; i < count; i++) {
            if (i == selected) {
                g.setColor(0xffe080);
                g.fillRect(76, y + 6 + top + i * line, 88, line);
            }
            DrawUtil.drawText(g, options[i], 0, 84, y + 8 + top + i * line);
        }
    }

    /** 在宽 w 的区域内折行画出说明. */
    public final void drawDescription(Graphics g, int color, String text, int x, int y, int w, int h) {
        // Lines are measured in wrapLines with the default font but drawn in the small system
        // font. The default font is restored afterwards.
        String[] lines = DrawUtil.wrapLines(text, w);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        for (int i = 0; i < lines.length; i++) {
            DrawUtil.drawText(g, lines[i], color, x, y + i * g.getFont().getHeight());
        }
        g.setFont(Font.getDefaultFont());
    }

    public final void drawItemSlot(Graphics g, Image icon, String label, int x, int y, int w, boolean selected) {
        if (selected) {
            g.setColor(0xffe080);
            // The highlight is w + 40 pixels wide, and the label starts 18 pixels right of the
            // icon's left edge.
            g.fillRect(x, y, w + 40, 20);
        }
        if (icon != null) {
            g.drawImage(icon, x, y + 2, Graphics.TOP | Graphics.LEFT);
        }
        DrawUtil.drawText(g, label, 0, x + 18, y + 2);
    }

    public final void drawSkillSlot(Graphics g, Image icon, String name, String label, int x, int y, int w,
                                    boolean selected) {
        drawItemSlot(g, icon, name, x, y, w, selected);
        // The second label starts w pixels right of the first one.
        DrawUtil.drawText(g, label, 0, x + 18 + w, y + 2);
    }

    /** 指针画在 (x, y) 行的左侧. */
    public final void drawPointer(Graphics g, Image pointer, int x, int y, int w) {
        // The pointer's right edge sits on x, 4 pixels below the row top; ItemsTest's pointerAt
        // computes the same position.
        g.drawImage(pointer, x - pointer.getWidth(), y + 4, Graphics.TOP | Graphics.LEFT);
    }

    /** 第 n 个图鉴角色的精灵文件. */
    public static String[] spriteFiles(int n) {
        return new String[]{"/spr/" + n + ".sprite", "/spr/" + n + ".png"};
    }

    /** 第 k 个招式的说明. */
    public final String techniqueText(int k) {
        return GameData.describeTechnique(techniques[k]);
    }
}
