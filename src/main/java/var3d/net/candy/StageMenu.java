/*
 * Chapter-selection menu stage with three chapter tiles, a fourth "comingsoon" tile, lock overlays
 * on chapters not yet unlocked, a pulsing shop button and three popup groups. Tapping a locked
 * chapter opens the paid unlock popup; closing that popup can chain into the gold unlock popup,
 * whose buttons spend stored gold. Paid purchases go out through game.var3dListener.pay, and the
 * result comes back through buyCallBack, which uses payid to choose an openLevel method. Each
 * openLevel method writes persistent values, flushes and calls reStart, which removes lock
 * overlays and moves the pulse to the highest unlocked chapter.
 */
package var3d.net.candy;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.ui.BaseStage;
import app.ui.GameBase;
import app.ui.GameListener;

public class StageMenu extends BaseStage {

	/**
	 * Created in init only while scene2 or scene3 is still false, so either can stay null; reStart
	 * checks for that.
	 */
	Image lock2,lock3;

	Image fang1,fang2,fang3,fang4;
	
	/**
	 * Set by the paid buttons before calling pay and read by buyCallBack; 0 matches no case, so a
	 * callback with no button tapped only closes the popup.
	 */
	private int payid = 0;
	
	private void addScaleActions(Actor ay){
		// Centring the origin makes the scale pulse grow from the middle; one cycle is 1.1x over
		// 0.5s and back over 0.5s, repeating until clearActions is called.
		ay.setOrigin(ay.getWidth() / 2F, ay.getHeight() / 2F);
		ay.addAction(Actions.forever(Actions.sequence(
				Actions.scaleTo(1.1f, 1.1f, 0.5f),
				Actions.scaleTo(1.0f, 1.0f, 0.5f))));
	}

	public StageMenu(GameBase game) {
		super(game);
	}

	@Override
	public void pause() {
	}
	

	private void showUnlockGroup() {
		game.playSound("button_down");
		// Clears root actions first, then adds the popup on top, starts its play animation and
		// gives it focus; backback undoes the add and focus.
		getRoot().clearActions();
		addActor(unlockLevelGroup);
		unlockLevelGroup.play();
		setFocus(unlockLevelGroup);
	}
	
	
	private void showUnlockGroupByGold() {
		game.playSound("button_down");
		getRoot().clearActions();
		addActor(unlockLevelGroupByGold);
		unlockLevelGroupByGold.play();
		setFocus(unlockLevelGroupByGold);
	}

	private void backback() {
		game.playSound("button_down");
		getRoot().clearActions();
		removeFocus();
		unlockLevelGroup.remove();
	}
	
	private void backbackByGold(){
		game.playSound("button_down");
		getRoot().clearActions();
		removeFocus();
		unlockLevelGroupByGold.remove();
	}
	
