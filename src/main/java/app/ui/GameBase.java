/*
 * An abstract libGDX application base that owns one asset manager, the preferences store, the
 * fonts, a cache of textures drawn in code and a pool of reusable stages, and offers many factory
 * helpers for images, labels, buttons and shapes. create() builds the input multiplexer, overlay
 * screen, preferences, default font and locale bundle, then switches on loading mode. While
 * loading, render() pumps the asset manager each frame, draws the loading stage and calls the
 * subclass's init() when assets.update() reports completion. After that it draws the overlay
 * screen and then the current stage. setStage() swaps stages behind the overlay with an optional
 * slide or fade, and only adds the new stage to input once that animation ends.
 */
package app.ui;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Filter;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ScreenUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.HashMap;

/**
 * 基础类
 */
public abstract class GameBase implements ApplicationListener {

    /**
     * Default font generator, created in create() at fontSize; getFont(), appendFont() and the
     * text-button helpers read it, so none of them work before create() has run.
     */
    public FontGenerator Generator; // 字例产生器
    /**
     * Transition codes passed to setStage; stagePlayAnima switches on the literal values 10 to 14,
     * so reassigning these public fields does not change which animation runs.
     */
    public int FROMRIGHTTOLEFT = 10; // 从右向左
    public int FROMLEFTTORIGHT = 11; // 从左向右
    public int FROMUPTODOWN = 12; // 从上到下
    public int FROMDOWNTOUP = 13; // 从下到上
    public int FADEIN = 14; // 淡入
    /**
     * Logical screen size, used as the slide distance in stagePlayAnima; setSize() updates it
     * together with the halves below.
     */
    public int WIDTH = 480; // 屏幕宽度
    public int HEIGHT = 800; // 屏幕高度
    /**
     * Kept in step with WIDTH and HEIGHT by setSize(), which halves with a right shift, so 480
     * gives 240.
     */
    public int HALFWIDTH = 240; // 屏幕宽度一半
    public int HALFHEIGHT = 400; // 屏幕高度一半
    public int CENTER = 21;
    public int CENTER_Y = 22;
    public int CENTER_X = 23;
    public GameListener var3dListener; // 系统的监听
    /**
     * Loaded in create(); getInterString and getFormatString call through it, so they throw a
     * NullPointerException if used before create().
     */
    private LocaleBundle international;
    /**
     * Single manager for images, music and sounds; keys are full paths such as image/name.png or
     * music/name.mp3, built by load() and the getters, and it is disposed in dispose().
     */
    private final AssetManager assets = new AssetManager();
    /**
     * Prefix for texture names; with the .png suffix added by the callers, the name "bg" becomes
     * the file "image/bg.png".
     */
    private final String imagePath = "image/";
    /**
     * Shared folder for both Music and Sound assets; callers append ".mp3", so "click" becomes
     * "music/click.mp3".
     */
    private final String musicPath = "music/";
    /**
     * True from the end of create() until assets.update() completes in render() or setStage()
     * clears it; while true, render() shows only the loading stage.
     */
    private boolean isLoading = false;
    /**
     * Lazily created 1x1 white texture behind every point and rectangle helper; its images are
     * stretched by size and coloured by actor tint.
     */
    private Texture point = null; // 用于产生各种图片的点
    /**
     * Keys are "circle"+radius, "circle"+radius+colour, "colorCircleRect"+w_h_c, "color"+colour,
     * "play"+radius+colours and download URLs; every entry is disposed in dispose().
     */
    private final HashMap<String, Texture> textures = new HashMap<String, Texture>(); // 所有用code生成的图片全部缓存下来了
    /**
     * Keyed by the simple class name, so a stage is built once and restarted on later requests;
     * two classes with the same simple name in different packages share one entry.
     */
    private final HashMap<String, BaseStage> pool = new HashMap<String, BaseStage>(); // 游戏内部使用的所有Stage
    /**
     * Keyed "font"+size; getFont(int) and appendBigFont create entries on demand and share them.
     */
    private final HashMap<String, FontGenerator> fonts = new HashMap<String, FontGenerator>(); // 游戏内部使用的所有字体
    private final int fontSize = 30; // 默认字体大小
    /**
     * Installed as the global input processor in create(); the current stage joins it only when
     * its transition finishes and leaves it on the next setStage().
     */
    private InputMultiplexer multiplexer; // 输入事件管理
    /**
     * Drawn after the overlay each frame once loading is over; replaced only through setStage().
     */
    private BaseStage stage; // 当前Stage
    /**
     * Set by setStageLoad(); drawn only while isLoading is true.
     */
    private BaseStage stageLoad; // 当前加载Stage
    /**
     * Built in create(); it covers the screen during a transition and is hidden again by the
     * action from stagePlayAnima.
     */
    private OverlayScreen stagePref; // 叠加显示Stage
    private Music music; // 背景音乐
    /**
     * Both switches are read from preferences in create() with a default of true and written back
     * by setIsMusic and setIsSound.
     */
    private boolean isMusic = true; // 背景音乐：关闭/打开
    private boolean isSound = true; // 音效：关闭/打开
    /**
     * Free slot for the subclass; nothing in this class reads it.
     */
    private Object userData; // 自定义数据

    /**
     * The listener supplies the locale in create() and is notified in pause() and resume(), so
     * create() needs it to be non-null.
     */
    public GameBase(GameListener gameListener) {
        super();
        this.var3dListener = gameListener;
    }

