/*
 * Builds and runs the level-select screen for one chapter: three side-by-side pages of 4×4 level
 * tiles, whose state comes from saved star ratings. Arrow buttons slide between the pages, and a
 * dot indicator shows which page is in view. Tapping an unlocked tile spends a life and starts the
 * game stage with a GameData. Tapping a locked tile opens an unlock dialog, and closing that
 * dialog can lead on to a gold-priced unlock dialog. Purchases either go through the external
 * listener's pay call, with the product remembered in payid and finished in buyCallBack, or are
 * paid straight from saved gold. Unlocks save zero ratings and call reStart to redraw the tiles,
 * so init must have run before reStart.
 */
package var3d.net.candy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import app.ui.BaseStage;
import app.ui.DigitDisplay;
import app.ui.GameBase;
import app.ui.GameListener;
import app.ui.LifeDisplay;

public class StageSelect extends BaseStage {
    private Image left;
    private LifeDisplay lifeActor;
    /**
     * Mode of the lives dialog: false means its buy buttons request an external payment, true
     * means they spend saved gold instead.
     */
    private boolean changemode;
    private HP hpGroup;
    /**
     * One level tile: draws an icon picked by its star rating, with the level number centred on it
     * unless the level is locked.
     */
    public class Box extends Group {
		private TextureRegion tex;
    	/**
    	 * -1 marks a locked level; any other value is the rating used in the "icon" texture name.
    	 */
    	public int evaluation;
    	private final DigitDisplay number;
        /**
         * Extra vertical lift, in pixels, applied when drawing the locked icon.
         */
        private int offset;

    	public Box(int number,int evaluation){
    		this.evaluation=evaluation;
    		
    		// Only the parameter is rewritten here, so the field keeps -1 and isUnlock still
    		// reports the level as locked while icon4 is drawn.
    		if (evaluation==-1) evaluation=4;
    		tex=game.getTextureRegion("icon"+evaluation);
    		setSize(tex.getRegionWidth(), tex.getRegionHeight());
    		TextureRegion texture=game.getTextureRegion("num9");
    		this.number=new DigitDisplay(texture);
    		this.number.setCount(number);
    		addActor(this.number);
    		// Uses the rewritten local value, so a locked tile shows no number; a stored rating of
    		// 4 would hide it too.
    		this.number.setVisible(evaluation!=4);

            offset = (evaluation == 4) ? 7 : 0;
    	}
    	
		@Override
		public void draw(Batch batch, float parentAlpha) {
    		batch.draw(tex, getX(), getY() + offset);
			super.draw(batch, parentAlpha);
		}
		
		public boolean isUnlock(){
			return evaluation != -1;
		}
		
		@Override
		public void setPosition(float x, float y) {
			super.setPosition(x, y);
			// The digit display is a child of this group, so these coordinates are local: the
			// number is centred in the tile and then raised 10 pixels.
			number.setPosition(getWidth()/2.0f - number.getWidth()/2.0f, getHeight()/2.0f - number.getHeight()/2.0f + 10.0f);
		}
		
		
		/**
		 * Same texture, visibility and offset rules as the constructor, applied when saved ratings
		 * change.
		 */
		public void setStar(int evaluation){
			this.evaluation=evaluation;
			if (evaluation==-1) evaluation=4;
            tex=game.getTextureRegion("icon"+evaluation);
	    	number.setVisible(evaluation!=4);

            offset = (evaluation == 4) ? 7 : 0;
		}
    }
    private Group window;
    private Image right;
    /**
     * All 48 tiles, in the order createPage adds them: index p*16 + x*4 + y.
     */
    private Array<Box> boxs;
    /**
     * Chapter index, taken from the game's user data; part of the save keys
     * "highStar<scene>_<level>" and "page<scene>".
     */
    private int scene=1;
    /**
     * Current page as a non-positive number: 0, -1 or -2. The window is shifted by page*WIDTH, and
     * the dot shown is point[-page].
     */
    private int page;
    private Image[] point;
    /** 下标指示器 */
    private Image indicate;
    private Shop shopGroup;
    private Label labelgold;
    private UnlockLevel unlockLevelGroup;
    private UnlockLevelByGold unlockLevelGroupByGold;
    /**
     * Whether closing the paid-unlock dialog goes on to open the gold-unlock dialog.
     */
    private boolean isShowByGoldDialog=true;
    public StageSelect(GameBase game) {
		super(game);
		// The cast throws ClassCastException unless the user data is an Integer chapter index.
		scene=(Integer) game.getUserData();
	}

