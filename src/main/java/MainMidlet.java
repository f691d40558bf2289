/*
 * Starts the game once. The first startApp builds the canvas, shows it and starts its loop thread;
 * later calls change nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * 启动游戏: 建立主画布, 显示它并开始循环.
 */
public final class MainMidlet extends MIDlet {

    private MainCanvas canvas;

    protected void startApp() {
        if (canvas == null) {
            canvas = new MainCanvas();
            Display.getDisplay(this).setCurrent(canvas);
            new Thread(canvas).start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