    /**
     * 对象播放相应的动画.
     */
    private void stagePlayAnima(int type) {
        // One action per transition hides the overlay and adds the new stage to input; every case
        // chains it after its animation, so touches reach the stage only once it has settled.
        RunnableAction run = Actions.run(new Runnable() {

            @Override
            public void run() {
                stagePref.setDrawEnabled(false);
                multiplexer.addProcessor(stage);
            }

        });

        // Switches on literal codes that match the FROM... and FADEIN fields; 0 only waits 0.1 s,
        // and any other unknown value hands over at once.
        switch (type) {
            case 0: {
                // No movement; the short delay still defers input so touches from the previous
                // stage do not land on the new one.
                stage.getRoot().addAction(Actions.delay(0.1f, run));
                break;
            }
            case 10: {// 从右向左
                // The overlay is reset to the origin and slides off to the left while the stage
                // enters from the right; with WIDTH 480 the overlay moves from 0 to -480 and the
                // stage from 480 to 0, both over 0.5 s.
                stagePref.getRoot().setPosition(0, 0);
                stagePref.getRoot().addAction(
                        Actions.sequence(Actions.moveTo(-WIDTH, 0, 0.5f,
                                Interpolation.bounceOut), run));
                // The stage is placed off-screen before the move starts; otherwise it would slide
                // from wherever its root was left by an earlier transition.
                stage.getRoot().setPosition(WIDTH, 0);
                stage.getRoot().addAction(
                        Actions.moveTo(0, 0, 0.5f, Interpolation.bounceOut));
                break;
            }
            case 11: {// 从左向右
                // Mirror of the previous case: the overlay leaves to the right and the stage
                // starts at -WIDTH, so it enters from the left.
                stagePref.getRoot().setPosition(0, 0);
                stagePref.getRoot().addAction(
                        Actions.sequence(Actions.moveTo(WIDTH, 0, 0.5f,
                                Interpolation.bounceOut), run));
                stage.getRoot().setPosition(-WIDTH, 0);
                stage.getRoot().addAction(
                        Actions.moveTo(0, 0, 0.5f, Interpolation.bounceOut));
                break;
            }
            case 12: {// 从上到下
                // Vertical moves take 0.4 s instead of 0.5 s; with HEIGHT 800 the overlay goes
                // from 0 to -800 while the stage comes down from 800 to 0.
                stagePref.getRoot().setPosition(0, 0);
                stagePref.getRoot().addAction(
                        Actions.sequence(Actions.moveTo(0, -HEIGHT, 0.4f,
                                Interpolation.bounceOut), run));
                stage.getRoot().setPosition(0, HEIGHT);
                stage.getRoot().addAction(
                        Actions.moveTo(0, 0, 0.4f, Interpolation.bounceOut));
                break;
            }
            case 13: {// 从下到上
                // Mirror of the downward case: the overlay rises to HEIGHT and the stage starts at
                // -HEIGHT.
                stagePref.getRoot().setPosition(0, 0);
                stagePref.getRoot().addAction(
                        Actions.sequence(Actions.moveTo(0, HEIGHT, 0.4f,
                                Interpolation.bounceOut), run));
                stage.getRoot().setPosition(0, -HEIGHT);
                stage.getRoot()
                        .addAction(
                                Actions.moveTo(0, 0, 0.4f,
                                        Interpolation.bounceOut));
                break;
            }
            case 14: {// 渐显
                // The root starts fully transparent and tints to white over 1 s, so the whole
                // stage fades in; the hand-over runs after the fade, and the overlay is left where
                // it is.
                stage.getRoot().setColor(0, 0, 0, 0);
                stage.getRoot().addAction(
                        Actions.sequence(
                                Actions.color(Color.WHITE, 1), run));
                break;
            }
            // With no animation, run is scheduled at once to hide the overlay and route input.
            default: {// 不做任何动画效果
                stage.getRoot().addAction(run);
                break;
            }
        }
    }

