/*
 * Game entry point; once initialized it opens StageHead with a fade-in.
 */
package var3d.net.candy;

import app.ui.GameBase;
import app.ui.GameListener;

public class Game extends GameBase {

	public Game(GameListener listener) {
		super(listener);
	}

	@Override
	public void init() {
		setStage(StageHead.class, FADEIN);
	}

}
