/*
 * Runs the game's shared state and its per-frame control flow, on top of libGDX's Game. The
 * constructor registers four store offers. create loads saved settings, fonts, the button skin and
 * the pop-up stages, and queues assets. After the current screen draws, render applies any
 * finished purchase, fades music, manages video and banner ads, shows a loading line until assets
 * are ready, builds the menu screens, and then runs the back-key and pop-up logic. Screens, pop-up
 * listeners and the purchase observer talk only through public flags and counters on this object,
 * such as backPressed, atCh, buyState and purchaseOK, which render reads on later frames.
 */
package com.sollalio.skyjunkshooting;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class FwGame extends Game { 
	/**
	 * Set by render when the ads controller reports a video already loaded, so loading is not
	 * asked for again; cleared after a rewarded view is credited.
	 */
	public boolean videoLoaded;
	/**
	 * Counts video show retries in render; reaching 6 ends the attempts and gives input back to
	 * currentInputProcessor.
	 */
	public int videoTryCnt;
	/**
	 * Timestamp in milliseconds that lets render raise videoTryCnt at most once per second.
	 */
	public long sTime;
	/**
	 * cannotBuy is raised by a purchase error. The two buying flags are cleared on purchase,
	 * cancel and error (the error path clears only buyingSomething).
	 */
	public boolean cannotBuy, buyingSomething,buyingEntitlement;
	/**
	 * Set by checkTransaction for the chapter-unlock product and consumed by render, which enables
	 * every chapter and then clears it.
	 */
	public boolean unlockChaptersCheck;
	/**
	 * Raising flashCoins starts a 40-frame blink in render; flashCoins2 marks that a blink is in
	 * progress, and flashCoinCnt counts its frames.
	 */
	public boolean flashCoins, flashCoins2;
	public int flashCoinCnt;

	/**
	 * Store identifiers. The same strings are registered as offers in the constructor, matched in
	 * checkTransaction and priced in getPricing.
	 */
	public static final String productID_coins1 = "coins1"; 
	public static final String productID_coins2 = "coins2"; 
	public static final String productID_coins3 = "coins3";
	public static final String productID_unlock_chapters = "unlock_chapters";

	/**
	 * A purchase callback leaves its result here, and the next render credits it; this moves the
	 * work from the store callback onto the render thread.
	 */
	public int purchasedCoins;
    public boolean purchaseOK;
	
	/**
	 * 0 means the banner should be hidden on the next game-screen frame; 1 means it is hidden and
	 * should be shown again on the next frame outside the game screen.
	 */
	private int adShowState;
	
	/**
	 * Holds one of the APPSTORE_ constants below; the constructor sets it to APPSTORE_GOOGLE.
	 */
	private int isAppStore = APPSTORE_UNDEFINED;
    public static final int APPSTORE_UNDEFINED = 0;
    public static final int APPSTORE_GOOGLE = 1;
    public static final int APPSTORE_OUYA = 2;
    public static final int APPSTORE_AMAZON = 3;
    public static final int APPSTORE_DESKTOP = 4; 
	
	/**
	 * Static, so it is set through setPlatformResolver before any instance call; the purchase
	 * error handlers and dispose set it back to null.
	 */
	static PlatformResolver m_platformResolver; 
	public PlatformResolver iapController;
	
  	public AdsController adsController;	
	/**
	 * Video-ad flags: showing is raised when a show is requested, pressed is the request to show,
	 * and done marks that the request for this attempt has been issued.
	 */
	public boolean videoShowing,videoPressed,videoDone;
    /**
     * Request flags raised by listeners, purchase handling and back-key handling. Outside create,
     * this class only ever sets these four to true.
     */
    public boolean backToMainMenu, backToChapterMenu,backToShopMenu,backToAboutMenu;
    public boolean restartLevel,startShooting;

  	/**
  	 * True while the ad-consent pop-up owns input; while it is true, render ignores the back key.
  	 */
  	public boolean privacyQuestion;  	
  	private int starCnt;
    private boolean pressTrue;
    private boolean touching;
 	public boolean nvInUse;
    public boolean quitGame;
    public float musicTime;

    /**
     * The locked chapter and level come from basicSetting, with -1 meaning none. lockCnt is set to
     * AppDefinitions.lockLim when a stored lock is restored in create.
     */
    public int lockCh,lockLevel,lockCnt;
	boolean levelLocked,levelLocked2,drawLevelLocked;
	public int levelRepeated;
	
	/**
	 * Each info message has a logical flag and a draw* twin. render blinks the draw* twin while
	 * the logical flag is set, and PassedActor draws only the twin.
	 */
	boolean freeEnabled;
	boolean newChEnabled;
    public int starsToNext1,starsToNext2;
    public int latestScore, latestStars;
    public int freeAddScore;
    boolean chPassed,drawChPassed;
    boolean drawFreeEnabled;
    /**
     * Frame counter for those blinks, cycling from 0 to 60.
     */
    private int blinkInfoCnt;
    boolean drawNewChEn;
    public boolean chaptersLeft;
    
    /**
     * Music objects are created on the first frame after asset loading completes, so they are null
     * until then, and render wraps every use of them in try/catch.
     */
    public Music mainMusic; 
   	public Music level_bg_noise1; 
   	private Sound menuSound;
   	public Sound  passSound,failSound;
	/**
	 * The firework sheet is sliced into five 200x600 columns, one per firework type.
	 */
	public Texture tmpSheet2;
	private TextureRegion fwImageRegion;
	public TextureRegion fwImageRegion0, fwImageRegion1, fwImageRegion2,fwImageRegion3, fwImageRegion4;
    public Image image2, image3, imageFw1,imageFw2,imageFw3,imageFw4,imageFw5;
    public TextureAtlas buttonAtlas, buttonAtlas2, buttonAtlas3;
    public Drawable tmpDrawable;    
    /**
     * A 100x1 strip of the popup texture, stretched over the whole screen at half alpha by
     * setPopupBack to dim what lies behind a pop-up.
     */
    public TextureRegion popupBackScreen;
    public TextureRegion emptyRegion;
    
    /**
     * Scratch colour used by setPopupBack.
     */
    Color c;
    boolean disposeflag;
   	/**
   	 * 0 until the menu screens have been created in render, 1 afterwards; it gates the per-frame
   	 * menu logic.
   	 */
   	int loadState;
   	/**
   	 * backPressed is a small state machine: 0 idle, 1 back pressed and waiting for an answer or a
   	 * navigation, 2 handled and waiting for the key to be released. retryAsked must be 0 for the
   	 * back key to be accepted.
   	 */
   	public int backPressed,restartLevelAsked,retryAsked;
    public boolean freeshoot;
    public boolean leaveLevel;
    public boolean debugVar;

    public boolean musicOn,soundOn;

    /**
     * currentFw is the firework being browsed or selected, and currentFwUse is the one actually
     * used. Buying sets both, and leaving a screen with back copies currentFwUse into currentFw.
     */
    public int currentFw, currentFwUse;

    private TextureRegion yesDown,noDown,yesUp,noUp;
    /**
     * Loading-indicator state. midAssetCnt picks how many dots to draw (0 to 4), midAssetCnt2
     * counts frames between dot changes, and midAssetGetStage stays false until the first assets
     * have been fetched.
     */
    private int midAssetCnt,midAssetCnt2;
	private String midAssetString;
	private boolean midAssetGetStage;	

    public PurchaseManagerConfig purchaseManagerConfig;
    /**
     * Store callbacks. They only set flags and counters here; the coins or unlock are applied
     * later in render.
     */
    public PurchaseObserver purchaseObserver = new PurchaseObserver() {
		
    	@Override
    	public void handleRestore(Transaction[] transactions) {
    		// Stops at the first identifier checkTransaction recognises, so later transactions in
    		// the array are not looked at in this call.
    		for (int i=0; i<transactions.length; i++) {
				String identifier=transactions[i].getIdentifier();
    			boolean transactionHandled = checkTransaction(identifier,true); 
				if (transactionHandled)
    				break; 
    		}
    		
    	}
    	
    	@Override
    	public void handleRestoreError(Throwable e) {
    		throw new GdxRuntimeException(e);
    	}
    	
    	@Override
    	public void handleInstall() {
    		// On install, asks the platform resolver to consume pending purchases.
    		getPlatformResolver().tryToConsume(true);
    	}
    	
    	@Override
    	public void handleInstallError(Throwable e) {
    		// Disposes the resolver and drops the static reference, so getPlatformResolver returns
    		// null and getPricing falls back to an empty string afterwards.
    		if(m_platformResolver.getPurchaseManager() != null){
                try {
                    m_platformResolver.dispose();
                    m_platformResolver = null;
                } catch (Exception e1) {
                    throw new GdxRuntimeException(e);
                }
            }
    	}
    	
    	@Override
    	public void handlePurchase(Transaction transaction) {
    		String identifier = transaction.getIdentifier();
    		// purchaseOK is true only for a recognised identifier; the coins or chapter unlock
    		// recorded by checkTransaction are applied on the next render.
    		purchaseOK=	checkTransaction(identifier,false); 
    		buyingSomething=false;
    		buyingEntitlement=false;
    		backToShopMenu=true;    	
    	}
    	
    	@Override
    	public void handlePurchaseError(Throwable e) {
    		// A failure flagged by consumeAtInstall is only logged and the flag is cleared. Any
    		// other failure disposes the resolver, as the install-error path does.
    		cannotBuy=true;
    		buyingSomething=false;
    		if (consumeAtInstall) {
                Gdx.app.log("SJS", "handlePurchaseError (caused by tryToConsume)");
                consumeAtInstall = false;
                return;
            } 
    		if(m_platformResolver.getPurchaseManager() != null){
    			try {
    				m_platformResolver.dispose();
    				m_platformResolver = null;
    			} catch (Exception e1) {
    				throw new GdxRuntimeException(e);
    			}
    		}
    	}

    	@Override
    	public void handlePurchaseCanceled() {
    		// A cancel only ends the buying state and asks the shop to refresh; nothing is
    		// credited.
    		buyingSomething=false;
    		buyingEntitlement=false;
    		backToShopMenu=true;
    	}
    };
    
    /**
     * Checked by handlePurchaseError to tell a consume-at-install failure from a real purchase
     * failure; render clears it after applying a purchase.
     */
    public boolean consumeAtInstall = false;
    
    /**
     * Maps a product identifier to its reward. Both outputs are reset first, so a previous result
     * never leaks into this one. For example, "coins2" leaves purchasedCoins at 45000 and returns
     * true; "unlock_chapters" leaves 0 coins, raises unlockChaptersCheck and returns true; an
     * unknown identifier returns false with both cleared.
     */
    protected boolean checkTransaction(String identifier, boolean restore) {
        purchasedCoins = 0;
        boolean handled = false;
        if (identifier.equals(productID_coins1)) {
            purchasedCoins = 20000;
            handled = true;
        }
        if (identifier.equals(productID_coins2)) {
            purchasedCoins = 45000;
            handled = true;
        }
        if (identifier.equals(productID_coins3)) {
            purchasedCoins = 95000;
            handled = true;
        }
        
        unlockChaptersCheck=false;
        if (identifier.equals(productID_unlock_chapters)) {
            unlockChaptersCheck = true;
            handled = true;
        }
        
        return handled;
    }

    /**
     * Layout is written for a 720x1280 design and multiplied by these factors, copied from
     * AppDefinitions in create. minsscale keeps square items square. For example, with sscaleX 1.5
     * and sscaleY 1.2, minsscale is 1.2, the screen centre is (1080, 768) and a 125-unit button
     * becomes 150 pixels.
     */
    private static float sscaleX, sscaleY, minsscale;
    
    //pop up panels
    public Stage quitStageGame;
    public Stage quitStage, restartLevelStage;
    public Stage privacyStage;
	public Stage outOfFwStage, passedStage, passedStage2, retryStage;
    public Stage buyStage;
    public Stage noMoneyStage;
    
    private float popupStartX, popupStartY, popupWidth, popupHeight;
    public Texture popupTexture,popupTexturePass,sjsTexture;

    public BitmapFont simplefontFNT,simplefontFNTmenu,simplefontFNTchmenu,simplefontFNTtitles,simplefontFNTtitles2,simplefontFNTtitles3,simplefontFNTinfo,simplefontFNTshop1;
  	
    public Texture bgTexture;
  	public Texture aimlineSheet;
  	public Texture extraSheet;
  	private OrthographicCamera camera;
  	private Viewport viewport;
    Skin skin;    
	AssetManager assetManager;
  	public SpriteBatch batch;
 
	private ShapeRenderer shapeRenderer;		
    public boolean buttonTouch;//listens to any pop up and button
    /**
     * Values used by the back logic: 2 steps back to 1, 1 and -2 step back to 0, and 0 leaves for
     * the main menu.
     */
    public int atCh;//remembers which chapter has been clicked
    public boolean atShop;
    public int currentChapter;
    public int currentLevel;
    public String levelToStart;
       
    public int previousChapter,previousLevel;
    /**
     * Set by the shop before the buy pop-up: 1 buys the current firework, and 4, 5 or 6 buy a
     * radius, speed or accuracy upgrade. The answer then sets it to 2 for yes and 3 for no, and
     * back on the chapter menu also sets 3.
     */
    public int buyState;
    public int tryCount;
    /**
     * Set to 2 when the not-enough-coins pop-up is answered yes and 3 when answered no;
     * backToMenuListener and the back key turn 2 into 3 while returning to the chapter menu.
     */
    public int noMoneyState;
    public int expPrice, speedPrice, accuracyPrice;

	public int fwLaunchCount;

  	public boolean killScreen;

    public boolean highscore;
    
    public InputProcessor currentInputProcessor;

	public boolean dbgLevelLoad;
 
  	//level settings data container objects below
  	public Setting.BasicSetting basicSetting;

	public Setting.PropertySetting propertySetting;

  	public Setting.LevelSetting levelSetting;
  	public Setting.LevelSetting freeSetting;

	/**
	 * The four menu screens are created once, after assets load. gameScreen is rebuilt in render
	 * on a restart and disposed whenever a level is left.
	 */
	Screen mainMenuScreen, gameScreen, chapterMenuScreen,shopMenuScreen, aboutScreen;
	JsonReader json;

	
	/**
	 * Registers the three coin packs as consumables and the chapter unlock as an entitlement.
	 * Nothing is loaded here; graphics and settings wait for create.
	 */
	public FwGame(AdsController adsController){
		this.adsController = adsController;
		setAppStore(APPSTORE_GOOGLE); 

	      // Create purchase manager and configure it  
	      purchaseManagerConfig =new PurchaseManagerConfig();
	      purchaseManagerConfig.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(productID_coins1)); 
	      purchaseManagerConfig.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(productID_coins2)); 
	      purchaseManagerConfig.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(productID_coins3)); 
	      purchaseManagerConfig.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(productID_unlock_chapters)); 
	
	}

    /**
     * Builds the end-of-level stage. Type 0 (fail) and type 2 get retry and menu side by side;
     * type 1 (pass) adds next; type 3 has only the menu button and no panel. With 125-unit
     * buttons, type 1 places them at offsets -193, -63 and +67 from the centre (gaps of 5), and
     * types 0 and 2 use -135 and +5.
     */
    public Stage popupLevelEnd(int type) {
    	Stage popupStage = new Stage(new ScreenViewport());
    	
		if (type==0) {
		    popupStage.addActor(new OutOfFireworksActor());
		}
		if (type==1||type==2) {
			popupStage.addActor(new PassedActor());
		}
		

		if(type==0 || type==1 ||type==2) {
			ImageButton.ImageButtonStyle retryStyle= new ImageButton.ImageButtonStyle();
			retryStyle.up=skin.getDrawable("retry");
			retryStyle.down=skin.getDrawable("retry-down");
			ImageButton retry = new ImageButton(retryStyle);
			retry.setWidth(Math.min(sscaleX,sscaleY)*125f);
			retry.setHeight(Math.min(sscaleX,sscaleY)*125f);
			if(type==0 || type==2) {
				retry.setPosition(sscaleX*360f - 135f*minsscale, sscaleY*640f - 150f*minsscale);
			}
			else 
 			    retry.setPosition(sscaleX*360f -193f*minsscale, sscaleY*640f - 150f*minsscale);
			// Every button first clears all info flags, so a message from this level does not
			// blink on the next pop-up, then navigates and saves the property settings.
			retry.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y){
					// Raising buttonTouch makes render play the menu click once, if sound is on.
					buttonTouch=true; 
					freeEnabled=false;
					levelLocked2=false;
					newChEnabled=false;
					chPassed=false;
					drawNewChEn=false;
					drawChPassed=false;
					drawFreeEnabled=false; 
					drawLevelLocked=false;
					retryListener();
					propertySetting.savePropertySetting();
				}
			});
			popupStage.addActor(retry);
		}

		if(type==0 || type==1 ||type==2|| type==3) {
			ImageButton.ImageButtonStyle menuStyle= new ImageButton.ImageButtonStyle();
			menuStyle.up=skin.getDrawable("menu");
			menuStyle.down=skin.getDrawable("menu-down");
			ImageButton menu = new ImageButton(menuStyle);
			menu.setWidth(Math.min(sscaleX,sscaleY)*125f);
			menu.setHeight(Math.min(sscaleX,sscaleY)*125f);
			if(type==0 || type==2) {
				menu.setPosition(sscaleX*360f + 5f*minsscale, sscaleY*640f - 150f*minsscale);
			}
			else
				menu.setPosition(sscaleX*360f-63f*minsscale, sscaleY*640f - 150f*minsscale);
			menu.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y){
					buttonTouch=true;
					freeEnabled=false;
					levelLocked2=false;
					newChEnabled=false;
					chPassed=false;
					drawNewChEn=false;
					drawChPassed=false;
					drawFreeEnabled=false; 
					drawLevelLocked=false;
					// In free-shoot mode, type 0 goes straight to the chapter menu and disposes
					// the current screen; otherwise type 1 steps back through the atCh levels.
					if (freeshoot)
				 	    backToMenuListener(0);
					else
						backToMenuListener(1);
					propertySetting.savePropertySetting();
				}
			});
			popupStage.addActor(menu);
		}
		
		// Only the pass pop-up offers a next level; nextLevelListener keeps the level in range.
		if (type==1) {
			ImageButton.ImageButtonStyle nextStyle= new ImageButton.ImageButtonStyle();
			nextStyle.up=skin.getDrawable("next");
			nextStyle.down=skin.getDrawable("next-down");
			ImageButton next = new ImageButton(nextStyle);
			next.setWidth(Math.min(sscaleX,sscaleY)*125f);
			next.setHeight(Math.min(sscaleX,sscaleY)*125f);
 			next.setPosition(sscaleX*360f + 67f*minsscale, sscaleY*640f - 150f*minsscale);
			next.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y){
					buttonTouch=true; 
					freeEnabled=false;
					levelLocked2=false;
					newChEnabled=false;
					chPassed=false;
					drawNewChEn=false;
					drawChPassed=false;
					drawFreeEnabled=false; 
					drawLevelLocked=false;
					nextLevelListener();
					propertySetting.savePropertySetting();
				}
			});
			popupStage.addActor(next);
		}

      return popupStage;
    }
    
	/**
	 * Builds a yes/no stage. Type -2 is the ad-consent question, -1 and 0 are quit prompts, 1
	 * restart, 2 retry after failing, 3 buy and 4 not enough coins. The final type captured by
	 * both listeners sends each button to the matching handler. Both buttons are 200x75 and sit
	 * 100 units below centre, yes at -210 and no at +10.
	 */
	private Stage popupYesNo(final int type) {
		Stage popupStage = new Stage(new ScreenViewport());
    	
		if (type==-2)
		    popupStage.addActor(new PrivacyActor());
		if (type==-1)
		    popupStage.addActor(new QuitActorGame());
		if (type==0) 
      	    popupStage.addActor(new QuitActor());
		if (type==1)
      	    popupStage.addActor(new RestartActor()); //"Restart level?"
		if (type==2)
			popupStage.addActor(new OutOfFireworksActor());
		if(type==3)
			popupStage.addActor(new BuyActor());
		if(type==4)
			popupStage.addActor(new NoMoneyActor());
		
		ImageButton.ImageButtonStyle yesStyle= new ImageButton.ImageButtonStyle();
		yesStyle.up=skin.getDrawable("yes");
		yesStyle.down=skin.getDrawable("yes-down");
		ImageButton yes = new ImageButton(yesStyle);
		yes.setWidth(200f*minsscale);
		yes.setHeight(75f*minsscale);
		yes.setPosition(sscaleX*360f - 210f*minsscale, sscaleY*640f - 100f*minsscale);
		yes.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				buttonTouch=true; 
				if (type==-2)
				    privacyListenerYes();
				if (type==-1 || type==0)
				    quitListenerYes();
				if (type==1) 
					restartLevelListenerYes();
				if (type==2)
					retryListenerYes();
				if(type==3)
					buyListenerYes();
				if(type==4)
					noMoneyListenerYes();
				// Every answer is saved at once, so a purchase or choice survives even if the app
				// is closed right after.
				propertySetting.savePropertySetting();
			}
		});
		popupStage.addActor(yes);
		
		ImageButton.ImageButtonStyle noStyle= new ImageButton.ImageButtonStyle();
		noStyle.up=skin.getDrawable("no");
		noStyle.down=skin.getDrawable("no-down");
		ImageButton no = new ImageButton(noStyle);
		no.setWidth(200f*minsscale);
		no.setHeight(75f*minsscale);
		no.setPosition(sscaleX*360f + 10f*minsscale, sscaleY*640f - 100f*minsscale);
		no.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
					buttonTouch=true; 
					if (type==-2)
					    privacyListenerNo();
					if (type==-1 || type==0)
				        quitListenerNo();
					if (type==1) 
  				        restartLevelListenerNo();
					if (type==2)
						retryListenerNo();
					if(type==3)
						buyListenerNo();
					if(type==4)
						noMoneyListenerNo();
					propertySetting.savePropertySetting();
				}
			});
			popupStage.addActor(no);
		return popupStage;
	}
    
    /**
     * Dims the background at alpha 0.5 while keeping the batch's RGB, then sets alpha back to 1 so
     * later draws are opaque. The second getColor reads the dimmed colour, so only alpha changes.
     */
    public void setPopupBack(Batch batch) {
        c = batch.getColor();
    	batch.setColor(c.r, c.g, c.b, 0.5f);
    	batch.draw(popupBackScreen, 0f, 0f, sscaleX*720f, sscaleY*1280f);
        c = batch.getColor();
    	batch.setColor(c.r, c.g, c.b, 1f);            		
    }
    
    /**
     * Spends coins according to buyState: 1 enables and selects the current firework and charges
     * its price, while 4, 5 and 6 add one upgrade and charge expPrice, speedPrice or
     * accuracyPrice. Any buyState ends as 2.
     */
    private void buyListenerYes() {

        if (buyState==1) {
        	propertySetting.setFwEnabled(currentFw);
        	currentFwUse=currentFw;
        	propertySetting.setCoins(propertySetting.getCoins()-propertySetting.getFwPrice(currentFw));
        }
        else if (buyState==4) {
        	propertySetting.addFwRadius(currentFw);
        	propertySetting.setCoins(propertySetting.getCoins()-expPrice);        		
        }
        else if (buyState==5) {
        	propertySetting.addFwSpeed(currentFw);
        	propertySetting.setCoins(propertySetting.getCoins()-speedPrice);
        }
        else if (buyState==6) {
        	propertySetting.addFwAccuracy(currentFw);
        	propertySetting.setCoins(propertySetting.getCoins()-accuracyPrice);        		
        }	

		buyState=2;
    }
    
    private void buyListenerNo() {
    	buyState=3;
    }
    
    private void noMoneyListenerYes() {
     	noMoneyState=2;
    }
    
    private void noMoneyListenerNo() {
    	noMoneyState=3;
    }
    
    /**
     * Ads status 2 is the yes answer; render treats any status above 1 as consent for personalised
     * ads. The player returns to the about screen if asked from there; otherwise to the main menu
     * with adShowState 1, so the banner is shown on the next menu frame.
     */
    private void privacyListenerYes() {
    	basicSetting.setAdsStatus(2);
    	basicSetting.saveBasicSetting();
    	privacyQuestion=false;
    	if (getScreen()==aboutScreen)
    		backToAboutMenu=true;
    	else {
    	    backToMainMenu=true;
    	    adShowState=1;
    	}
    }
    
    private void privacyListenerNo() {
    	// Status 1 means no; render then uses the non-personal ad calls. Status 0 makes render ask
    	// again.
    	basicSetting.setAdsStatus(1);
    	basicSetting.saveBasicSetting();
    	privacyQuestion=false;
    	if (getScreen()==aboutScreen)
    		backToAboutMenu=true;
    	else {
    	    backToMainMenu=true;
    	    adShowState=1;
    	}
    }
    
    /**
     * Acts only while backPressed is 1. From the main menu it raises quitGame, which render
     * handles by saving and exiting. From the game screen it switches to the chapter menu before
     * disposing gameScreen, so the disposed screen is no longer the current one.
     */
    private void quitListenerYes() {
      	if (backPressed==1) {
       		if (getScreen()==mainMenuScreen) {
       			quitGame=true;
       		}
       		else if (getScreen()==gameScreen) {
       			if(freeshoot){
       				this.setScreen(chapterMenuScreen);
       				backToChapterMenu=true;
       			}
       			else {
       				this.setScreen(chapterMenuScreen);
       				backToChapterMenu=true;
       			}
				gameScreen.dispose();
 				backPressed=2; 
       		}
       	}
    }
    
    private void quitListenerNo() {
      	if (backPressed==1) { 
      		// Marks the back press as handled; render returns backPressed to 0 once the key is not
      		// pressed on a frame.
      		backPressed=2; 
      	}
    }
    
    private void restartLevelListenerYes() {
   		// render sees restartLevel on the game screen and rebuilds the level.
   		restartLevel=true;  
  		restartLevelAsked=0;
    }
    
    private void restartLevelListenerNo() {
   		restartLevel=false;
   		restartLevelAsked=0;
    }
    
    private void retryListenerYes() {
     	restartLevel=true;  
     	backPressed=2; 
   		retryAsked=0;
    }
    
    private void retryListenerNo() {
    	     // Disposes the finished level before the chapter menu replaces it.
    	     getScreen().dispose();
	       	this.setScreen(chapterMenuScreen);
	  			backToChapterMenu=true;
	  		 backPressed=2; 
			   retryAsked=0;
    }
    
    private void retryListener() {
    	restartLevel=true;  
    	backPressed=2;  
   		retryAsked=0;
    }
    
    /**
     * Type 0 goes straight to the chapter menu. Otherwise, a pending not-enough-coins answer
     * (state 2) returns to the chapter menu; else atCh 2, 1 or -2 step back one level when not in
     * a level, or keep atCh and dispose the game screen when in one. atCh 0 returns to the main
     * menu. For example, from a level with atCh 1: the game screen is disposed, atCh stays 1 and
     * the chapter menu opens.
     */
    public void backToMenuListener(int type) {
    	if(type==0){ 
    		  getScreen().dispose();
    			this.setScreen(chapterMenuScreen);
    			backToChapterMenu=true;
    	} else if (noMoneyState==2) {
				        noMoneyState=3;
				        getScreen().pause();
		            this.setScreen(chapterMenuScreen);     
		      }
    	else {
        if (atCh==2) { 	             				
			 if (getScreen()!=gameScreen)
					  atCh=1;
		   else
				   getScreen().dispose();
			 backToChapterMenu=true;
	     getScreen().pause();
	     this.setScreen(chapterMenuScreen);        
	  }
	  else if (atCh==1) {				
		    if (getScreen()!=gameScreen)
					atCh=0;
			else
				getScreen().dispose();
			backToChapterMenu=true;
			getScreen().pause();
			this.setScreen(chapterMenuScreen);        
		}
	  else if (atCh==-2) {
				if (getScreen()!=gameScreen) 
				    atCh=0;
         	else
            getScreen().dispose();
         backToChapterMenu=true;
	       getScreen().pause();
	     this.setScreen(chapterMenuScreen);    
		}
	  else {
	  	// Leaving to the main menu drops any firework browsed but not taken into use.
	  	currentFw=currentFwUse;
		    if (getScreen()==gameScreen)
			       getScreen().dispose();
		    else
				    getScreen().pause();
		     this.setScreen(mainMenuScreen);
		     backToMainMenu=true; 
		     if (atShop) {
        	      atShop=false;
        }
      }
    }
	// Every path ends with the back press marked handled and no retry question pending.
	backPressed=2;
	retryAsked=0;
    }
    
    /**
     * Moves on only while the next level exists, so on the last level "next" replays the current
     * one. For example, chapter 2 level 3 becomes "levels/chapter2_level4".
     */
    private void nextLevelListener() {   
    	if(currentLevel<AppDefinitions.maxLevels-1){
    	  currentLevel++;
    	  levelToStart="levels/chapter" + currentChapter + "_level" + currentLevel;
        }
      restartLevel=true;  
	    backPressed=2;  
   		retryAsked=0;
    }
    /**
     * Adds stars level by level in chapter order. Each time the running total reaches
     * AppDefinitions.enChStars, chapter 1, then 2 and so on is enabled with its first level, and
     * the threshold is subtracted. With a threshold of 30, a total of 70 stars enables chapters 1
     * and 2 and returns 10. At most one threshold is taken per level added.
     */
    public int starsGainedForNextChapter() {
    	int starCount=0; 
    	int starsUsed=0;
    	for (int ii=0;ii<AppDefinitions.maxChapters;ii++) {
      	  for (int j=0;j<AppDefinitions.maxLevels;j++) {
      		  starCount+=levelSetting.getStars(ii, j);
      		  // every 30 stars enables the next chapter
      		  if (starCount>=AppDefinitions.enChStars) {
      			  starsUsed++;
      			  // Chapters already enabled, for example through purchase, still use up stars,
      			  // but they do not raise newChEnabled.
      			  if (starsUsed<AppDefinitions.maxChapters && !levelSetting.isChapterEnabled(starsUsed)) {
                        levelSetting.setChapterStatus(starsUsed, true);
                        levelSetting.setLevelStatus(starsUsed, 0, true, -1, -1,false);
                        if (!newChEnabled)
                      	    newChEnabled=true;
      			  }
      			  starCount-=AppDefinitions.enChStars;
      		  }
      	  }      		  
      }
    	
    	if (allChaptersEnabled()) 
    	    chaptersLeft=false;
    	else
    	    chaptersLeft=true;
    		
      return starCount;
    }
    
    public boolean allChaptersEnabled() {
    	boolean allChEn=true;
    	for (int i=0;i<AppDefinitions.maxChapters;i++) {
    		if (!levelSetting.isChapterEnabled(i))
    			allChEn=false;
    	}
    	return allChEn;
    }
    
    /**
     * For each index k, if the 1-based chapter and level (enFreeChLim[k], enFreeLevLim[k]) is
     * enabled and has a score above 0, the free-shoot level (enFreeChInd[k], enFreeLevInd[k]) is
     * enabled. Failures on single entries are ignored, and freeSetting is saved in every case.
     */
    public void checkFreeshootStatus() {
    	for (int i=0;i<AppDefinitions.maxChapters;i++) {
    		for (int j=0;j<AppDefinitions.maxLevels;j++) {
    			for (int k=0;k<AppDefinitions.enFreeChInd.length;k++) {
    		   		if (i==AppDefinitions.enFreeChLim[k]-1 && j==AppDefinitions.enFreeLevLim[k]-1) {
       					if (levelSetting.isLevelEnabled(i, j) && levelSetting.getScore(i, j)>0) {
       						int ii=AppDefinitions.enFreeChInd[k];
       						int jj=AppDefinitions.enFreeLevInd[k];
       						try{ freeSetting.setLevelStatus(ii, jj, true, -1, -1,false);  } catch(Exception e) {}
    			  		}
    		   		}
    			}
    		}
    	}    
    	freeSetting.saveLevelSetting(true);
    }
  
  /**
   * Indexes 1 to 3 are the coin packs and 4 is the chapter unlock. Any other index, a missing
   * resolver or any store failure returns an empty string.
   */
  public String getPricing(int index) {
	  String localPricing="";
	  switch (index) {
			case 1:	  
		         try { localPricing = (getPlatformResolver().getPurchaseManager().getInformation(productID_coins1).getLocalPricing());
		          } catch(Exception e) {
		         	}
		           break;
			case 2: 
				   try { localPricing = (getPlatformResolver().getPurchaseManager().getInformation(productID_coins2).getLocalPricing());
		             } catch(Exception e) {
		         	  }
		            break;
			case 3:
				try { localPricing = (getPlatformResolver().getPurchaseManager().getInformation(productID_coins3).getLocalPricing());
		          } catch(Exception e) {
		         	
		         }
				break;
			case 4: 
				try { localPricing = (getPlatformResolver().getPurchaseManager().getInformation(productID_unlock_chapters).getLocalPricing());
		         } catch(Exception e) {
		         	
		         }
				break;
        }
       return localPricing;  
  }  
          
	/**
	 * Order matters here. Scale factors are set before the camera and fonts, the skin is filled
	 * before the pop-ups that take drawables from it, and settings are loaded before the
	 * free-shoot, lock and firework checks that read them. Textures the pop-up actors draw are
	 * assigned later in render, once loading finishes.
	 */
	public void create () {  
		 
		dbgLevelLoad=false;
	
	  assetManager =new AssetManager();
 	  // Only queues loading; render polls assetManager.update each frame and fetches the results
 	  // when it reports completion.
 	  AppDefinitions.loadAssets(assetManager);

      sscaleX=AppDefinitions.sscaleXuse;
      sscaleY=AppDefinitions.sscaleYuse;
	  minsscale=Math.min(sscaleX, sscaleY);
	   
	  camera= new OrthographicCamera();
      camera.setToOrtho(false, sscaleX*720,sscaleY*1280);
      

	 
      // Catches the back and menu keys so the platform does not close the app; render handles back
      // itself.
      Gdx.input.setCatchKey(Keys.BACK, true);
      Gdx.input.setCatchKey(Keys.MENU, true);
        
      batch = new SpriteBatch();
	    
	    //fonts
      simplefontFNT = new BitmapFont(Gdx.files.internal("fonts/simplenew4.fnt"), false);
      // Font sizes follow minsscale so text keeps its proportions on any screen ratio.
      simplefontFNT.getData().setScale(minsscale*0.3f);
      simplefontFNT.setColor(1f,1f,1f,1f);
      
      simplefontFNTtitles = new BitmapFont(Gdx.files.internal("fonts/simplenew4.fnt"), false);
      simplefontFNTtitles.getData().setScale(minsscale*0.2f);
      simplefontFNTtitles.setColor(1f,1f,1f,1f);

      simplefontFNTmenu = new BitmapFont(Gdx.files.internal("fonts/simplenewmenu3.fnt"), false);
      simplefontFNTmenu.getData().setScale(minsscale*0.55f);
      simplefontFNTmenu.setColor(1f,1f,1f,1f);
      
   	  simplefontFNTchmenu = new BitmapFont(Gdx.files.internal("fonts/simplenewmenu3.fnt"), false);
      simplefontFNTchmenu.getData().setScale(minsscale*0.25f);
      simplefontFNTchmenu.setColor(1f,1f,1f,1f);
      
	  simplefontFNTtitles2 = new BitmapFont(Gdx.files.internal("fonts/simplenewmenu3.fnt"), false);
      simplefontFNTtitles2.getData().setScale(minsscale*0.2f);
      simplefontFNTtitles2.setColor(1f,1f,1f,1f);

	  simplefontFNTtitles3 = new BitmapFont(Gdx.files.internal("fonts/simplenew4.fnt"), false);
      simplefontFNTtitles3.getData().setScale(minsscale*0.2f);
      simplefontFNTtitles3.setColor(1f,1f,1f,1f);

      simplefontFNTinfo = new BitmapFont(Gdx.files.internal("fonts/simplenewblack2.fnt"), false);
      simplefontFNTinfo.getData().setScale(minsscale*0.25f);
      simplefontFNTinfo.setColor(1f,1f,1f,1f);
      
      simplefontFNTshop1 = new BitmapFont(Gdx.files.internal("fonts/simplenew4.fnt"), false);
      simplefontFNTshop1.getData().setScale(minsscale*0.15f);
      simplefontFNTshop1.setColor(1f,1f,1f,1f);
      
      //stages     
	  buttonAtlas = new TextureAtlas("buttons_new.pack");
	  buttonAtlas2 = new TextureAtlas("buttons_new_2.pack");
	  buttonAtlas3 = new TextureAtlas("buttons_new_3.pack");

	  skin = new Skin();
	  skin.addRegions(buttonAtlas);
	  skin.addRegions(buttonAtlas2);
	  skin.addRegions(buttonAtlas3);

	  // Every pop-up stage is built once here and reused; the handlers read the shared state when
	  // they run, not when the stage is built.
	  privacyStage = popupYesNo(-2);	  
	  quitStageGame= popupYesNo(-1);
	  quitStage = popupYesNo(0);
	  restartLevelStage = popupYesNo(1);
	  retryStage = popupYesNo(2);
	  buyStage = popupYesNo(3);
	  noMoneyStage = popupYesNo(4);
	  
	  outOfFwStage=popupLevelEnd(0);
	  passedStage=popupLevelEnd(1);
	  passedStage2=popupLevelEnd(2);

	   
	  // Starts with a main-menu request so the first screen set in render sets itself up.
	  backToMainMenu=true;
	  backToChapterMenu=false;
	  backToShopMenu=false;
	  backToAboutMenu=false;
	  adShowState=0;
	  quitGame=false;
	  disposeflag=false;
	  loadState=0;
	  backPressed=0;
	  restartLevelAsked=0;
	  retryAsked=0;
	  pressTrue=false;
      freeshoot=false;
      startShooting=false;
      midAssetGetStage=false;
      midAssetCnt=0;
      midAssetCnt2=0;
      midAssetString="Loading ...  ";
      privacyQuestion=false;
      videoShowing=false;
      videoLoaded=false;
      videoPressed=false;
      videoDone=false;
      videoTryCnt=0;
      	basicSetting=new Setting.BasicSetting();        
		basicSetting.loadBasicSetting();
		soundOn=basicSetting.getSoundOn();
        musicOn=basicSetting.getMusicOn();
        currentFw=basicSetting.getFwSelected(); 
	    currentFwUse=basicSetting.getFwSelected(); 
       
        musicTime=0f;
        killScreen=false;
        tryCount=0;
        fwLaunchCount=0;

  		levelSetting = new Setting.LevelSetting();
		levelSetting.loadLevelSetting(false,false);//initially
   		freeSetting = new Setting.LevelSetting();
		freeSetting.loadLevelSetting(false,true);//initially
      	propertySetting=new Setting.PropertySetting();
		propertySetting.loadPropertySetting();
	   	
  			checkFreeshootStatus();
      	  lockCh=basicSetting.getLockCh();
      	  lockLevel=basicSetting.getLockLevel();
      	  lockCnt=0;
      	  levelLocked=false;
      	  levelRepeated=0;
  		  // A stored lock is kept only when level (0, 5) is enabled and both stored values are not
  		  // -1; otherwise the stored lock is cleared to (-1, -1).
  		  if (levelSetting.isLevelEnabled(0, 5) && lockCh!=-1 && lockLevel!=-1) {
 				  levelLocked=true;
  				 lockCnt=AppDefinitions.lockLim;
 		   }
  		  if (!levelLocked)
  			  basicSetting.setLock(-1, -1);

		// A saved firework that is no longer enabled falls back to firework 0.
		if (!propertySetting.isFwEnabled(currentFwUse)) {
				currentFw=0;
				currentFwUse=0;
		}
      touching=false;
	  buttonTouch=false;
	  atShop=false;
	  atCh=0;
	  
      levelToStart="";
      currentChapter=0;
      currentLevel=0;
      previousChapter=0;
      previousLevel=0;
      buyState=0;
      noMoneyState=0;
    expPrice=0;
    speedPrice=0;
    accuracyPrice=0;
      nvInUse=false;
      
      flashCoins=false;
      flashCoins2=false;
	  flashCoinCnt=0;

      newChEnabled=false;
      drawNewChEn=false;	
      chPassed=false;
      drawChPassed=false;
      freeEnabled=false;
      drawFreeEnabled=false; 
      levelLocked2=false; 
      drawLevelLocked=false;
      blinkInfoCnt=0;
      
      // At startup a banner is shown only if ads are on and the consent question has been answered
      // (status above 0); status 2 gets the personalised banner.
      if (propertySetting.getAdStatus()) {
          try{
              if (basicSetting.getAdsStatus()>0) {
      	            if (basicSetting.getAdsStatus()>1)
      		                adsController.showBannerAd();
       	            else
       	            	adsController.showBannerAdNonPersonal();
               }
          } catch(Exception e) {}
      }
      // Records the unlock state when chapters were all enabled through stars, so the saved flag
      // matches even without a purchase.
      if (allChaptersEnabled() && !basicSetting.getUnlockChStatus()) {
          basicSetting.setUnlockChStatus(true);
          basicSetting.saveBasicSetting();
      }
      
      cannotBuy=false;
      buyingSomething=false;
      buyingEntitlement=false;
  }

  /**
   * super.render draws the current screen first; the loading line and pop-up stages drawn below
   * land on top of it.
   */
  public void render () {
    	  
		  super.render();
		 
		  // Credits a finished purchase on the render thread and saves it. Coins and the chapter
		  // unlock are handled separately; if saving fails the pending result is dropped rather
		  // than retried every frame.
		  if (purchaseOK) { 
			  if (purchasedCoins>0) {
				  try {                     				    	  
                      backToShopMenu=true;                      
      				  propertySetting.addCoins(purchasedCoins);
      				  propertySetting.savePropertySetting();
                      purchasedCoins=0;
                      purchaseOK=false; 
    			  } catch (Exception e) {
    				  purchasedCoins=0;
    				  purchaseOK=false;
    			  }                      
			  }
			  if (unlockChaptersCheck) {
				  try {
      				  backToShopMenu=true;
					  for (int i = 0;i<AppDefinitions.maxChapters;i++) 
					  	  levelSetting.setChapterStatus(i, true);
					  levelSetting.saveLevelSetting(false);
					   
					   basicSetting.setUnlockChStatus(true);
					   basicSetting.saveBasicSetting();

					   unlockChaptersCheck=false;
                       purchaseOK=false;
				  } catch (Exception e) {
					   unlockChaptersCheck=false;
				       purchaseOK=false;
 				  }
			  }
			  consumeAtInstall=false;
		  }

		  // killScreen drops whatever screen is current and returns to the main menu at chapter
		  // level 0.
		  if (killScreen) { 
		  		 getScreen().dispose();
		  		 this.setScreen(mainMenuScreen);
		  		 backToMainMenu=true;	
                 atCh=0;
		  		 killScreen=false;
		  }
		   
          // Outside a level, the level noise is stopped and the menu music fades in by 0.02 per
          // frame up to 0.74. For example, from 0.5 it takes 12 frames. With music off, it fades
          // out by 0.05 per frame and pauses once the volume is at or below 0.1.
          if (getScreen()!=gameScreen) {
        	  try {
		    	   if (level_bg_noise1.isPlaying())
		   		      level_bg_noise1.stop();	
    			  } catch (Exception e) {}
		   	      if (musicOn) {
    			    	try {		    	   
    				      	if (!mainMusic.isPlaying())
    				      		mainMusic.play();
    				      	if (mainMusic.getVolume()<0.74f)
    		                    mainMusic.setVolume(mainMusic.getVolume()+0.02f);
    	                    else if (mainMusic.getVolume()>0.74f)
    	                    	mainMusic.setVolume(0.74f);
    			     
                  		} catch (Exception e) {}
		   	        	  }
		   	   else {
		   	    	  try {    	
		                   if (mainMusic.getVolume()>0.1f)
		                    mainMusic.setVolume(mainMusic.getVolume()-0.05f);
		                   else  
		                  if (mainMusic.isPlaying())
		                  	  mainMusic.pause();
		                  } catch (Exception e) {}
		   		  }
	   	    	  if (getScreen()!=gameScreen) {
	       	    	  try {
	       	    		  // Preloads a video ad while none is loaded or showing, using the
	       	    		  // personalised call only with consent status above 1.
	       	    		  if (!videoShowing && !videoLoaded) {
	       	    			  if (!adsController.isVideoAdLoaded()) {
	   	       	    	     if ( basicSetting.getAdsStatus()>1) 
	   	       	    	         adsController.tryToLoadVideoAd();
	   	       	    	     else
	   	       	    	    	  adsController.tryToLoadVideoAdNonPersonal();
	       	       	    	  }
	       	    	    	else
	       	    	    		videoLoaded=true;
	       	    	    }
	       	    	  } catch (Exception e) {}
	       	    	 try { 
	       	    		 if (!adsController.isVideoAdShowing())
	       	    			 videoShowing=false; 
	       	    	 } catch(Exception e) {}  
	   	    	  }
	       	    	 try { 
		       	    		 // Pays 500 coins once per completed video, then resets the
		       	    		 // controller's flag and the local video state so another ad can be
		       	    		 // loaded.
		       	    		 if (adsController.isVideoAdShown()) {
		       	    			propertySetting.addCoins(500);
		       	    			propertySetting.savePropertySetting();
	       	    				adsController.resetVideoAdShown();
	       	    				tryCount=0;	
	       	    				if (getScreen()==chapterMenuScreen)
	       	    				    backToChapterMenu=true;
	       	  	    	  	    videoShowing=false;
		       	    	  	    videoLoaded=false;
	       	    			 }
	       	    	 } catch(Exception e) {}
          }
          else {
   	    	  // Inside a level, the background noise runs at volume 0.6 and the menu music fades
   	    	  // out as above.
   	    	  if (soundOn) {
   	    		  try {
    	   		      level_bg_noise1.play();
               	      if (level_bg_noise1.getVolume()!=0.6f)
               	    	  level_bg_noise1.setVolume(0.6f);
    	               
                  } catch (Exception e) {} 
   	    	  }
               if (musicOn) {
               	  try {
               		if (mainMusic.getVolume()>0.1f)
                        	    mainMusic.setVolume(mainMusic.getVolume()-0.05f);
                           else  
                          if (mainMusic.isPlaying())
                          	mainMusic.pause();
                     } catch (Exception e) {}   	          
               }
          }

          // Saves every setting before exiting; System.exit also ends the process after the libGDX
          // exit request.
          if (quitGame) {
       	    basicSetting.setSoundOn(soundOn);
    		basicSetting.setMusicOn(musicOn);
 		    basicSetting.setFwSelected(currentFw);
			basicSetting.saveBasicSetting();
  			levelSetting.saveLevelSetting(false);
  			freeSetting.saveLevelSetting(true);
 			propertySetting.savePropertySetting();
	  	  	  pause();	
	  	  	  Gdx.app.exit();
	  	  	  System.exit(0);      
          } 
             // Draws the loading line until the first asset stage is done. midAssetCnt2 counts
             // from 0 to 10, so the dot count changes every 11 frames and cycles through 1 to 5
             // dots; at 60 frames per second each step lasts about 0.18 s.
             if (!midAssetGetStage) {
            	Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);//clear the bg color
	     	    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);  
	     	   	camera.update();
                if (midAssetCnt2<10)
 	            	midAssetCnt2++;
                else
                	midAssetCnt2=0;              	  
                if (midAssetCnt2==0) {
				    if (midAssetCnt<4)
				     	midAssetCnt++;
				    else
				    	midAssetCnt=0;
                }
        	    batch.setProjectionMatrix(camera.combined);
	            batch.begin();

                    switch (midAssetCnt) {
                        case 0:
                            midAssetString="Loading .    ";
                            break;
                        case 1:
                       	    midAssetString="Loading ..   ";
                              break;
                        case 2:
                       	    midAssetString="Loading ...  ";
                             break;
                        case 3:
                       	    midAssetString="Loading .... ";
                             break;
                        case 4:
                       	    midAssetString="Loading .....";
                             break;
                        default:
                       	    midAssetString="Loading ...  ";
                             break;

                    }
          
                    simplefontFNT.draw(batch, midAssetString, sscaleX*360f-120f*minsscale, sscaleY*640f);
	     	   	batch.end();
             }

    	  // update returns true once every queued asset is loaded. On the first such frame the
    	  // popup texture and music are fetched; on the next frame (loadState 0) the rest are
    	  // fetched and the screens are built; after that the per-frame menu logic runs.
    	  if(assetManager.update()) {
		    if (!midAssetGetStage) {
                  popupTexture = assetManager.get("popup2.png",Texture.class);
                  // Loaded straight from file with mipmaps on, outside the asset manager.
                  popupTexturePass = new Texture(Gdx.files.internal("popup_passed.png"),true);
				   
         	      // A 100x1 strip at (20, 100) of the popup texture, used as the stretched dimming
         	      // layer.
         	      popupBackScreen = new TextureRegion(popupTexture,20,100,100,1);

           		  mainMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/skyjunk_main_song_2.ogg"));
         		  mainMusic.setLooping(true);
         		  level_bg_noise1 = Gdx.audio.newMusic(Gdx.files.internal("sounds/tausta1.ogg"));
         		  level_bg_noise1.setLooping(true);
         		  midAssetGetStage=true;
           }
           else {
        		  if (loadState==0) {
          	          extraSheet = assetManager.get("extra_graphics.png",Texture.class);  	          
          	          aimlineSheet =  assetManager.get("aim_line_and_shades.png",Texture.class);
              		  bgTexture = assetManager.get("menu_background_3.png",Texture.class);
              		  sjsTexture = assetManager.get("title1.png",Texture.class);
              		  menuSound = assetManager.get("sounds/blob_menu.wav",Sound.class);
              		  passSound = assetManager.get("sounds/pass_sound_final.ogg",Sound.class);
               		  failSound = assetManager.get("sounds/fail_sound_final.ogg",Sound.class);
              		  tmpSheet2 = assetManager .get("firework.png", Texture.class);
              		  
              		  // Slices the five 200-pixel-wide firework columns, indexed 0 to 4 to match
              		  // currentFwUse.
              		  fwImageRegion0 = new TextureRegion(tmpSheet2, 0 ,0, 200, 600);
              		  imageFw1 = new Image(fwImageRegion0);
              		  
              		  fwImageRegion1 = new TextureRegion(tmpSheet2, 200 ,0, 200, 600);
              		  imageFw2 = new Image(fwImageRegion1);
              		  
              		  fwImageRegion2 = new TextureRegion(tmpSheet2, 400 ,0, 200, 600);
              		  imageFw3 = new Image(fwImageRegion2);
              		  
              		  fwImageRegion3 = new TextureRegion(tmpSheet2, 600 ,0, 200, 600);
              		  imageFw4 = new Image(fwImageRegion3);
              		  
              		  fwImageRegion4 = new TextureRegion(tmpSheet2, 800 ,0, 200, 600);
              		  imageFw5 = new Image(fwImageRegion4);
              		  
            		  emptyRegion = new TextureRegion(aimlineSheet,210,50,10,10);    
               
                      mainMenuScreen = new MainMenuScreen(this);
                      chapterMenuScreen = new ChapterMenuScreen(this); 
                      shopMenuScreen = new ShopMenuScreen(this);     
                      aboutScreen = new AboutScreen(this);     
                           
                      setScreen(mainMenuScreen);    
                      loadState=1;    
                      backPressed=0;
					  retryAsked=0; 
           
          	    }
          	    else {
       	    	  // Until consent is answered (status 0), every non-game frame routes input to the
       	    	  // privacy stage and draws it over the screen.
       	    	  if (getScreen()!=gameScreen && basicSetting.getAdsStatus()==0) {
       	    		   privacyQuestion=true;
       		    	   Gdx.input.setInputProcessor(privacyStage);                			
                       privacyStage.draw();
       	    	  }
         
                  if (soundOn && buttonTouch) {
                     	menuSound.play(0.4f);
                     	buttonTouch=false;
                  }
        
		    	  // Each frame without a BACK or Q press turns a handled press (2) back into idle
		    	  // (0) and requests a main-menu refresh. A new press is ignored while a retry
		    	  // question or the privacy pop-up is open. A press from idle sets 1 and saves
		    	  // properties; a press while 1 or 2 sets 2.
		    	  if (!Gdx.input.isKeyJustPressed(Keys.BACK) && !Gdx.input.isKeyJustPressed(Keys.Q)) {
		    		  if (backPressed==2) {
		    	          backToMainMenu=true;
		    	          backPressed=0;
		    		  }
		    	  }
		    	  else if (retryAsked==0 && !privacyQuestion) {
		    		  if (backPressed==0) {
		     		      backPressed=1;
		     		      propertySetting.savePropertySetting();
		    		  }
		    		  else
		    		      backPressed=2;
		    	  }
		  
		      	  // On the game screen and main menu, backPressed stays 1 until a pop-up answer
		      	  // resolves it. The chapter, shop and about screens navigate at once and set it
		      	  // to 2. For example, on the chapter menu with atCh 2, one press gives atCh 1 and
		      	  // a chapter-menu refresh.
		      	  if (backPressed==1) {
		     		    	if (getScreen()==gameScreen) { 
		     		    	    currentFw=currentFwUse; 
		     		    	}
		  		      	    else if (getScreen()==mainMenuScreen) {  
		                         Gdx.input.setInputProcessor(quitStageGame);
	       		                 quitStageGame.draw();
		    		        }
  		    	            else if (getScreen()==chapterMenuScreen) {				
  			     		    	// Leaving the chapter menu with back also cancels any pending buy.
  			     		    	buyState=3;
		  		      	        if (atCh==2) { 
	       				    	atCh=1;
  		      	                backToChapterMenu=true;
		  		      	        }
		  		      	        else if (atCh==1) {
	       				    	atCh=0;
  		      	                backToChapterMenu=true;
		  		      	        }
		  		      	        else if (atCh==-2) {
	       				    	atCh=0;
  		      	                backToChapterMenu=true;
		  		      	        }
		  		      	        else {
		  		      	        	currentFw=currentFwUse;
		             	            getScreen().pause();
                                    this.setScreen(mainMenuScreen);
  		      	        	        backToMainMenu=true; 
	    			      	    }
		  		      	        backPressed=2;
		  		      	     }
		        	      else if (getScreen()==shopMenuScreen) {
			                    if (noMoneyState==2) {
	    			                 noMoneyState=3;
                                     getScreen().pause();
                                     this.setScreen(chapterMenuScreen); 
			                    }
			                    else {
			                         getScreen().pause();
                                     this.setScreen(mainMenuScreen);
  		      	        	         backToMainMenu=true; 
			                    }
		                        backPressed=2;
	    			      }
		        	      else if (getScreen()==aboutScreen) {
                                 getScreen().pause();
                                 this.setScreen(mainMenuScreen);
  		      	        	     backToMainMenu=true; 
		                        backPressed=2;
		        	      }
		        	 }

          // Requests the video once per attempt; videoDone stops the request from repeating on
          // every frame.
          if (getScreen()==chapterMenuScreen && videoPressed) {
 				   if (!videoDone) {
                          try {
       			                  if (basicSetting.getAdsStatus()>1)
                                        adsController.showVideoAd();
                                  else
                                      adsController.showVideoAdNonPersonal();
                                  videoShowing=true;
                          } catch(Exception e) {}
                          videoDone=true;  
                  } 
                  // A video that played ends the attempts and gives input back to the screen that
                  // had it.
                  if (adsController.isVideoAdOk()) {
 					    videoPressed=false;
					    videoTryCnt=6;
					    videoDone=true;
 	                    Gdx.input.setInputProcessor(currentInputProcessor); 
 					     }
 				   else {
 				    // retry showing the video a few times, counting about once per second
 	 	    		if (videoTryCnt==1 || videoTryCnt==3  || videoTryCnt==5) {
 		    			videoDone=false;
 		    			videoTryCnt++;
 		    		}
 		    		
 	 	    		// If the counter starts at 0, the show is requested at 0, then after the first
 	 	    		// tick (count 1, bumped to 2) and after the third (count 3, bumped to 4); at 5
 	 	    		// it is bumped to 6 and attempts stop. That gives three requests over about
 	 	    		// three seconds.
 	 	    		if (System.currentTimeMillis()-sTime>1000) {
                		  videoTryCnt++;
                		  sTime=System.currentTimeMillis();
        		    }
 				    	
 					if (videoTryCnt==6) {
 					   videoPressed=false;
 					   videoDone=false;
 	                   Gdx.input.setInputProcessor(currentInputProcessor); 
 					}
 				}
 		    }
 		    
		    	if (getScreen()==gameScreen) {
		    	    // Hides the banner once on entering a level; adShowState 1 stops this from
		    	    // repeating each frame.
		    	    if (propertySetting.getAdStatus() && adShowState==0 ) {
		                try{
		                    adShowState=1;
		                    adsController.setBannerAdVisibility(false);
    		             } catch(Exception e) {}
		            }
		                                
		         // Switches to the main menu first so the old game screen is hidden before it is
		         // disposed, then builds a fresh GameScreen from the current level state and shows
		         // it.
		         if (restartLevel) {
                     this.setScreen(mainMenuScreen);
	 				 gameScreen.dispose();  
                     gameScreen = new GameScreen(this);
                     getScreen().pause();
                     this.setScreen(gameScreen); 
   						restartLevelAsked=0; 
   						restartLevel=false;
                        retryAsked=0;
              }

		    	  		  // blinkInfoCnt cycles over 61 frames (0 to 60). Chapter and free-shoot
		    	  		  // messages are visible for counts 0 to 29, about half the cycle, and the
		    	  		  // cooldown message for 0 to 44, about three quarters.
		    	  		  if (newChEnabled || chPassed || freeEnabled || levelLocked2) {
		        		  	  if (newChEnabled)
		        			    drawNewChEn=blinkInfoCnt<30;//50%
		        		  	  if (chPassed)
		        			    drawChPassed=blinkInfoCnt<30;//50%
		        		  	  if (freeEnabled)
		        			    drawFreeEnabled=blinkInfoCnt<30;
		        		  	  if (levelLocked2)
		          			    drawLevelLocked=blinkInfoCnt<45;
		        			if (blinkInfoCnt<60)
		        				blinkInfoCnt++;
		        			else
		        				blinkInfoCnt=0;
		        		}
	    		 }
		 
		     else {  
	    	    // Shows the banner again once after leaving a level, matching the consent choice,
	    	    // and resets adShowState so the next level hides it.
	    	    if (propertySetting.getAdStatus() && adShowState==1) {
                    try{
                        if (basicSetting.getAdsStatus()>0) {
     	                   if (basicSetting.getAdsStatus() >1)
  		                     adsController.showBannerAd();
                           else
                         	 adsController.showBannerAdNonPersonal();
                        }
           	            adShowState=0;
	                } catch(Exception e) {}
                }
		    	// Clears any restart request made outside a level, so it cannot fire when the next
		    	// level opens.
		    	restartLevel=false;

		    	// Raising flashCoins starts a blink. flashCoins flips on counts 0, 5, …, 35 (eight
		    	// flips over 40 frames) and is left false when the blink ends.
		    	if (flashCoins && !flashCoins2) {
  	    			 flashCoins2=true;
	 	    		 flashCoinCnt=0;
	 	    	 }
	 	    	
	 	    	if (flashCoins2) {
	 	    		if (flashCoinCnt<40) {
	 	    			if (flashCoinCnt%5==0)
	 	    		 	   flashCoins= !flashCoins;
		 	    		 flashCoinCnt++;
	 	    		}
	 	    		else {
	 	    			flashCoinCnt=0;
	 	    			flashCoins=false;
	 	    			flashCoins2=false;
	 	    		}
	 	    	}
              }  		  
    	  }
    	}
     }
  }

	/**
	 * Returns null until setPlatformResolver has been called, and again after a purchase or
	 * install error.
	 */
	public PlatformResolver getPlatformResolver() {
	        return m_platformResolver;
	 }
	 
	 public static void setPlatformResolver (PlatformResolver platformResolver){
	        m_platformResolver = platformResolver;
	 }
    
	 public int getAppStore() {
	        return isAppStore;
	 }
	 
	 public void setAppStore (int appStore){
	        isAppStore = appStore;
	 }
	
  /**
   * Releases the textures, sounds, stages, fonts and skin this class created. Screen disposals are
   * each wrapped so that a null or failing screen does not stop the rest, and the resolver is
   * dropped last.
   */
  public void dispose() {	  
      menuSound.dispose();
      mainMusic.dispose();
      passSound.dispose();
      failSound.dispose();
      level_bg_noise1.dispose();
      tmpSheet2.dispose();
      
      buttonAtlas.dispose();
      buttonAtlas2.dispose();
      buttonAtlas3.dispose();     
      popupTexture.dispose();
      popupTexturePass.dispose();
	  
      extraSheet.dispose();
      aimlineSheet.dispose();
      bgTexture.dispose();
      sjsTexture.dispose();

      privacyStage.dispose();
   	  quitStageGame.dispose();
      quitStage.dispose();
      restartLevelStage.dispose();
      outOfFwStage.dispose();
      passedStage.dispose();
      passedStage2.dispose();
      retryStage.dispose();
      buyStage.dispose();
      noMoneyStage.dispose();
      
      batch.dispose();
      simplefontFNT.dispose();
      simplefontFNTmenu.dispose();
      simplefontFNTchmenu.dispose();
      simplefontFNTtitles.dispose();
      simplefontFNTtitles2.dispose();
      simplefontFNTtitles3.dispose();
      simplefontFNTinfo.dispose();
      simplefontFNTshop1.dispose();
      
      skin.dispose();

      assetManager.clear();
      assetManager.dispose();
      
      try { mainMenuScreen.dispose(); } catch(Exception e) {}
      try { gameScreen.dispose(); }  catch(Exception e) {}
      try { chapterMenuScreen.dispose(); } catch(Exception e) {}
      try { shopMenuScreen.dispose(); } catch(Exception e) {}
      try { aboutScreen.dispose(); } catch(Exception e) {}
      try { getScreen().dispose(); } catch(Exception e) {}
      try { 
          m_platformResolver.dispose();          
          m_platformResolver = null;
        } catch(Exception e) {}
	}
  
  /**
   * Every pop-up actor draws the dimming layer, then a 600x400 panel centred on the screen, then
   * its text above centre.
   */
  private class QuitActorGame extends Actor
  {
	  public void draw(Batch batch, float parentAlpha) 
	  { 	   
	        setPopupBack(batch);
	    	batch.draw(popupTexture,sscaleX*360f-300f*minsscale, sscaleY*640f - 200f*minsscale,600f*minsscale,400f*minsscale);
			simplefontFNT.draw(batch, "Really quit?", sscaleX*360f-200f*minsscale , sscaleY*640f+150f*minsscale);
	  }
  }
  
  /**
   * Temporarily shrinks the shared fonts to fit the longer consent text. The closing lines restore
   * the scales create set (0.3 and 0.2), because other actors and screens draw with the same font
   * objects.
   */
  private class PrivacyActor extends Actor
  {
	  public void draw(Batch batch, float parentAlpha) 
	  { 	   
	        setPopupBack(batch);
	    	batch.draw(popupTexture,sscaleX*360f-300f*minsscale, sscaleY*640f - 200f*minsscale,600f*minsscale,400f*minsscale);
	    	simplefontFNT.getData().setScale(minsscale*0.175f);
	       	simplefontFNTtitles2.draw(batch, "We would like to show", sscaleX*360f-170f*minsscale , sscaleY*640f+280f*minsscale);
	       	simplefontFNTtitles2.draw(batch, "personalized ads to you!", sscaleX*360f-200f*minsscale , sscaleY*640f+250f*minsscale);
	    	simplefontFNTtitles2.getData().setScale(minsscale*0.175f);
	    	simplefontFNTtitles2.draw(batch, "This app uses Google AdMob for", sscaleX*360f-230f*minsscale , sscaleY*640f+180f*minsscale);
	       	simplefontFNTtitles2.draw(batch, "showing ads. AdMob and its", sscaleX*360f-230f*minsscale , sscaleY*640f+160f*minsscale);
	       	simplefontFNTtitles2.draw(batch, "partners may collect your data.", sscaleX*360f-230f*minsscale , sscaleY*640f+140f*minsscale);
			simplefontFNT.draw(batch, "By clicking 'Yes' you allow AdMob", sscaleX*360f-230f*minsscale , sscaleY*640f+110f*minsscale);
	    	simplefontFNT.draw(batch, "and its partners to use your data", sscaleX*360f-230f*minsscale , sscaleY*640f+90f*minsscale);
	    	simplefontFNT.draw(batch, "to show personalized ads to you.", sscaleX*360f-230f*minsscale , sscaleY*640f+70f*minsscale);
	    	simplefontFNTtitles2.draw(batch, "You can change your choice", sscaleX*360f-230f*minsscale , sscaleY*640f+40f*minsscale);
	    	simplefontFNTtitles2.draw(batch, "anytime in the 'About' menu.", sscaleX*360f-230f*minsscale , sscaleY*640f+20f*minsscale);
    		simplefontFNT.getData().setScale(minsscale*0.3f);
    		simplefontFNTtitles2.getData().setScale(minsscale*0.2f);
	  }
  }
  
  /**
   * Outside free-shoot mode, warns that coins earned in the level are lost.
   */
  private class QuitActor extends Actor
  {
	  public void draw(Batch batch, float parentAlpha) 
	  { 	   
	        setPopupBack(batch);
	    	batch.draw(popupTexture,sscaleX*360f-300f*minsscale, sscaleY*640f - 200f*minsscale,600f*minsscale,400f*minsscale);
			simplefontFNT.draw(batch, "Really quit?", sscaleX*360f-200f*minsscale , sscaleY*640f+150f*minsscale);
		    if (!freeshoot) {
			    	simplefontFNTchmenu.draw(batch, "(coins are lost)", sscaleX*360f-200f*minsscale , sscaleY*640f+100f*minsscale);
		    }
	  }
  }
	  
	  /**
	   * Panel for a failed level, shared by the fail end pop-up and the retry yes/no pop-up.
	   */
	  private class OutOfFireworksActor extends Actor
  {
	  public void draw(Batch batch, float parentAlpha) 
	  { 
	        setPopupBack(batch);
	    	batch.draw(popupTexture,sscaleX*360f-300f*minsscale, sscaleY*640f - 200f*minsscale,600f*minsscale,400f*minsscale);
	    	simplefontFNT.draw(batch, "FAIL!", sscaleX*360f-190f*minsscale , sscaleY*640f+100f*minsscale);
	  }
   }
	  
  /**
   * Panel for the not-enough-coins question; yes sets noMoneyState to 2.
   */
  private class NoMoneyActor extends Actor
  {
	  public void draw(Batch batch, float parentAlpha) 
	  { 
	        setPopupBack(batch);
  	    	batch.draw(popupTexture,sscaleX*360f-300f*minsscale, sscaleY*640f - 200f*minsscale,600f*minsscale,400f*minsscale);
	    	simplefontFNT.draw(batch, "Not enough coins!", sscaleX*360f-200f*minsscale , sscaleY*640f+150f*minsscale);
 	    	simplefontFNT.draw(batch, "Buy coins?", sscaleX*360f-200f*minsscale , sscaleY*640f+100f*minsscale);
	  }
  }
  
  private class RestartActor extends Actor
  {
	  public void draw(Batch batch, float parentAlpha) 
	  { 	   
	        setPopupBack(batch);
	    	batch.draw(popupTexture,sscaleX*360f-300f*minsscale, sscaleY*640f - 200f*minsscale,600f*minsscale,400f*minsscale);
			simplefontFNT.draw(batch, "Restart level?", sscaleX*360f-200f*minsscale , sscaleY*640f+150f*minsscale);
		    if (!freeshoot)
			    	simplefontFNTchmenu.draw(batch, "(coins are lost)", sscaleX*360f-200f*minsscale , sscaleY*640f+100f*minsscale);
	  }
  }

  /**
   * Panel for the buy confirmation; what is bought depends on buyState.
   */
  private class BuyActor extends Actor
  {
	  public void draw(Batch batch, float parentAlpha) 
	  { 	   
	        setPopupBack(batch);
	    	batch.draw(popupTexture,sscaleX*360f-300f*minsscale, sscaleY*640f - 200f*minsscale,600f*minsscale,400f*minsscale);
			simplefontFNT.draw(batch, "Buy?", sscaleX*360f-200f*minsscale , sscaleY*640f+100f*minsscale);
	  }
  }
  
  /**
   * In normal mode it shows coins earned, three empty star slots with latestStars filled stars
   * drawn over them at 50-unit steps, and the coin total. In free-shoot mode it shows the firework
   * used (any value past 3 uses the fifth image), the score and the added coins. Blinking info
   * lines sit above the panel.
   */
  private class PassedActor extends Actor
  {
	  public void draw(Batch batch, float parentAlpha) 
	  { 
	        setPopupBack(batch);
	    	batch.draw(popupTexturePass,sscaleX*360f-300f*minsscale, sscaleY*640f - 200f*minsscale,600f*minsscale,400f*minsscale);
			simplefontFNT.draw(batch, "PASS!", sscaleX*360f-190f*minsscale , sscaleY*640f+150f*minsscale);
			if (!freeshoot) {
				tmpDrawable=skin.getDrawable("coin");
				tmpDrawable.draw(batch, sscaleX*360f-200f*minsscale , sscaleY*640f+60f*minsscale,50f*minsscale,50f*minsscale);
			 	if (highscore)
			 	    simplefontFNTinfo.draw(batch, "High Score!", sscaleX*360f+0f*minsscale , sscaleY*640f+95f*minsscale);
			 	simplefontFNT.draw(batch, ""+latestScore, sscaleX*360f-140f*minsscale, sscaleY*640f + 100f*minsscale);
				tmpDrawable=skin.getDrawable("star-bg");
				for (int i=0;i<3;i++)
				      tmpDrawable.draw(batch, sscaleX*360f+0f*minsscale+i*50*minsscale , sscaleY*640f+110f*minsscale,50f*minsscale,50f*minsscale);
				tmpDrawable=skin.getDrawable("star");
				for (int i=0;i<latestStars;i++)
				      tmpDrawable.draw(batch, sscaleX*360f+0f*minsscale+i*50*minsscale , sscaleY*640f+110f*minsscale,50f*minsscale,50f*minsscale);
				simplefontFNTchmenu.draw(batch, "Total coins: " + propertySetting.getCoins(), sscaleX*360f-190f*minsscale , sscaleY*640f+35f*minsscale);
			}
			else {
   				if (currentFwUse==0) 
					fwImageRegion=fwImageRegion0;
				else if (currentFwUse==1) 
					fwImageRegion=fwImageRegion1;
				else if (currentFwUse==2) 
					fwImageRegion=fwImageRegion2;
				else if (currentFwUse==3) 
					fwImageRegion=fwImageRegion3;
				else  
					fwImageRegion=fwImageRegion4;
	
	 			batch.draw(fwImageRegion,sscaleX*360f-200f*minsscale , sscaleY*640f+30f*minsscale,28f*minsscale,83f*minsscale);
					if (highscore)
						 	simplefontFNTinfo.draw(batch, "New Best!", sscaleX*360f+0f*minsscale , sscaleY*640f+95f*minsscale);
				 	simplefontFNT.draw(batch, ""+latestScore, sscaleX*360f-160f*minsscale, sscaleY*640f + 100f*minsscale);
				tmpDrawable=skin.getDrawable("coin");
					tmpDrawable.draw(batch,sscaleX*360f+0f*minsscale+0*minsscale , sscaleY*640f+110f*minsscale,40f*minsscale,40f*minsscale);
				simplefontFNTchmenu.draw(batch, "+" + freeAddScore, sscaleX*360f+0f*minsscale+45*minsscale, sscaleY*640f + 142f*minsscale);
					simplefontFNTchmenu.draw(batch, "Total coins: " + propertySetting.getCoins(), sscaleX*360f-190f*minsscale , sscaleY*640f+35f*minsscale);
			}
			
			if (drawNewChEn)
			 	    simplefontFNTinfo.draw(batch, "NEW CHAPTER AVAILABLE!", sscaleX*360f-250f*minsscale , sscaleY*640f+250f*minsscale);
			// The chapter-passed line shares its position with the new-chapter line, so it is
			// drawn only when that one is not.
			if (drawChPassed && !drawNewChEn)
			 	    simplefontFNTinfo.draw(batch, "CHAPTER PASSED!", sscaleX*360f-190f*minsscale , sscaleY*640f+250f*minsscale);
			if (drawFreeEnabled)
			  	    simplefontFNTinfo.draw(batch, "FREE SHOOT UPDATED!", sscaleX*360f-220f*minsscale , sscaleY*640f+300f*minsscale);
			if (drawLevelLocked)
			 	    simplefontFNTchmenu.draw(batch, "Level cooling down...", sscaleX*360f-200f*minsscale , sscaleY*640f+350f*minsscale);
	  }
  }
  		  
}