    /**
     * Gives a random sign: 1 or -1 with equal chance, taken from RandomTF().
     */
    public int RandomAB() {
        if (RandomTF()) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Uniform in [min, max); with min 2 and max 5 the result is 2 + r*3 for r in [0, 1).
     */
    public float RandomFloat(float min, float max) {
        return (float) (Math.random() * (max - min) + min);
    }

    /**
     * The cast truncates, so for a non-negative min the max is never returned: min 1, max 4 yields
     * only 1, 2 or 3.
     */
    public int RandomInt(int min, int max) {
        return (int) (Math.random() * (max - min) + min);
    }

    public boolean RandomTF() {
        // Math.random()*2 lies in [0, 2), so the cast gives 0 or 1 with equal odds and true comes
        // from the 0 half.
        if ((int) (Math.random() * 2) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /** 添加字例 */
    public void appendBigFont(int size, String text) {
        // Line breaks are dropped before appending, and the generator uses the same "font"+size
        // key as getFont(int), so both methods extend one font per size.
        text = text.replaceAll("\n", "");
        FontGenerator generator = fonts.get("font" + size);
        if (generator == null) {
            generator = new FontGenerator(size, false);
            fonts.put("font" + size, generator);
        }
        generator.appendText(text);
    }

    /** 添加字例 */
    public void appendFont(String str) {
        // Extends the default generator built in create(); newlines are stripped as in
        // appendBigFont.
        str = str.replaceAll("\n", "");
        Generator.appendText(str);
    }

    /** 清屏 */
    public void clean(Color color) {
        // Clears only the colour buffer, not the depth or stencil buffers.
        Gdx.gl.glClearColor(color.r, color.g, color.b, color.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void create() {
        // Android系统按key 完美退出
        Gdx.input.setCatchBackKey(true);
        // The multiplexer starts empty; stages are added only by the action from stagePlayAnima.
        multiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(multiplexer);
        // Built before the preferences and fonts; it receives this game as its owner.
        stagePref = new OverlayScreen(this);
        // The preferences file is named after the package of the runtime subclass, so a subclass
        // in com.example.game uses the store "com.example.game".
        save = Gdx.app.getPreferences(this.getClass().getPackage().getName()); // 获取存储文件
        isMusic = save.getBoolean("isMusic", true);
        isSound = save.getBoolean("isSound", true);
        // Must exist before appendFont is called below, which writes into this generator.
        Generator = new FontGenerator(fontSize, false); // 设置字例
        international = LocaleBundle.getBundle(
                Gdx.files.internal("values/strings"), var3dListener.getLocale()); // 国际化语言设置
        // The characters returned by the bundle's getUniqueChars() are appended to the default
        // font, which is why the bundle is read after the generator is created.
        appendFont(international.getUniqueChars());
        // From here render() pumps the asset manager and calls init() when the queue is done.
        isLoading = true; // 设置加载界面
    }

    @Override
    public void dispose() {
        // Stages and the loading stage come from getStage(), so disposing the pool covers them;
        // the per-size fonts and the default font are released through their font fields.
        assets.dispose();
        for (Texture texture : textures.values()) texture.dispose();
        for (FontGenerator generator : fonts.values()) generator.font.dispose();
        Generator.font.dispose();
        for (BaseStage baseStage : pool.values()) baseStage.dispose();
        stagePref.dispose();
    }

    /** 保存设置 */
    public void flush() {
        // putString and putVaule only stage values in memory; this call writes them, whereas
        // setIsMusic and setIsSound flush on their own.
        save.flush();
    }

    public Image getAlphaImage(String name, float alpha) {
        // The image keeps white RGB, so alpha is the only change to the texture's own colours.
        Image image = getImage(name);
        image.setColor(1, 1, 1, alpha);
        return image;
    }

    public Image getAlphaImage(String name, float x, float y, float alpha) {
        Image image = getImage(name, x, y);
        image.setColor(1, 1, 1, alpha);
        return image;
    }

    public Label getAlphaLabel(String string, float alpha) {
        // Both label variants use the default font with a white style; alpha is applied through
        // the actor colour, which multiplies the style colour.
        Label label = new Label(string, new Label.LabelStyle(getFont(),
                Color.WHITE));
        label.setColor(1, 1, 1, alpha);
        return label;
    }

    public Label getAlphaLabel(String string, float x, float y, float alpha) {
        Label label = new Label(string, new Label.LabelStyle(getFont(),
                Color.WHITE));
        label.setPosition(x, y);
        label.setColor(1, 1, 1, alpha);
        return label;
    }

    /** 得到角度。 */
    public float getAngle(float sX, float sY, float eX, float eY) {
        // atan2 gives radians, which 57.3 (close to 180/π) turns into degrees, and adding 180
        // moves the range to about 0 to 360; from (0,0) to (0,10) gives 0+180 = 180, and from
        // (0,0) to (10,0) gives atan2(-10,0) = -90 degrees, plus 180 = 90.
        return (float) (Math.atan2(sX - eX, eY - sY) * 57.3f) + 180;
    }

    public Label getBigLabel(String string, int size) {
        // The font of this size is created on first use and cached, so later labels of the same
        // size share it.
        return new Label(string, new Label.LabelStyle(getFont(size),
                Color.WHITE));
    }

    public Label getBigLabel(String string, int size, float x, float y) {
        Label label = getBigLabel(string, size);
        label.setPosition(x, y);
        return label;
    }

    /**
     * 通过加载字体获取描边文字.
     */
    public OutlinedLabel getBigStrokeLabel(String string, int size,
                                           Color color, Color starColor, float stroke) {
        // Uses the font of the given size; color becomes the actor colour and starColor with
        // stroke go to OutlinedLabel.
        OutlinedLabel outlinedLabel = new OutlinedLabel(string,
                getLabelStyle(getFont(size)), stroke, starColor);
        outlinedLabel.setColor(color);
        return outlinedLabel;
    }

    /**
     * Assigned in create(); every getter and setter that reads it throws a NullPointerException
     * before then.
     */
    private Preferences save; // 存储设置信息

    public Boolean getBoolean(String key) {
        // Uses libGDX's default of false for a missing key, returned boxed.
        return save.getBoolean(key);
    }

    /** 得到一个按钮。 */
    public Button getButton(String name) {
        // The image is loaded synchronously if needed and used as the button's only state
        // drawable.
        TextureRegionDrawable drawable = new TextureRegionDrawable(
                getTextureRegion(name));
        return new Button(drawable);
    }

    public Button getButton(String name, float x, float y) {
        Button button = getButton(name);
        button.setPosition(x, y);
        return button;
    }

    public Button getButton(String name, float x, float y, final Color color) {
        // Positions the variant that adds the press tint.
        Button button = getButton(name, color);
        button.setPosition(x, y);
        return button;
    }

    /** 得到一个按钮，点击后变暗的效果。 */
    public Button getButton(String name, final Color color) {
        // touchDown returns true so the listener also gets the matching touchUp; release always
        // restores WHITE, not any colour set on the button earlier.
        final Button button = getButton(name);
        button.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button2) {
                button.setColor(color);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button2) {
                button.setColor(Color.WHITE);
            }
        });
        return button;
    }

    /** 从网络上获取图片。 */
    public byte[] getBytesFromUrl(String imageUrl) {

        // Blocks until the whole stream has been read, so getNetImage calls it on a worker thread;
        // any exception, including a bad URL, makes it return null.
        try {
            URL url = new URL(imageUrl);
            InputStream stream = url.openStream();

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int read;
            // Reads 1 KB at a time and writes only the count actually read, stopping when read
            // returns -1 at end of stream.
            while ((read = stream.read(b)) != -1) {
                output.write(b, 0, read);
            }
            stream.close();
            output.flush();
            return output.toByteArray();
        } catch (Exception e) {
            return null;
        }

    }

    public CheckBox getCheckbox(String string, Color fontColor, String down,
                                String checked) {
        // In CheckBoxStyle the first drawable is the unchecked box and the second the checked one,
        // so "down" is the image for the off state.
        TextureRegionDrawable downRegion = new TextureRegionDrawable(
                getTextureRegion(down));
        TextureRegionDrawable checkedRegion = new TextureRegionDrawable(
                getTextureRegion(checked));
        return new CheckBox(string, new CheckBoxStyle(downRegion,
                checkedRegion, getFont(), fontColor));
    }

    public CheckBox getCheckbox(String down, String checked) {
        TextureRegionDrawable downRegion = new TextureRegionDrawable(
                getTextureRegion(down));
        TextureRegionDrawable checkedRegion = new TextureRegionDrawable(
                getTextureRegion(checked));
        // Same as above but with no text and a null font colour.
        return new CheckBox("", new CheckBoxStyle(downRegion, checkedRegion,
                getFont(), null));
    }

    /** 获取圆形颜色纹理 */
    public Texture getCircleColorTexture(int radius, Color color) {
        // The key includes the colour's hex string, so each radius and colour pair gets its own
        // texture; this cache is separate from the white "circle"+radius entries.
        Texture texture = textures.get("circle" + radius + color.toString());
        if (texture == null) {
            // Side 2r+2 with the centre at r+1 leaves a one-pixel margin; radius 10 gives a 22x22
            // pixmap centred at (11,11).
            Pixmap map = new Pixmap(radius * 2 + 2, radius * 2 + 2,
                    Pixmap.Format.RGBA8888);
            map.setColor(color);
            map.fillCircle(radius + 1, radius + 1, radius);
            texture = new Texture(map);
            // The pixmap has been uploaded into the texture, so it can be released here.
            map.dispose();
            texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            textures.put("circle" + radius + color.toString(), texture);
        }
        return texture;
    }

    /**
     * 获取圆.
     */
    public Image getCircleImage(int radius) {
        // The circle is white, so the colour overload below tints it through the actor colour.
        return new Image(getCircleTexture(radius));
    }

    public Image getCircleImage(int radius, Color color) {
        Image image = getCircleImage(radius);
        image.setColor(color);
        return image;
    }

    /** 获取圆角矩形图片 */
    public Image getCircleRectImage(int width, int height, int circle,
                                    Color color) {
        // The texture is white and cached per size, so the colour is applied only as the image's
        // tint.
        Texture texture = getCircleRectTexture(width, height, circle);
        Image image = new Image(texture);
        image.setColor(color);
        return image;
    }

    /** 获取圆角矩形Pixmap */
    public Pixmap getCircleRectPixmap(int width, int height, int circle,
                                      Color color) {
        // The caller owns the returned pixmap and must dispose it. With width 100, height 40 and
        // circle 10 the pixmap is 121x61: a full-width band 40 high and a full-height band 100
        // wide form a cross, and circles of radius 10 at (10,10), (110,10), (110,50) and (10,50)
        // round the four corners.
        Pixmap pixmap = new Pixmap(width + circle * 2 + 1, height + circle * 2
                + 1, Pixmap.Format.RGBA8888);
        pixmap.setFilter(Filter.BiLinear);
        pixmap.setColor(color);
        // 画矩形
        pixmap.fillRectangle(0, circle, pixmap.getWidth(), height);
        pixmap.fillRectangle(circle, 0, width, pixmap.getHeight());
        // 画圆
        pixmap.fillCircle(circle, circle, circle);
        pixmap.fillCircle(width + circle, circle, circle);
        pixmap.fillCircle(width + circle, height + circle, circle);
        pixmap.fillCircle(circle, height + circle, circle);
        return pixmap;
    }

    /** 获取圆角矩形文字按钮 */
    public TextButton getCircleRectTextButton(int width, int height,
                                              int circle, String text) {
        // The same white rounded texture serves every caller of this size; pressing dims the
        // button to mid grey, and releasing restores white.
        Texture texture = getCircleRectTexture(width, height, circle);
        final TextureRegionDrawable drawable = new TextureRegionDrawable(
                new TextureRegion(texture));
        // Only the up drawable is set; down and checked stay null, so the press feedback comes
        // from the tint listener alone.
        final TextButton textButton = new TextButton(text, new TextButtonStyle(
                drawable, null, null, getFont()));
        // 注册监听
        textButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                textButton.setColor(0.5f, 0.5f, 0.5f, 1);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                textButton.setColor(Color.WHITE);
            }
        });
        return textButton;
    }

    /** 获取圆角矩形颜色纹理 */
    public Texture getCircleRectTexture(int width, int height, int circle) {
        // Underscores keep keys apart that would otherwise collide, such as width 1, height 23
        // against width 12, height 3; the pixmap is drawn in white so one texture serves any tint.
        Texture texture = textures.get("colorCircleRect" + width + "_"
                + height + "_" + circle);
        if (texture == null) {
            Pixmap pixmap = getCircleRectPixmap(width, height, circle,
                    Color.WHITE);
            texture = new Texture(pixmap);
            pixmap.dispose();
            texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            textures.put("colorCircleRect" + width + "_" + height + "_"
                    + circle, texture);
        }
        return texture;
    }

    /** 获取圆形颜色纹理文字按钮 */
    public TextButton getCircleTextButton(int radius, Color color, String text) {
        // Unlike the rounded rectangle, the colour here is baked into the texture, which is cached
        // per radius and colour.
        Texture texture = getCircleColorTexture(radius, color);
        final TextureRegionDrawable drawable = new TextureRegionDrawable(
                new TextureRegion(texture));
        final TextButton textButton = new TextButton(text, new TextButtonStyle(
                drawable, null, null, getFont()));
        // 注册监听
        textButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                textButton.setColor(0.5f, 0.5f, 0.5f, 1);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                textButton.setColor(Color.WHITE);
            }
        });
        return textButton;
    }

    /**
     * 获取圆纹理.
     */
    public Texture getCircleTexture(int radius) {
        // White circle with the same one-pixel margin as getCircleColorTexture; tints applied by
        // images change its colour.
        Texture texture = textures.get("circle" + radius);
        if (texture == null) {
            Pixmap pixmap = new Pixmap(radius * 2 + 2, radius * 2 + 2,
                    Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fillCircle(radius + 1, radius + 1, radius);
            texture = new Texture(pixmap);
            texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            textures.put("circle" + radius, texture);
        }
        return texture;
    }

    /**
     * 得到一个彩色标签。
     */
    public ColorMarkupLabel getColorLabel(String string) {
        // Uses a fresh default label style; the markup handling belongs to ColorMarkupLabel.
        return new ColorMarkupLabel(string, getLabelStyle());
    }

    /**
     * 通过像素颜色.
     */
    public Texture getColorPointTexture(Color color) {
        // A 1x1 texture of exactly this colour, cached by its hex string; the rectangle helpers
        // stretch it to any size.
        Texture texture = textures.get("color" + color.toString());
        if (texture == null) {
            Pixmap map = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            map.drawPixel(0, 0, Color.rgba8888(color));
            texture = new Texture(map);
            texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            textures.put("color" + color.toString(), texture);
        }
        return texture;
    }

    /** 得到一个弹窗。 */
    public PopupDialog getDialog(String background, String string) {
        // The background name and message go straight to PopupDialog.
        PopupDialog dialog = new PopupDialog(this);
        dialog.setBackground(background);
        dialog.setMessage(string);
        return dialog;
    }

    public TextureRegionDrawable getDrawable(String name) {
        // Returns a new drawable each time over the shared managed texture; the image is loaded
        // synchronously if needed.
        return new TextureRegionDrawable(getTextureRegion(name));
    }

    public BitmapFont getFont() {
        // Requires create() to have built the generator.
        return Generator.font;
    }

    public BitmapFont getFont(int size) {
        // Creates and caches the generator on first request for a size, using the same key as
        // appendBigFont.
        FontGenerator generator = fonts.get("font" + size);
        if (generator == null) {
            generator = new FontGenerator(size, false);
            fonts.put("font" + size, generator);
        }
        return generator.font;
    }

    public String getFormatString(String string, Object... args) {
        // Formats a bundle entry with the given arguments, so create() must have loaded the
        // bundle.
        return international.format(string, args);
    }

    /** 获取全屏，没有任何控件的TextureRegion. */
    public TextureRegion getFullTextrueRegion() {
        // The pixels read back from the framebuffer are bottom-up, so the region is flipped
        // vertically to show upright. The texture is not put in the cache, so the caller owns it
        // and dispose() does not release it.
        Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(0, 0,
                Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Texture temp = new Texture(pixmap);
        pixmap.dispose();
        TextureRegion textureRegion = new TextureRegion(temp);
        textureRegion.flip(false, true);
        return textureRegion;
    }

    /** 获取全屏，没有任何控件的TextureRegionDrawable */
    public TextureRegionDrawable getFullTextureRegionDrawable() {
        // Same capture as getFullTextrueRegion, wrapped as a drawable; this texture is also left
        // for the caller to dispose.
        Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(0, 0,
                Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Texture temp = new Texture(pixmap);
        TextureRegion textureRegion = new TextureRegion(temp);
        textureRegion.flip(false, true);
        pixmap.dispose();
        return new TextureRegionDrawable(textureRegion);
    }

    /**
     * 得到一个集合面板。
     */
    public Group getGroup() {
        // Every overload starts from a plain Group and sets size or bounds on it.
        return new Group();
    }

    /**
     * 得到一个集合面板。
     */
    public Group getGroup(float width, float height) {
        Group group = getGroup();
        group.setSize(width, height);
        return group;
    }

    /**
     * 得到一个集合面板。
     */
    public Group getGroup(float x, float y, float width, float height) {
        Group group = getGroup();
        group.setBounds(x, y, width, height);
        return group;
    }

    /**
     * 得到一个集合面板。
     */
    public Group getGroup(Rectangle rectangle) {
        Group group = getGroup();
        group.setBounds(rectangle.x, rectangle.y, rectangle.width,
                rectangle.height);
        return group;
    }

    public String getHeap() {
        // Heap sizes are shown in MB with one decimal, truncated: 5,767,168 bytes times 10 is
        // 57,671,680, shifted right by 20 gives 55, and dividing by 10.0 gives 5.5.
        return "F:" + Gdx.graphics.getFramesPerSecond() + "--J:"
                + (((Gdx.app.getJavaHeap() * 10) >> 20) / 10.0f) + " MB--N:"
                + (((Gdx.app.getNativeHeap() * 10) >> 20) / 10.0f) + " MB";
    }

    public Image getImage(String name) {
        // Loads the image synchronously if needed; the overloads below only add position and tint.
        TextureRegionDrawable drawable = new TextureRegionDrawable(
                getTextureRegion(name));
        return new Image(drawable);
    }

    /**
     * 通过图片名字等到图片。
     */
    public Image getImage(String name, float x, float y) {
        Image image = getImage(name);
        image.setPosition(x, y);
        return image;
    }

    public Image getImage(String name, float r, float g, float b) {
        Image image = getImage(name);
        image.setColor(r, g, b, 1);
        return image;
    }

    public Image getImage(String name, float r, float g, float b, float a) {
        Image image = getImage(name);
        image.setColor(r, g, b, a);
        return image;
    }

    public Image getImage(String name, float x, float y, float r, float g,
                          float b) {
        Image image = getImage(name, x, y);
        image.setColor(r, g, b, 1);
        return image;
    }

    public Image getImage(String name, float x, float y, float r, float g,
                          float b, float a) {
        Image image = getImage(name, x, y);
        image.setColor(r, g, b, a);
        return image;
    }

    public Image getImage(String name, float x, float y, Color color) {
        Image image = getImage(name, x, y);
        image.setColor(color);
        return image;
    }

    public Image getImage(String name, Color color) {
        Image image = getImage(name);
        image.setColor(color);
        return image;
    }

    /**
     * Looks the key up in the bundle loaded by create().
     */
    public String getInterString(String string) {
        return international.get(string);
    }

    /**
     * Reports the flag set by create() and cleared by render() or setStage().
     */
    public boolean getIsLoading() {
        return isLoading;
    }

    public Label getLabel(String string) {
        // All these labels share a white style on the default font; colour overloads tint the
        // actor rather than the style.
        return new Label(string,
                new Label.LabelStyle(getFont(), Color.WHITE));
    }

    /** 获取缩放字体的Label */
    public Label getLabel(String string, float scale) {
        // Scales the rendered glyphs instead of choosing a different font size.
        Label label = new Label(string, new Label.LabelStyle(getFont(),
                Color.WHITE));
        label.setFontScale(scale);
        return label;
    }

    public Label getLabel(String string, float x, float y) {
        Label label = new Label(string, new Label.LabelStyle(getFont(),
                Color.WHITE));
        label.setPosition(x, y);
        return label;
    }

    public Label getLabel(String string, float x, float y, Color fontColor) {
        // The style stays white, so fontColor set on the actor gives the final text colour.
        Label label = new Label(string, new Label.LabelStyle(getFont(),
                Color.WHITE));
        label.setPosition(x, y);
        label.setColor(fontColor);
        return label;
    }

    public Label getLabel(String string, float fontScale, Color fontColor) {
        // The scale is applied after the colour overload builds the label.
        Label label = getLabel(string, fontColor);
        label.setFontScale(fontScale);
        return label;
    }

    public Label getLabel(String string, Color fontColor) {
        Label label = new Label(string, new Label.LabelStyle(getFont(),
                Color.WHITE));
        label.setColor(fontColor);
        return label;
    }

    public Label.LabelStyle getLabelStyle() {
        // A new style object is made on each call, so changing one label's style does not affect
        // others.
        return new Label.LabelStyle(getFont(), Color.WHITE);
    }

    public Label.LabelStyle getLabelStyle(BitmapFont font) {
        return new Label.LabelStyle(font, Color.WHITE);
    }

    /** 加载一张网络图片 */
    public void getNetImage(final ImageCallback callback, final String url) {
        // A cached URL is answered synchronously on the calling thread. Otherwise a worker thread
        // downloads the bytes and the Pixmap and Texture are built on the render thread through
        // postRunnable, because libGDX GL objects must be created there.
        Texture texture = textures.get(url);
        if (texture != null) {
            callback.onImage(new Image(texture));
            return;
        }
        // 新起线程下载图片
        new Thread() {
            @Override
            public void run() {
                // Runs the blocking download off the render thread.
                final byte[] bytesFromUrl = getBytesFromUrl(url);
                // 回到渲染进程
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // A failed download returns without calling the callback, so callers
                        // receive nothing rather than an error.
                        if (bytesFromUrl == null) {
                            return;
                        }
                        // Decodes the downloaded bytes into a pixmap.
                        Pixmap pixmap = new Pixmap(bytesFromUrl, 0,
                                bytesFromUrl.length);
                        Texture texture = new Texture(pixmap);
                        texture.setFilter(Texture.TextureFilter.Linear,
                                Texture.TextureFilter.Linear);
                        final TextureRegion textureRegion = new TextureRegion(
                                texture);
                        // Cached under the URL before the callback runs, so later requests for it
                        // are answered at once.
                        textures.put(url, texture);
                        callback.onImage(new Image(textureRegion));
                        pixmap.dispose();
                    }
                });
            }
        }.start();
    }

    /**
     * 得到一个播放按钮。 radius:半径 topColor:顶点颜色 rightColor:箭头颜色
     */
    public Button getPlayButton(int radius, final Color topColor,
                                final Color rightColor) {
        // The press tint is half of topColor's RGB with full alpha, so a red top of (1,0,0) shows
        // (0.5,0,0,1) while held.
        Texture texture = getPlayTexture(radius, topColor, rightColor);
        TextureRegionDrawable drawable = new TextureRegionDrawable(
                new TextureRegion(texture));
        final Button button = new Button(drawable);
        button.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button2) {
                // Multiplies the white-based texture colours by half of topColor while pressed;
                // release restores WHITE.
                button.setColor(topColor.r * 0.5f, topColor.g * 0.5f,
                        topColor.b * 0.5f, 1);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button2) {
                button.setColor(Color.WHITE);
            }
        });
        return button;
    }

    /**
     * 获取播放纹理.
     */
    public Texture getPlayTexture(int radius, Color topColor, Color rightColor) {
        // The cache key holds the radius and both colours.
        Texture texture = textures.get("play" + radius + topColor + rightColor);
        // With radius 50 the pixmap is 102x102: a darker circle of radius 50 at (51,51), the top
        // colour at radius 45, a dark arrow at (35,25), (35,75), (75,50), and a bright arrow at
        // (37,28), (37,72), (71,50) on top of it. The darker shades subtract 0.2 from each RGB
        // channel.
        if (texture == null) {
            Pixmap playMap = new Pixmap(radius * 2 + 2, radius * 2 + 2,
                    Format.RGBA8888);
            // 外围深颜色
            playMap.setColor(topColor.r - 0.2f, topColor.g - 0.2f,
                    topColor.b - 0.2f, 1);
            playMap.fillCircle(radius + 1, radius + 1, radius);
            // 内圈颜色
            playMap.setColor(topColor);
            playMap.fillCircle(radius + 1, radius + 1, (int) (radius * 0.9f));
            // 右侧深颜色
            playMap.setColor(rightColor.r - 0.2f, rightColor.g - 0.2f,
                    rightColor.b - 0.2f, 1);
            playMap.fillTriangle((int) (radius * 0.7f), (int) (radius * 0.5f),
                    (int) (radius * 0.7f), (int) (radius * 0.75f * 2),
                    (int) (radius * 0.75f * 2), radius);
            // 右侧亮颜色
            playMap.setColor(rightColor);
            playMap.fillTriangle((int) (radius * 0.75f),
                    (int) (radius * 0.575f), (int) (radius * 0.75f),
                    (radius * 2) - (int) (radius * 0.575f),
                    (int) ((radius * 0.71f) * 2), radius);
            texture = new Texture(playMap);
            playMap.dispose();
            texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            textures.put("play" + radius + topColor + rightColor, texture);
        }
        return texture;
    }

    /**
     * 获取透明的颜色点。
     */
    public Image getPointAlphaImage(float alpha) {
        // Tints the shared white point with full RGB and the given alpha.
        return getPointImage(1, 1, 1, alpha);
    }

    /**
     * 获取透明的颜色点。
     */
    public Image getPointAlphaImage(float x, float y, float alpha) {
        // Positions the point and then sets white with the given alpha.
        Image image = getPointImage(x, y);
        image.setColor(1, 1, 1, alpha);
        return image;
    }

    public TextureRegionDrawable getPointDrawable() {
        // Wraps the shared point texture in a new region each call.
        return new TextureRegionDrawable(new TextureRegion(getPointTexture()));
    }

    /**
     * 通过纹理获取像素.
     */
    public Image getPointImage() {
        // Every point helper shares the same lazily created texture; each returned Image is new.
        return new Image(getPointTexture());
    }

    /**
     * 通过纹理获取颜色点图片.
     */
    public Image getPointImage(float x, float y) {
        Image image = getPointImage();
        image.setPosition(x, y);
        return image;
    }

    /**
     * 获取内部颜色点。
     */
    public Image getPointImage(float x, float y, float alpha) {
        // Delegates to the six-argument overload with white RGB.
        return getPointImage(x, y, 1, 1, 1, alpha);
    }

    /**
     * 获取内部颜色点。
     */
    public Image getPointImage(float r, float g, float b, float a) {
        Image image = getPointImage();
        image.setColor(r, g, b, a);
        return image;
    }

    /**
     * 获取内部颜色点。
     */
    public Image getPointImage(float x, float y, float r, float g, float b) {
        Image image = getPointImage(x, y);
        image.setColor(r, g, b, 1);
        return image;
    }

    /**
     * 获取内部颜色点。
     */
    public Image getPointImage(float x, float y, float r, float g, float b,
                               float a) {
        Image image = getPointImage(x, y);
        image.setColor(r, g, b, a);
        return image;
    }

    /**
     * 获取内部颜色点。
     */
    public Image getPointImage(float x, float y, Color color) {
        Image image = getPointImage(x, y);
        image.setColor(color);
        return image;
    }

    /**
     * 获取内部颜色点。
     */
    public Image getPointImage(Color color) {
        Image image = getPointImage();
        image.setColor(color);
        return image;
    }

    /**
     * 获取像素点。
     */
    public Texture getPointTexture() {
        // Created on first use as an RGB888 white pixel and kept in its own field rather than in
        // the textures map.
        if (point == null) {
            Pixmap map = new Pixmap(1, 1, Pixmap.Format.RGB888);
            map.drawPixel(0, 0, Color.rgba8888(Color.WHITE));
            point = new Texture(map);
            point.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        }
        return point;
    }

    /**
     * 获取矩形图片.
     */
    public Image getRectAlphaImage(float width, float height, float alpha) {
        // Stretches the white point to the given size and applies the alpha as a tint.
        Image image = getRectImage(width, height);
        image.setColor(1, 1, 1, alpha);
        return image;
    }

    /** 获取背景纹理的按钮 */
    public Button getRectButton(float width, float height) {
        // Button over a white rectangle drawable of the given size.
        TextureRegionDrawable drawable = getRectDrawable(width, height);
        return new Button(drawable);
    }

    /** 获取一个颜色按钮 */
    public Button getRectColorButton(float width, float height, Color color) {
        // The button shows the solid colour from a 1x1 texture stretched to width by height.
        TextureRegionDrawable drawable = getRectColorDrawable(width, height,
                color);
        return new Button(drawable);
    }

    /** 获取一个矩形 */
    public TextureRegionDrawable getRectColorDrawable(float width,
                                                      float height, Color color) {
        // The float overload of setRegion takes texture coordinates; because the texture is 1x1,
        // u2 = width gives a region width of width pixels, and sampling past 1 clamps to the
        // single pixel, so the drawable reports width by height and fills it in one colour.
        TextureRegion region = new TextureRegion(getColorPointTexture(color));
        region.setRegion(0, 0, width, height);
        return new TextureRegionDrawable(region);
    }

    /** 获取一个矩形按钮 */
    public TextButton getRectColorTextButton(float width, float height,
                                             final Color color, String text) {
        TextureRegionDrawable drawable = getRectColorDrawable(width, height,
                color);
        final TextButton textButton = new TextButton(text, new TextButtonStyle(
                drawable, null, null, getFont()));
        textButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                // The pressed tint halves all four channels, alpha included, so the button also
                // becomes more transparent while held.
                textButton.setColor(color.r / 2, color.g / 2, color.b / 2,
                        color.a / 2);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                textButton.setColor(Color.WHITE);
            }
        });
        return textButton;
    }

    /**
     * 获取矩形.
     */
    public TextureRegionDrawable getRectDrawable(float width, float height) {
        // Same coordinate trick as getRectColorDrawable, over the shared white point texture.
        TextureRegion region = new TextureRegion(getPointTexture());
        region.setRegion(0, 0, width, height);
        return new TextureRegionDrawable(region);
    }

    /**
     * 获取矩形图片.
     */
    public Image getRectImage(float width, float height) {
        // The image is resized, not the texture, so all rectangles share one 1x1 texture.
        Image image = getPointImage();
        image.setSize(width, height);
        return image;
    }

    /**
     * 获取矩形图片.
     */
    public Image getRectImage(float width, float height, float alpha) {
        Image image = getRectImage(width, height);
        // Copies WHITE before changing alpha so the shared Color.WHITE constant is not modified.
        Color color = new Color(Color.WHITE);
        color.a = alpha;
        image.setColor(color);
        return image;
    }

    /**
     * 获取矩形图片.
     */
    public Image getRectImage(float width, float height, float r, float g,
                              float b) {
        Image image = getRectImage(width, height);
        image.setColor(r, g, b, 1);
        return image;
    }

    /**
     * 获取矩形图片.
     */
    public Image getRectImage(float width, float height, float r, float g,
                              float b, float a) {
        Image image = getRectImage(width, height);
        image.setColor(r, g, b, a);
        return image;
    }

    /**
     * 获取矩形图片.
     */
    public Image getRectImage(float width, float height, Color color) {
        Image image = getRectImage(width, height);
        image.setColor(color);
        return image;
    }

    /**
     * 获取矩形图片.
     */
    public Image getRectImage(Rectangle rectangle) {
        // Uses the rectangle as the image's position and size in its parent's coordinates.
        Image image = getPointImage();
        image.setBounds(rectangle.x, rectangle.y, rectangle.width,
                rectangle.height);
        return image;
    }

    /**
     * 获取矩形图片.
     */
    public Image getRectImage(Rectangle rectangle, Color color) {
        Image image = getRectImage(rectangle);
        image.setColor(color);
        return image;
    }

    /**
     * 创建一个面板。
     */
    public ScrollPane getScrollPane(Actor group) {
        // Builds the pane with no style, so it has no background or scroll bar drawables.
        return new ScrollPane(group);
    }

    /**
     * 创建一个面板。
     */
    public ScrollPane getScrollPane(Actor group, String scrollLine) {
        TextureRegionDrawable region = new TextureRegionDrawable(
                getTextureRegion(scrollLine));
        // The style sets only the vertical scroll knob, taken from the named image.
        return new ScrollPane(group, new ScrollPaneStyle(null, null, null,
                null, region));
    }

    /** 加载Stage */
    public <T> BaseStage getStage(Class<T> classz) {
        // The pool key is the text after the last dot of the class name, so app.ui.MenuStage
        // becomes MenuStage. A pooled stage is restarted and returned as it is.
        String name = classz.getName();
        String className = name.substring(name.lastIndexOf(".") + 1);
        BaseStage baseStage = pool.get(className);
        // 重启已有stage
        if (baseStage != null) {
            baseStage.reStart();
            return baseStage;
        }
        try {
            // 新建stage
            Constructor<T> constructor = classz.getConstructor(GameBase.class);
            // A class that is not a BaseStage fails this cast with a ClassCastException, which
            // none of the catches handle.
            BaseStage stage = (BaseStage) constructor.newInstance(this);
            pool.put(className, stage);
            return stage;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Reached only when one of the caught reflection exceptions occurred.
        throw new GdxRuntimeException("Stage " + className + " could not be built");
    }

    public String getString(String key) {
        return save.getString(key);
    }

    /** 获取自带描边的按钮。 */
    public LabeledButton getStrokeButton(String name, OutlinedLabel label) {
        // The label is handed to LabeledButton as given; the image is loaded synchronously if
        // needed.
        TextureRegionDrawable drawable = new TextureRegionDrawable(
                getTextureRegion(name));
        return new LabeledButton(drawable, label);
    }

    public LabeledButton getStrokeButton(String name, OutlinedLabel label,
                                         final Color color) {
        final LabeledButton labeledButton = getStrokeButton(name, label);
        // The label's colour is copied once here so that release restores it even after touchDown
        // has changed the label colour.
        final Color starColor = new Color(label.getColor());
        labeledButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                labeledButton.setColor(color);
                labeledButton.setLabelColor(color);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                labeledButton.setLabelColor(starColor);
                labeledButton.setColor(Color.WHITE);
            }
        });
        return labeledButton;
    }

    /**
     * 通过系统字体获取
     */
    public OutlinedLabel getStrokeLabel(String string, Color color,
                                        Color starColor, float stroke) {
        // Same as getBigStrokeLabel but with the default font.
        OutlinedLabel outlinedLabel = new OutlinedLabel(string,
                getLabelStyle(), stroke, starColor);
        outlinedLabel.setColor(color);
        return outlinedLabel;
    }

    /**
     * 得到一个按钮。 可让按钮自适应Label内容
     */
    public TextButton getTextButton(TextureRegionDrawable drawable, String text) {
        // Up, down and checked share one drawable, so the look does not change between states; the
        // button sizes itself to its text.
        return new TextButton(text, new TextButtonStyle(drawable, drawable,
                drawable, Generator.font));
    }

    public TextButton getTextButton(String drawable, Label label) {
        // The label serves only as a template: its text, colour and font scale are copied, but not
        // its font, since the button uses the default font. Then label.clear() is called on it.
        TextButton textButton = getTextButton(drawable, label.getText()
                .toString());
        textButton.getLabel().setColor(label.getColor());
        textButton.getLabel().setFontScale(label.getFontScaleX());
        label.clear();
        return textButton;
    }

    public TextButton getTextButton(String drawable, Label label,
                                    final Color color) {
        final TextButton textButton = getTextButton(drawable, label);
        textButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                textButton.setColor(color);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                textButton.setColor(Color.WHITE);
            }
        });
        return textButton;
    }

    public TextButton getTextButton(String drawableString, String text) {
        // Same as the drawable overload, loading the named image first.
        TextureRegionDrawable drawable = new TextureRegionDrawable(
                getTextureRegion(drawableString));
        return new TextButton(text, new TextButtonStyle(drawable, drawable,
                drawable, Generator.font));
    }

    public TextButton getTextButton(String drawableString, String text,
                                    final Color color) {
        final TextButton textButton = getTextButton(drawableString, text);
        textButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                textButton.setColor(color);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                textButton.setColor(Color.WHITE);
            }
        });
        return textButton;
    }

    /**
     * 加载图片纹理，未加载时同步加载
     */
    public TextureRegion getTextureRegion(String name) {
        // finishLoading blocks until every queued asset is loaded, including those queued by
        // load(), so calling this during the loading phase finishes the whole queue at once. The
        // filter is set again on each call.
        String file = imagePath + name + ".png";
        if (!assets.isLoaded(file, Texture.class)) {
            assets.load(file, Texture.class);
            assets.finishLoading();
        }
        Texture texture = assets.get(file, Texture.class);
        texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        return new TextureRegion(texture);
    }

    public Object getUserData() {
        // Returns what setUserData last stored, null by default.
        return userData;
    }

    public Object getVaule(String key, Object defaultValue) {
        // Dispatches on the exact runtime class of defaultValue, so a null default or any other
        // type, such as Double, returns null without reading the store; a default of 3 (Integer)
        // reads getInteger(key, 3).
        if (defaultValue != null
                && defaultValue.getClass() != null
                && defaultValue.getClass().equals(Boolean.class)) {// Boolean
            return save.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue != null
                && defaultValue.getClass() != null
                && defaultValue.getClass().equals(String.class)) {// String
            return save.getString(key, (String) defaultValue);
        } else if (defaultValue != null
                && defaultValue.getClass() != null
                && defaultValue.getClass().equals(Integer.class)) { // Integer
            return save.getInteger(key, Integer.parseInt("" + defaultValue));
        } else if (defaultValue != null
                && defaultValue.getClass() != null
                && defaultValue.getClass().equals(Long.class)) { // Long
            return save.getLong(key, (Long) defaultValue);
        } else if (defaultValue != null
                && defaultValue.getClass() != null
                && defaultValue.getClass().equals(Float.class)) { // Float
            return save.getFloat(key, (Float) defaultValue);
        }
        return null;
    }

    /** 初始化。主线程 */
    public abstract void init();

    /**
     * 判断这个actor中是否包含了里面的actor.
     */
    Rectangle rect1 = new Rectangle();
    /**
     * Scratch rectangles shared by isContains and isOverlaps to avoid allocating on each call;
     * their values change on every call, so these helpers should run on one thread only.
     */
    Rectangle rect2 = new Rectangle();

    public boolean isContains(Actor actor, float x, float y) {
        // Uses the actor's unrotated, unscaled bounds in its parent's coordinates, so x and y must
        // be in that same space.
        rect1.set(actor.getX(), actor.getY(), actor.getWidth(),
                actor.getHeight());
        return rect1.contains(x, y);
    }

    /**
     * True when the second actor's bounds fully contain the first's; the order of the arguments
     * matters.
     */
    public boolean isContains(Actor actor, Actor actor2) {
        rect1.set(actor.getX(), actor.getY(), actor.getWidth(),
                actor.getHeight());
        rect2.set(actor2.getX(), actor2.getY(), actor2.getWidth(),
                actor2.getHeight());
        return rect2.contains(rect1);
    }

    public boolean isMusic() {
        // The switch set from preferences or by setIsMusic.
        return isMusic;
    }

    /**
     * 判断Actor 是否有交集
     */
    public boolean isOverlaps(Actor actor, Actor actor2) {
        // Checks the two unrotated, unscaled bounds with Rectangle.overlaps.
        rect1.set(actor.getX(), actor.getY(), actor.getWidth(),
                actor.getHeight());
        rect2.set(actor2.getX(), actor2.getY(), actor2.getWidth(),
                actor2.getHeight());
        return rect1.overlaps(rect2);
    }

    public boolean isSound() {
        // The switch set from preferences or by setIsSound.
        return isSound;
    }

    /** 加载资源 */
    public <T> void load(AssetDescriptor<T> descriptor) {
        // Only queues the asset; it is loaded later by assets.update() in render() or by a
        // finishLoading call in the getters.
        assets.load(descriptor);
    }

    public <T> void load(String name, Class<T> type) {
        // Textures map to image/name.png and Sound or Music to music/name.mp3; other types keep
        // the name as the full path. The printed flag is normally false right after queueing.
        if (type.equals(Texture.class)) {
            name = imagePath + name + ".png";
        } else if (type.equals(Sound.class) || type.equals(Music.class)) {
            name = musicPath + name + ".mp3";
        }
        assets.load(name, type);
        System.out.println(name + "--" + assets.isLoaded(name));
    }

    public <T> void load(String name, Class<T> type,
                         AssetLoaderParameters<T> parameter) {
        // Same path mapping as the overload above, with loader parameters passed on.
        if (type.equals(Texture.class)) {
            name = imagePath + name + ".png";
        } else if (type.equals(Sound.class) || type.equals(Music.class)) {
            name = musicPath + name + ".mp3";
        }
        assets.load(name, type, parameter);
    }

    @Override
    public void pause() {
        // The listener is notified first, then the music and the current stage are paused.
        if (var3dListener != null) {
            var3dListener.onIOSPause();
        }
        if (music != null) {
            music.pause();
        }
        if (stage != null) {
            stage.pause();
        }
    }

    /** 播放音乐 */
    public void playMusic(String name) {
        // Current music is stopped even when music is switched off, so playMusic also silences a
        // running track in that case.
        if (music != null) {
            music.stop();
        }
        if (!isMusic) {
            return;
        }
        String path = musicPath + name + ".mp3";
        if (!assets.isLoaded(path, Music.class)) {
            assets.load(path, Music.class);
            System.out.println(path + "--" + assets.isLoaded(path));
            // Loads synchronously, which also finishes anything else queued; the track then loops
            // at volume 0.3.
            assets.finishLoading();
            System.out.println(path + "--" + assets.isLoaded(path));
        }
        music = assets.get(path, Music.class);
        music.setLooping(true);
        music.setVolume(0.3f);
        music.play();
    }

    /** 播放音效 */
    public void playSound(String name) {
        // Sound effects come from the same music folder with the .mp3 suffix; the file is loaded
        // synchronously on first play.
        if (!isSound) {
            return;
        }
        String path = musicPath + name + ".mp3";
        if (!assets.isLoaded(path, Sound.class)) {
            assets.load(path, Sound.class);
            assets.finishLoading();
        }
        assets.get(path, Sound.class).play();
    }

    public void putString(String key, String value) {
        // Not flushed; the value is written only when flush() or a setting setter runs.
        save.putString(key, value);
    }

    public void putVaule(String key, Object value) {
        // Only Boolean, String, Integer, Long and Float are stored; null and other types are
        // ignored, and nothing is flushed.
        if (value != null
                && value.getClass() != null
                && value.getClass().equals(Boolean.class)) {// Boolean
            save.putBoolean(key, (Boolean) value);
        } else if (value != null
                && value.getClass() != null
                && value.getClass().equals(String.class)) {// String
            save.putString(key, (String) value);
        } else if (value != null
                && value.getClass() != null
                && value.getClass().equals(Integer.class)) { // Integer
            save.putInteger(key, (Integer) value);
        } else if (value != null
                && value.getClass() != null
                && value.getClass().equals(Long.class)) { // Long
            save.putLong(key, (Long) value);
        } else if (value != null
                && value.getClass() != null
                && value.getClass().equals(Float.class)) { // Float
            save.putFloat(key, (Float) value);
        }
    }

    @Override
    public void render() {
        // While loading, assets.update() returns true once the queue is empty, which clears the
        // flag and calls init() exactly once; the loading stage gets the progress, 0 to 1, as its
        // act argument.
        if (isLoading) {
            if (assets.update()) {
                isLoading = false;
                init(); // 加载完成进行init初始化
            }
            clean(Color.BLACK); // 清理屏幕变成黑色
            if (stageLoad == null) {
                return;
            }
            stageLoad.act(assets.getProgress());
            stageLoad.draw();
            return;
        }
        // The overlay is drawn first and the stage on top; no clear happens here, so the overlay
        // is what lies behind the stage.
        if (stagePref != null) {
            stagePref.act();
            stagePref.draw();
        }
        if (stage == null) {
            return;
        }
        stage.act();
        stage.draw();

    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void resume() {
        // Music resumes only if it is switched on and a track has been played.
        if (var3dListener != null) {
            var3dListener.onIOSResume();
        }
        if (isMusic && music != null) {
            music.play();
        }
        if (stage != null) {
            stage.resume();
        }
    }

    /** 设置背景音乐 */
    public void setIsMusic(boolean isMusic) {
        // Stored and flushed at once; a track already playing is not stopped here, though
        // playMusic will stop it without restarting.
        this.isMusic = isMusic;
        save.putBoolean("isMusic", isMusic);
        save.flush();
    }

    /** 设置音效 */
    public void setIsSound(boolean isSound) {
        this.isSound = isSound;
        save.putBoolean("isSound", isSound);
        save.flush();
    }

    /**
     * 设置屏幕大小.
     */
    public void setSize(int width, int height) {
        // The halves use a right shift, so odd sizes round down: 481 gives 240.
        WIDTH = width;
        HEIGHT = height;
        HALFWIDTH = width >> 1;
        HALFHEIGHT = height >> 1;
    }

    /** 设置Stage */
    public <T> void setStage(Class<T> classz, int index) {
        // Clearing the flag ends loading mode even if assets are still queued, so render() will
        // not call init() after this.
        isLoading = false; // 开始游戏的时候
        if (stage != null) { // 回收原来的监听
            // The old stage stops receiving input right away; the new one is added only when its
            // transition ends.
            stagePref.resetBackground();
            multiplexer.removeProcessor(stage);
        }
        // Showing the overlay covers the gap while the new stage animates in.
        stagePref.setDrawEnabled(true);
        stage = null;
        // If getStage throws, stage stays null and render() skips drawing it.
        stage = getStage(classz);
        stagePlayAnima(index);
    }

    /** 设置加载的Stage */
    public <T> void setStageLoad(Class<T> classz) {
        // Pooled like any other stage and drawn only while isLoading is true.
        stageLoad = getStage(classz);
    }

    /** 设置自定义数据 */
    public void setUserData(Object userData) {
        this.userData = userData;
    }

    /**
     * Called synchronously for cached URLs and on the render thread after a download; it is never
     * called when a download fails.
     */
    public interface ImageCallback {
        void onImage(Image image);
    }

}