	private UnlockLevel unlockLevelGroup;
	private UnlockLevelByGold unlockLevelGroupByGold;
	private Shop shopGroup;
	/**
	 * While true, closing the paid popup opens the gold popup; buyCallBack sets it to false on
	 * success or true on failure, and reStart sets it back to true.
	 */
	private boolean isShowByGoldDialog = true;
	private void initUnlockGroup(){
		unlockLevelGroup = new UnlockLevel(game);
		unlockLevelGroup.buy1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// payid is stored even when pay is skipped; clearing Config.isClick blocks further
				// pay calls until buyCallBack sets it back to true.
				payid = 1;
				GameListener rl = game.var3dListener;
				if(rl != null && Config.isClick){
					Config.isClick = false;
					rl.pay("StageMenu",1);
				}
			}
		});
		
		unlockLevelGroup.buy2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				payid = 2;
				GameListener rl = game.var3dListener;
				if(rl != null && Config.isClick){
					Config.isClick = false;
					rl.pay("StageMenu",2);
				}
			}
		});
		
		unlockLevelGroup.buy3.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				payid = 3;
				//payid 3  仅针对 144 完全解锁
				GameListener rl = game.var3dListener;
				if(rl != null && Config.isClick){
					Config.isClick = false;
					rl.pay("StageMenu",3);
				}
			}
		});
		
		unlockLevelGroup.close.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				backback();
				//购买取消
				if(isShowByGoldDialog)
					showUnlockGroupByGold();
			}
		});
	}
	
	private void initUnlockGroupByGold(){
		unlockLevelGroupByGold = new UnlockLevelByGold(game);
		unlockLevelGroupByGold.buy1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The popup closes before gold is checked. With 6000 gold, 5000 is subtracted and
				// 1000 is stored; with 4999 gold, showOffers runs instead.
				backbackByGold();
				GameListener rl = game.var3dListener;
				int cold = (Integer) game.getVaule("gold", 0);
				if(cold >= 5000){
					// openLevel48 flushes and calls reStart on its own before the gold is
					// deducted, so the gold write is flushed again just after.
					openLevel48();
					game.putVaule("gold", cold - 5000);
					game.flush();
					if(rl != null)
						rl.onSubGold(5000);
				}else{
					if(rl != null)
						rl.showOffers();
				}
			}
		});
		
		unlockLevelGroupByGold.buy2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				backbackByGold();
				GameListener rl = game.var3dListener;
				int cold = (Integer) game.getVaule("gold", 0);
				if(cold >= 11000){
					openLevel96();
					game.putVaule("gold", cold - 11000);
					game.flush();
					if(rl != null)
						rl.onSubGold(11000);
				}else{
					if(rl != null)
						rl.showOffers();
				}
			}
		});
		
		unlockLevelGroupByGold.buy3.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				backbackByGold();
				GameListener rl = game.var3dListener;
				int cold = (Integer) game.getVaule("gold", 0);
				// 23000 gold runs openLevel144, which unlocks all three chapters.
				if(cold >= 23000){
					openLevel144();
					game.putVaule("gold",cold - 23000);
					game.flush();
					if(rl != null)
						rl.onSubGold(23000);
				}else{
					if(rl != null)
						rl.showOffers();
				}
			}
		});
		
		unlockLevelGroupByGold.close.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				backbackByGold();
			}
		});
	}
	
	private void initShopGroup(){
		shopGroup = new Shop(game,"StageMenu");
		shopGroup.play.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound("button_down");
				// The shop's play button closes it the same way backback closes the unlock popup.
				getRoot().clearActions();
				removeFocus();
				shopGroup.remove();
			}
		});
	}
	
	@Override
	public void init() {
		// The popup groups are built at the end of init; the listeners here only use them when
		// clicked, so they exist by then.
		addActor(game.getImage("bgchapter"));
		
		fang1 = game.getImage("fang1");
		fang1.setPosition(-10, 100);
		addActor(fang1);
		fang1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				System.out.println("GB:unlock:scene2");
				game.playSound("button_down");
				// The user data passes the chapter number to StageSelect.
				game.setUserData(1);
				game.setStage(StageSelect.class, game.FROMRIGHTTOLEFT);
			}
		});
		
		fang2 = game.getImage("fang2");
		fang2.setPosition(190, 220);
		addActor(fang2);
		fang2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				System.out.println("GB:unlock:scene2");
				if((Boolean) game.getVaule("scene2", false)){
					game.playSound("button_down");
					game.setUserData(2);
					game.setStage(StageSelect.class, game.FROMRIGHTTOLEFT);
				}else{
					showUnlockGroup();
				}
			}
		});
		if(!(Boolean) game.getVaule("scene2", false)){
			lock2 = game.getImage("chplock");
			// The lock is centred on fang2 and shifted 60 left and 50 up; lock2's width is used
			// for both axes.
			lock2.setPosition(fang2.getX(Align.center) - lock2.getWidth() / 2F - 60, 
					fang2.getY(Align.center) - lock2.getWidth() / 2F + 50);
			addActor(lock2);
			lock2.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					showUnlockGroup();
				}
			});
		}
		
		fang3 = game.getImage("fang3");
		fang3.setPosition(20, 465);
		addActor(fang3);
		fang3.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if((Boolean) game.getVaule("scene3", false)){
					game.playSound("button_down");
					game.setUserData(3);
					game.setStage(StageSelect.class, game.FROMRIGHTTOLEFT);
				}else{
					showUnlockGroup();
				}
			}
		});
		if(!(Boolean) game.getVaule("scene3", false)){
			lock3 = game.getImage("chplock");
			lock3.setPosition(fang3.getX(Align.center) - lock3.getWidth() / 2F, 
					fang3.getY(Align.center) - lock3.getWidth() / 2F - 90);
			addActor(lock3);
			lock3.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					showUnlockGroup();
				}
			});
		}
		
		fang4 = game.getImage("comingsoon");
		fang4.setPosition(240, 468);
		addActor(fang4);
		fang4.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// This tile only plays a sound and prints when scene4 is true.
				if((Boolean) game.getVaule("scene4", false)){
					game.playSound("button_down");
					System.out.println("GB:unlock:scene4");
				}
			}
		});
		
		// index matches the scene number; slot 0 is never used
		Image[] fang={fang1,fang1,fang2,fang3};
		// Counts down so the highest unlocked chapter pulses; i == 1 makes chapter 1 the fallback.
		// With scene2 true and scene3 false, i=3 fails, i=2 matches and fang2 pulses.
		for(int i=3;i>0;i--){
			if((Boolean) game.getVaule("scene" + i, false) || i == 1){
				addScaleActions(fang[i]);
				break;
			}
		}
		
		Actor  shopguang = game.getImage("shopguang");
		shopguang.setPosition(game.WIDTH / 2, 480);
		addActor(shopguang);
		
		addScaleActions(shopguang);
		
		shopguang.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.playSound("button_down");
				getRoot().clearActions();
				// The shop is added again on each tap and removed by its play button.
				addActor(shopGroup);
				setFocus(shopGroup);
			}
		});
		
		initUnlockGroup();
		initUnlockGroupByGold();
		initShopGroup();
	}
	
	public void buyCallBack(boolean suc){
		// Reset before the outcome check so the paid buttons work again after a success or a
		// failure.
		Config.isClick = true;
		if(suc){
			isShowByGoldDialog = false;
			// Closes the paid popup directly, so the close listener and its chain to the gold
			// popup do not run.
			backback();
			switch(payid){
			case 1:
				openLevel48();
				break;
				
			case 2:
				openLevel96();
				break;
				
			case 3:
				//payid 3  仅针对 144 完全解锁
				openLevel144();
				break;
			}
			
		}else{
			//购买失败
			isShowByGoldDialog = true;	
			
		}
	}
	
	private void openLevel144(){
		// openLevel96 also calls openLevel48, so chapter 1 is processed twice here and reStart
		// runs four times in all.
		openLevel48();
		openLevel96();

		game.putVaule("scene3", true);
		for(int i = 1; i <= 48; i++){
			String level = "3"+"_"+i;
			
			// -1 means the key was never stored; only then is 0 written, so existing stars are
			// kept. highStar3_5 = 2 stays 2, while a missing highStar3_6 becomes 0.
			int star = (Integer)game.getVaule("highStar" + level,-1);
			if(star < 0){
				game.putVaule("highStar" + level,0);
			}
		}
		game.flush();
		reStart();
	}
	
	private void openLevel48(){
		// Writes no scene flag, because chapter 1 is treated as open by the i == 1 checks.
		for(int i = 1; i <= 48; i++){
			String level = "1"+"_"+i;
			
			int star = (Integer)game.getVaule("highStar" + level,-1);
			if(star < 0){
				game.putVaule("highStar" + level,0);
			}
		}
		game.flush();
		reStart();
	}
	
	private void openLevel96(){
		openLevel48();
		// Sets the same flag that fang2's listener and reStart read.
		game.putVaule("scene2", true);
		for(int i = 1; i <= 48; i++){
			String level = "2"+"_"+i;
			
			int star = (Integer)game.getVaule("highStar" + level,-1);
			if(star < 0){
				game.putVaule("highStar" + level,0);
			}
		}
		game.flush();
		reStart();
	}
	
	@Override
	public void changing(float fadeTime, float currentTime) {

	}

	@Override
	public void resume() {
	}
	
	@Override
	public void back() {
		game.playSound("button_down");
		// The back key returns to StageHead with the opposite slide direction to the chapter taps.
		game.setStage(StageHead.class, game.FROMLEFTTORIGHT);
	}

	@Override
	public void reStart() {
		isShowByGoldDialog = true;
		if((Boolean) game.getVaule("scene2", false)){
			// hasParent guards against removing a lock that is already gone or was never added.
			if(lock2 != null && lock2.hasParent()){
				lock2.remove();
			}
		}
		if((Boolean) game.getVaule("scene3", false)){
			if(lock3 != null && lock3.hasParent()){
				lock3.remove();
			}
		}
		
		// Clears every tile's actions so the old pulse stops before the loop below starts one on
		// the highest unlocked chapter.
		fang1.clearActions();
		fang2.clearActions();
		fang3.clearActions();
		fang4.clearActions();
		
		Image[] fang={fang1,fang1,fang2,fang3};
		for(int i=3;i>0;i--){
			if((Boolean) game.getVaule("scene" + i, false) || i == 1){
				addScaleActions(fang[i]);
				break;
			}
		}
		
	}
}