    /**
     * Closes the paid-unlock dialog: stops actions running on the root, drops focus and detaches
     * the group.
     */
    private void backback(){
        game.playSound("button_down");
    	getRoot().clearActions();
        removeFocus();
        unlockLevelGroup.remove();
    }

    private void backbackHp(){
        game.playSound("button_down");
        getRoot().clearActions();
        removeFocus();
        hpGroup.remove();
    }
    private void backbackByGold() {
        game.playSound("button_down");
        getRoot().clearActions();
        removeFocus();
        unlockLevelGroupByGold.remove();
	}

    /**
     * Each page group sits one screen width further right inside the window. Example: pageIdx 1,
     * x=2, y=3 gives level 16+12+2+1 = 31 at position (247, 130).
     */
    private void createPage(int pageIdx){
    	Group pageGroup=new Group();
        pageGroup.setX(pageIdx*game.WIDTH);
        pageGroup.setSize(game.WIDTH,game.HEIGHT);
        window.addActor(pageGroup);
        for(int x=0;x<4;x++){
        	for(int y=0;y<4;y++){
        		final int level=pageIdx*16+y*4+x+1;
        		// A level with no saved rating reads as -1, which means locked.
        		int evaluation=(Integer) game.getVaule("highStar"+scene+"_"+level, -1);
        		// Level 1 of every chapter is always playable, even with nothing saved.
        		if (evaluation==-1 && level==1) evaluation=0;
        		final Box box=new Box(level, evaluation);
        		box.setPosition(27+110*x,520-130*y);
        		pageGroup.addActor(box);

        		box.addListener(new ClickListener() {
        			@Override
        			public void clicked(InputEvent event, float x, float y) {
                        if (box.isUnlock()) {
                        	// With no lives left, the lives dialog opens instead of the game.
                        	if (Config.getLife() <= 0) {
                        		setHpGroupClick();
							} else {
	                        	// Saves the current page so the screen reopens on it; flush
	                        	// persists it before the stage changes.
	                        	game.putVaule("page"+scene, StageSelect.this.page);
	                            game.flush();
	                            game.playSound("button_down");
	                            // The life is taken and the display refreshed before switching to
	                            // the game stage.
	                            Config.subLife(game);
	                            lifeActor.refresh();
	                            GameData data=new GameData();
	                            data.scene=scene;
	                            data.level=level;
	                            game.setUserData(data);
	                            game.setStage(StageGame.class,game.FROMRIGHTTOLEFT);
							}
                        } else {
                        	showUnlockGroup();
						}
        			}

        		});
        		boxs.add(box);
        	}
        }
    }
    private void initUnlockGroup(){
        unlockLevelGroup = new UnlockLevel(game);
        // payid is set first so that buyCallBack knows which product was bought. Config.isClick
        // blocks a second pay request until buyCallBack sets it back to true.
        unlockLevelGroup.buy1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	payid = 1;
            	GameListener listener = game.var3dListener;
            	if (listener != null && Config.isClick) {
					Config.isClick = false;
					listener.pay("StageSelect", 1);
				}
            }
        });

        unlockLevelGroup.buy2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	payid = 2;
				GameListener listener = game.var3dListener;
				if (listener != null && Config.isClick) {
					Config.isClick = false;
					listener.pay("StageSelect", 2);
				}
            }
        });
        
        unlockLevelGroup.buy3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	payid = 3;
				GameListener listener = game.var3dListener;
				if (listener != null && Config.isClick) {
					Config.isClick = false;
					listener.pay("StageSelect", 3);
				}
            }
        });

        unlockLevelGroup.close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                backback();
                // After a successful purchase this flag is false, so the gold offer is skipped
                // until reStart sets it again.
                if (isShowByGoldDialog) {
                	showUnlockGroupByGold();
                }
            }
        });
    }

    private void initUnlockGroupByGold(){
        unlockLevelGroupByGold = new UnlockLevelByGold(game);
        unlockLevelGroupByGold.buy1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The dialog is closed first, whatever the result. Without enough gold, the
                // listener's offers are shown instead.
                backbackByGold();
                int gold = (Integer)game.getVaule("gold", 0);
                if (gold >= 5000) {
                	// The unlock runs reStart, which writes the gold amount from before the charge
                	// into the label, so the label is set again after the deduction. Example: 7000
                	// gold becomes 2000.
                	openLevel48();
                	game.putVaule("gold", gold - 5000);
                	game.flush();
                	GameListener listener = game.var3dListener;
                	if (listener != null) {
						listener.onSubGold(5000);
					}
                	labelgold.setText(""+game.getVaule("gold", 0));
                } else {
					GameListener listener = game.var3dListener;
					if (listener != null) {
						listener.showOffers();
					}
	            }
            }
        });

        unlockLevelGroupByGold.buy2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                backbackByGold();
                int gold = (Integer)game.getVaule("gold", 0);
                if (gold >= 11000) {
                	// Unlocks chapters 1 and 2 for 11000 gold.
                	openLevel96();
                	game.putVaule("gold", gold - 11000);
                	game.flush();
                	GameListener listener = game.var3dListener;
                	if (listener != null) {
						listener.onSubGold(11000);
					}
                	labelgold.setText(""+game.getVaule("gold", 0));
                } else {
					GameListener listener = game.var3dListener;
					if (listener != null) {
						listener.showOffers();
					}
                }
            }
        });
        
        unlockLevelGroupByGold.buy3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                backbackByGold();
                int gold = (Integer)game.getVaule("gold", 0);
                if (gold >= 23000) {
                	// Unlocks chapters 1 to 3 for 23000 gold.
                	openLevel144();
                	game.putVaule("gold", gold - 23000);
                	game.flush();
                	GameListener listener = game.var3dListener;
                	if (listener != null) {
						listener.onSubGold(23000);
					}
                	labelgold.setText(""+game.getVaule("gold", 0));
                } else {
					GameListener listener = game.var3dListener;
					if (listener != null) {
						listener.showOffers();
					}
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
    
    /**
     * Chapter 1's loop runs twice here, once directly and once through openLevel96, but only
     * ratings below zero are written, so the second pass changes nothing.
     */
    private void openLevel144() {
    	openLevel48();
    	openLevel96();
    	game.putVaule("scene3", true);
    	for (int i = 1; i <= 48; i++) {
    		int level = i;
    		String key = 3+"_"+level;
    		int evaluation=(Integer) game.getVaule("highStar"+key, -1);
    		if(evaluation<0){
    			game.putVaule("highStar"+key, 0);
    		}
		}
    	game.flush();
    	// reStart() refreshes the page boxes so the newly opened levels show, and the menu stage
    	// is restarted to reflect the opened scenes.
    	reStart();
    	game.getStage(StageMenu.class).reStart();
	}

    /**
     * Sets every locked rating of chapter 1, levels 1 to 48, to 0, meaning unlocked with no stars;
     * ratings already earned stay as they are.
     */
    private void openLevel48(){
    	for (int i = 1; i <= 48; i++) {
    		int level = i;
    		String key = 1+"_"+level;
    		int evaluation=(Integer) game.getVaule("highStar"+key, -1);
    		if(evaluation<0){
    			game.putVaule("highStar"+key, 0);
    		}
		}
    	game.flush();
    	reStart();
    	game.getStage(StageMenu.class).reStart();
    }
    
    private void openLevel96() {
    	openLevel48();
    	// Besides the per-level ratings, chapter 2 is flagged open with its own key.
    	game.putVaule("scene2", true);
    	for (int i = 1; i <= 48; i++) {
    		int level = i;
    		String key = 2+"_"+level;
    		int evaluation=(Integer) game.getVaule("highStar"+key, -1);
    		if(evaluation<0){
    			game.putVaule("highStar"+key, 0);
    		}
		}
    	game.flush();
    	reStart();
    	game.getStage(StageMenu.class).reStart();
	}

	/**
	 * A new HP dialog is built on every call, so changemode and the listeners start fresh each
	 * time it opens.
	 */
	private void setHpGroupClick() {
		changemode = false;
		
		hpGroup = new HP(game);
		
		hpGroup.buy1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Gold mode: buying 5 lives costs 5000 gold, restarts the life timer and closes
				// the dialog; without enough gold, offers are shown.
				if (changemode)
				{
					changemode = false;
					game.playSound("button_down");
					int haveGold = (Integer) game.getVaule("gold", 0);
					if (haveGold >= 5000) {
						Config.addLife(5, game);
	                    Config.setLifeTime(System.currentTimeMillis(), game);
	                    game.putVaule("gold", haveGold - 5000);
	                    game.flush();
	                    GameListener listener = game.var3dListener;
	                    if (listener != null) {
							listener.onSubGold(5000);
						}
	                    labelgold.setText(""+game.getVaule("gold", 0));
	                    listener = game.var3dListener;
	                    if (listener != null) {
							listener.showToast("Add 5 life.");
						}
					} else {
						GameListener listener = game.var3dListener;
						if (listener != null) {
							listener.showOffers();
						}
					}
					backbackHp();
				}
				else {
					// Payment mode: product 24 is turned into 5 lives by buyCallBack.
					payid = 24;
					game.playSound("button_down");
					GameListener listener = game.var3dListener;
					if (listener != null && Config.isClick) {
						Config.isClick = false;
						listener.pay("StageSelect", 24);
					}
				}
			}
		});
		
		hpGroup.buy2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (changemode)
				{
					changemode = false;
					game.playSound("button_down");
					int haveGold = (Integer) game.getVaule("gold", 0);
					if (haveGold >= 11000) {
						Config.addLife(10, game);
	                    Config.setLifeTime(System.currentTimeMillis(), game);
	                    game.putVaule("gold", haveGold - 11000);
	                    game.flush();
	                    GameListener listener = game.var3dListener;
	                    if (listener != null) {
							listener.onSubGold(11000);
						}
	                    labelgold.setText(""+game.getVaule("gold", 0));
	                    listener = game.var3dListener;
	                    if (listener != null) {
							listener.showToast("Add 10 life.");
						}
					} else {
						GameListener listener = game.var3dListener;
						if (listener != null) {
							listener.showOffers();
						}
					}
					backbackHp();
				}
				else {
					// Product 26 is turned into 10 lives by buyCallBack.
					payid = 26;
					game.playSound("button_down");
					GameListener listener = game.var3dListener;
					if (listener != null && Config.isClick) {
						Config.isClick = false;
						listener.pay("StageSelect", 26);
					}
				}
			}
		});
		
		hpGroup.close.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The first close switches the dialog to gold mode with animation 2; a second
				// close, while in gold mode, removes it.
				if (changemode)
				{
					changemode = false;
					backbackHp();
				}
				else {
					changemode = true;
					hpGroup.play(2);
				}
			}
		});
		game.playSound("button_down");
        getRoot().clearActions();
        // The dialog opens in payment mode using animation 1.
        hpGroup.play(1);
        addActor(hpGroup);
        setFocus(hpGroup);

	}
    
    /**
     * Opens the paid-unlock dialog built once in initUnlockGroup and gives it input focus.
     */
    private void showUnlockGroup(){
        game.playSound("button_down");
        getRoot().clearActions();
        addActor(unlockLevelGroup);
        unlockLevelGroup.play();
        setFocus(unlockLevelGroup);
    }

    private void showUnlockGroupByGold(){
        game.playSound("button_down");
        getRoot().clearActions();
        addActor(unlockLevelGroupByGold);
        unlockLevelGroupByGold.play();
        setFocus(unlockLevelGroupByGold);
    }

    @Override
	public void back() {
    	game.playSound("button_down");
        game.setStage(StageMenu.class,game.FROMLEFTTORIGHT);
	}

	@Override
	public void changing(float fadeTime, float currentTime) {
		
	}
	/**
	 * Last product requested: 5000 for the shop, 1 to 3 for unlocks, 24 and 26 for lives. Any
	 * other value is ignored by buyCallBack.
	 */
	private int payid = 0;
	/**
	 * Receives the result of an external purchase. isClick is restored either way, so the next pay
	 * request can go through.
	 */
	public void buyCallBack(boolean result){
		Config.isClick = true;
		if (result) {
			// After a success, closing the unlock dialog no longer chains into the gold dialog,
			// until an unlock's reStart arms it again.
			isShowByGoldDialog = false;
			switch (payid) {
				case 5000: {
					// A shop purchase only needs the gold label refreshed.
					labelgold.setText("" + game.getVaule("gold", 0));
					break;
				}
	
				case 1: {
					openLevel48();
					backback();
					break;
				}
				case 2: {
					openLevel96();
					backback();
					break;
				}
				case 3: {
					openLevel144();
					backback();
					break;
				}
				case 24: {
					Config.addLife(5, game);
					Config.setLifeTime(System.currentTimeMillis(), game);
					// backbackHp closes the dialog right away; the next opening builds a new
					// dialog in payment mode.
					changemode = true;
					backbackHp();
					break;
				}
				case 26: {
					Config.addLife(10, game);
					Config.setLifeTime(System.currentTimeMillis(), game);
					changemode = true;
					backbackHp();
					break;
				}
	
				default:
					break;
				}
		} else {
			// On failure the lives dialog stays in payment mode and the gold offer is allowed
			// again.
			changemode = false;
			isShowByGoldDialog = true;
		}
	}

	@Override
	public void init() {
        boxs=new Array<Box>();
		// Read again here because init can run after the constructor with different user data.
		scene=(Integer) game.getUserData();
        Actor background=game.getImage("bgchapter");
        addActor(background);
        Actor topBg = game.getImage("topbg");
        topBg.setPosition(0, game.HEIGHT - topBg.getHeight());
        addActor(topBg);

        window=new Group();
        addActor(window);
        
        // Three pages of 16 tiles fill boxs with 48 entries.
        for(int p=0;p<3;p++){
        	createPage(p);
        }
        
        left=game.getImage("left");
        left.setOrigin(left.getWidth()/2, left.getHeight()/2);
        left.setPosition(80, 60);
        addActor(left);
        left.addListener(new ClickListener() {
        	@Override
        	public void clicked(InputEvent event, float x, float y) {
        		// Already on the first page (page 0), so nothing happens.
        		if(page>=0)return;
        		game.playSound("button_down");
        		ScaleToAction a1=Actions.scaleTo(1.1F, 1.1F,0.3F);
        		ScaleToAction a2=Actions.scaleTo(1, 1,0.3F);
        		left.addAction(Actions.sequence(a1,a2));
        		page++;
        		// Slides the window to page*WIDTH. Example: page -1 moves it to -WIDTH, which
        		// brings page group 1 into view.
        		window.addAction(Actions.moveTo(page*game.WIDTH, 0,0.3F));
        		indicate.setPosition(point[-page].getX(), point[-page].getY());
        	}
        });

        right=game.getImage("right");
        right.setPosition(game.WIDTH-right.getWidth()-left.getX(), left.getY());
        right.setOrigin(right.getWidth()/2, right.getHeight()/2);
        addActor(right);
        right.addListener(new ClickListener() {
        	@Override
        	public void clicked(InputEvent event, float x, float y) {
        		// Already on the last page (page -2).
        		if(page<=-2)return;
        		game.playSound("button_down");
        		ScaleToAction a1=Actions.scaleTo(1.1F, 1.1F,0.3F);
        		ScaleToAction a2=Actions.scaleTo(1, 1,0.3F);
        		right.addAction(Actions.sequence(a1,a2));
        		page--;
        		window.addAction(Actions.moveTo(page*game.WIDTH, 0,0.3F));
        		indicate.setPosition(point[-page].getX(), point[-page].getY());
        	}
        });
        // Restores the page saved for this chapter, or the first page by default.
        page=(Integer) game.getVaule("page"+scene, 0);
        window.setX(page*game.WIDTH);

        point=new Image[3];
        for(int i=0;i<point.length;i++){
        	point[i]=game.getImage("icpoint1");
        	point[i].setPosition(210+i*20, 80);
        	addActor(point[i]);
        }

        indicate=game.getImage("icpoint2");
        indicate.setSize(14, 14);
        // Assumes the saved page is between -2 and 0, so that the index falls inside the three
        // dots.
        indicate.setPosition(point[-page].getX(), point[-page].getY());
        addActor(indicate);

        Actor coin=game.getButton("coins",Color.LIGHT_GRAY);
        coin.setPosition(game.WIDTH-coin.getWidth()-20,game.HEIGHT-coin.getHeight()-3);
        addActor(coin);
        coin.addListener(new ClickListener() {
        	@Override
        	public void clicked(InputEvent event, float x, float y) {
        		// Marks the shop as the pending purchase, so buyCallBack only refreshes the gold
        		// label.
        		payid = 5000;
        		game.playSound("button_down");
        		getRoot().clearActions();
        		addActor(shopGroup);
        		setFocus(shopGroup);
        	}
        });
        // Built after the coin listener is added; the listener reads shopGroup only when it is
        // clicked.
        shopGroup=new Shop(game, "StageSelect");
        shopGroup.play.addListener(new ClickListener() {
        	@Override
        	public void clicked(InputEvent event, float x, float y) {
        		game.playSound("button_down");
        		getRoot().clearActions();
        		removeFocus();
        		shopGroup.remove();
        	}
        });
        labelgold=game.getLabel("0", Color.WHITE);
        labelgold.setFontScale(0.6f);
        labelgold.setPosition(coin.getX()+55,coin.getY()+5);
        labelgold.setText(""+game.getVaule("gold", 0));
        addActor(labelgold);

        Actor lifeActor = game.getButton("SP-Life", Color.LIGHT_GRAY);
        lifeActor.setPosition(20, game.HEIGHT - lifeActor.getHeight() - 10.0f);
        addActor(lifeActor);
        lifeActor.addListener(new ClickListener() {
        	@Override
        	public void clicked(InputEvent event, float x, float y) {
        		setHpGroupClick();
        	}
        });
        // Loads the saved life count. The timer starts now when lives are full; otherwise the
        // saved timestamp is used, read through its string form so a stored Long and a stored
        // String both parse.
        Config.setLife((Integer)game.getVaule("lifevalue", Config.LIFE_INIT_TIME));
        Config.setLifeTime(Config.getLife() == Config.LIFE_MAX_TIME ? System.currentTimeMillis():Long.parseLong(game.getVaule("lifetimevalue", System.currentTimeMillis())+""), game);
        // The field is a LifeDisplay drawn over the life button; the local variable of the same
        // name is the button itself.
        this.lifeActor = new LifeDisplay(game, lifeActor.getWidth(), lifeActor.getHeight());
        this.lifeActor.setPosition(20, game.HEIGHT - this.lifeActor.getHeight() + 10.0f);
        addActor(this.lifeActor);

        // Both unlock dialogs are built once here and reused by their show methods.
        initUnlockGroup();

        initUnlockGroupByGold();
      }

	@Override
	public void pause() {
		
	}

	@Override
	public void reStart() {
        // Turns the gold-dialog chain back on and refreshes the lives and gold labels.
        isShowByGoldDialog = true;
		lifeActor.refresh();
		labelgold.setText(""+game.getVaule("gold", 0));
        // Coming back from the game stage, the user data still holds the GameData, so control goes
        // on to the menu.
        if(game.getUserData() instanceof GameData){
    		game.setStage(StageMenu.class, game.FROMRIGHTTOLEFT);
    		return;
    	}
        scene=(Integer) game.getUserData();
    	for(int p=0;p<3;p++){
    		for(int x=0;x<4;x++){
    			for(int y=0;y<4;y++){
    				// Same level formula as createPage; the boxs index p*16+x*4+y matches the
    				// order in which the tiles were added.
    				int level=p*16+y*4+x+1;
    			int evaluation=(Integer) game.getVaule("highStar"+scene+"_"+level, -1);
    			if (evaluation==-1 && level==1) evaluation=0;
    			boxs.get(p*16+x*4+y).setStar(evaluation);
    			}
    		}
    	}
    	// Reloads the saved page and moves the window and indicator to match.
    	page=(Integer) game.getVaule("page"+scene, 0);
        window.setX(page*game.WIDTH);
        
        indicate.setPosition(point[-page].getX(), point[-page].getY());
	}

	@Override
	public void resume() {
		
	}

}
