/*
 * Actor that plays a strip of frames cut from one sprite sheet, sized to a single frame. It starts
 * paused and hidden state is not touched until play, which resets the clock, unpauses and shows
 * it. act advances the time only while unpaused, and draw picks the key frame for that time.
 * Delayed actions are timed from the frame duration, the frame count and the number of loops.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

public class FrameAnimationActor extends Actor {
    private float stateTime;
    private Animation.PlayMode playMode = Animation.PlayMode.NORMAL;
    /**
     * Twenty frames per second by default; the constructor builds the animation with this value.
     */
    private float frameDuration = 0.05f;
    private boolean paused = true;
    private final Animation<TextureRegion> animation;

    /**
     * Frames come only from the first row of the split grid; the tile width divides region width
     * by cols and the height by rows, so e.g. a 512x64 sheet with cols=8, rows=1 gives eight 64x64
     * frames.
     */
    public FrameAnimationActor(TextureRegion spriteSheet, int cols, int rows) {
        //提取动画（只取第一行）
        TextureRegion[] frames =
                spriteSheet.split(
                        (int) (spriteSheet.getRegionWidth() / (float) cols),
                        (int) (spriteSheet.getRegionHeight() / (float) rows))[0];
        //设置动画大小
        setSize(frames[0].getRegionWidth(), frames[0].getRegionHeight());
        //创建动画
        animation = new Animation<TextureRegion>(frameDuration, frames);
        //设置播放模式
        animation.setPlayMode(playMode);
    }

    public void setFrameDuration(float frameDuration) {
        // Also updates the field, which runAfterFrames uses to compute its delay, so set this
        // before scheduling.
        this.frameDuration = frameDuration;
        animation.setFrameDuration(frameDuration);
    }

    //动画播放若干遍之后隐藏
    public void hideAfter(int loops) {
        runAfterFrames(loops, Actions.run(new Runnable() {
            @Override
            public void run() {
                setVisible(false);
            }
        }));
    }

    //动画播放若干遍之后执行
    public void runAfterFrames(int loops, RunnableAction runnable) {
        // Example: 8 frames at 0.05 s with loops 3 gives a 1.2 s delay before the action runs.
        addAction(Actions.sequence(
                Actions.delay(frameDuration * animation.getKeyFrames().length * loops), runnable));
    }

    @Override
    public void act(float delta) {
        if (!paused) {
            // Actions, including the delays from runAfterFrames, only advance while the animation
            // is playing.
            super.act(delta);
            stateTime += delta;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Overwrites the actor's own alpha with the parent's alpha on every frame.
        getColor().a = parentAlpha;
        batch.setColor(getColor());
        // In NORMAL mode the key frame stops at the last frame once the time passes the
        // animation's length.
        batch.draw(animation.getKeyFrame(stateTime), getX(), getY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }

    public void play() {
        stateTime = 0f;
        paused = false;
        setVisible(true);
    }
}
