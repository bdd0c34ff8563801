/*
 * Builds a panel on a background image with four centered buttons stacked 75 pixels apart and a
 * close button at the top right. The buttons are public fields so callers can attach their own
 * listeners. play runs its slide-in entrance.
 */
package var3d.net.candy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.ui.GameBase;

public class Google extends Group {

	private final GameBase game;
	public Button coinrank;
	public Button scorerank;
	public Button levelrank;
	public Button achieve;
	public Button close;

	public Google(GameBase game) {
		this.game = game;
		Image bg = game.getImage("bg");

		addActor(bg);
		// The group takes its size from the background, and all button positions below are
		// measured from it.
		setSize(bg.getWidth(), bg.getHeight());

		coinrank = game.getButton("goldrank", Color.LIGHT_GRAY);
		coinrank.setPosition(getWidth() / 2 - coinrank.getWidth() / 2, 260);
		addActor(coinrank);
		scorerank = game.getButton("scorerank", Color.LIGHT_GRAY);
		scorerank.setPosition(getWidth() / 2 - scorerank.getWidth() / 2, 185);

		addActor(scorerank);
		levelrank = game.getButton("levelrank", Color.LIGHT_GRAY);
		levelrank.setPosition(getWidth() / 2 - levelrank.getWidth() / 2, 110);
		addActor(levelrank);
		achieve = game.getButton("achieve", Color.LIGHT_GRAY);
		achieve.setPosition(getWidth() / 2 - achieve.getWidth() / 2, 35);
		addActor(achieve);
		close = game.getButton("close", Color.LIGHT_GRAY);
		// Two thirds of the close button lie inside the panel's right edge and one third hangs
		// outside it.
		close.setPosition(getWidth() - close.getWidth() * 2 / 3,
				getHeight() - close.getHeight());
		addActor(close);

	}

	public void play() {
		// Starting x also subtracts half the close button's width, so the overhanging part begins
		// off screen too. Vertically the panel sits centered, then 20 pixels lower.
		setPosition(-getWidth() - close.getWidth() / 2, (game.HEIGHT - getHeight()) / 2 - 20);
		// getY() is read when the action is built, right after setPosition, so the panel ends 40
		// pixels below center. It waits half a second, then bounces into horizontal center over
		// 0.6 seconds.
		addAction(Actions.sequence(Actions.delay(0.5f),Actions.moveTo((game.WIDTH - getWidth()) / 2, getY() - 20,0.6f, Interpolation.bounceOut)));
		
	}
	

}
