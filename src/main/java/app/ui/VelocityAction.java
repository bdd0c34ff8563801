/*
 * Moves an actor along a thrown path for the action's duration. Each update adds a fixed
 * horizontal step and a vertical step that shrinks by gravity. The constructor divides all three
 * inputs by 60, making them per-update amounts, so speed depends on how often update runs. update
 * receives TemporalAction's completion fraction, which step does not use.
 */
package app.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class VelocityAction extends TemporalAction {
    private final float velocityX;
    private final float gravity;
    private Vector2 position;
    private float velocityY;
    private final float startVelocityY;

    public VelocityAction(float velocityX, float velocityY, float gravity, float duration) {
        super(duration);
        position = null;
        this.velocityX = velocityX / 60;
        this.velocityY = velocityY / 60;
        this.startVelocityY = this.velocityY;
        this.gravity = gravity / 60;
    }

    /**
     * Velocity is reduced before moving. E.g. vertical 600 and gravity 60 become 10 and 1, so the
     * actor rises 9, then 8, and so on, topping out after ten updates.
     */
    private void step(Vector2 position, float delta) {
        // update motion x
        position.x = position.x + velocityX;
        // apply gravity to the vertical velocity
        velocityY -= gravity;
        // calculate new position y
        position.y = position.y + velocityY;
    }

    @Override
    protected void begin() {
        // A restarted action launches again from where the actor is then.
        position = null;
        velocityY = startVelocityY;
    }

    @Override
    protected void update(float delta) {
        if (position == null) {
            // The start point is captured on the first update, so the path begins wherever the
            // actor is when the action starts running.
            position = new Vector2(actor.getX(), actor.getY());
        }
        step(position, delta);
        actor.setPosition(position.x, position.y);
    }
}
