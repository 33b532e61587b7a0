/*
 * Shows a splash screen with a progress bar and runs startup loading in timed stages, then starts
 * networking and picks a login path. The scene is a lazily created singleton. Its constructor
 * builds a background, a percentage label and a progress timer laid over a logo. onEnter schedules
 * a decoded selector, and timeHandle reschedules that same selector after every call. Each
 * timeHandle call runs one stage and moves the bar through setSplassPercent. After the last stage
 * it starts NetworkManager and NetworkThread and may hand over to processScene. A FetchTask
 * started midway runs alongside the remaining stages.
 */
package big.game.group;

import app.AppSettings;
import app.Bootstrap;
import cache.AppCache;
import data.PhotoCache;
import codec.StringDecoder;
import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.opengl.CCFontLoader;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.CGPoint;
import org.cocos2d.utils.CCLoaderHelper;
import network.client.assets.core.ExternalLoader;
import network.client.connection.core.NetworkManager;
import tienlen.bigvip.danhbai.R;
import utils.SocialManager;

public class LoadingScene extends BaseLayer {
    /**
     * Sole instance. getInstance creates it on first use and returns it on every later call.
     */
    private static LoadingScene instance = null;
    /**
     * Stage counter read by timeHandle. It rises by 10 per call, and only the values 0 to 40
     * select a stage.
     */
    int loadStep = 0;
    /**
     * Becomes true once the stage-40 work has run.
     */
    boolean loaded;
    
    CCSprite background;
    CCNode progressNode;
    CCProgressTimer progressBar = null;
    CCLabel percentLabel;
    CCSprite logo;

    /**
     * Loads stored user data and touches both cache singletons before any node is built.
     * setSplassPercent relies on percentLabel and progressBar being created here.
     */
    private LoadingScene()
    {
    	GameController.loadUserDataStore();

        AppCache.getInstance();
        PhotoCache.getInstance();

        background = new CCSprite(StringDecoder.getInstance().decode("FBEBBBEJNg0JQhkAAg=="));
        background.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
        background.setPosition(CGPoint.ccp(240, 160));
        addChild(background);
        
        progressNode = CCSprite.node();
        progressNode.setAnchorPoint(CGPoint.ccp(0, 0));
        // The logo and the bar both sit at (0,0) inside this node, so they move together. The bar
        // is added later and is drawn over the logo.
        progressNode.setPosition(CGPoint.ccp(147,30));
        addChild(progressNode, 1);
        
        percentLabel = CCLabel.makeLabel(Strings.loadingText, StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFw="), 12);
        percentLabel.setColor(ccColor3B.ccc3(255, 255, 255));
        percentLabel.setAnchorPoint(CGPoint.ccp(0, 0));
        percentLabel.setPosition(CGPoint.ccp(190, 60));
        this.addChild(percentLabel);
        percentLabel.setVisible(true);
        
        logo = new CCSprite(StringDecoder.getInstance().decode("FBEBBBEJNgkcAwcaOl4WTx4GBQ=="));
        logo.setAnchorPoint(CGPoint.ccp(0,0));
        logo.setPosition(0,0);
        progressNode.addChild(logo);
        
        progressBar = CCProgressTimer.progress(StringDecoder.getInstance().decode("FBEBBBEJNh8cQhkAAg=="));
        progressBar.setType(2);
        // Starts empty and is filled by setSplassPercent as stages complete.
        progressBar.setPercentage(0);
        progressBar.setVisible(true);
        progressBar.setAnchorPoint(CGPoint.ccp(0, 0));
        progressBar.setPosition(0,0);
        progressNode.addChild(progressBar);
    }
    
    /**
     * Builds the scene only on the first call, so the constructor's loading and layout run once.
     */
    public static LoadingScene getInstance() {
        if (instance == null) {
            instance = new LoadingScene();
        }
        return instance;
    }
    @Override
    public void onActivate() {
    	// Hides the mainLayer child tagged 16773125, if there is one, before the base activation
    	// runs.
    	CCNode oldMainPanel = GameController.mainLayer.getChildByTag(16773125);
		if (oldMainPanel != null) oldMainPanel.setVisible(false);
        super.onActivate();
    }
    @Override
    public void onEnter()
    {
        super.onEnter();
        // The first tick comes after 0.4 s. timeHandle then reschedules the same decoded selector
        // at 0.2 s.
        schedule(StringDecoder.getInstance().decode("EwgAACoABwsCCQ=="), 0.4f);
    }
    /**
     * Picks the login path from stored flags, checked in this order. socialLogin leads to social
     * login. useSystemAccount leads to a device-account request 2048. A stored account name and
     * sysId lead to request 1. Otherwise the login screen opens.
     */
    public void processScene()
    {
    	// Fills the bar to 100 whatever stage ran last. Storing lastPacketType as true means a
    	// later start, whose timeHandle reads it back, calls processScene again.
    	setSplassPercent(100);
    	GameController.userData.lastPacketType = true;
    	GameController.userData.lastRequestId = NetworkManager.requestId;
    	
    	GameController.saveUserDataStore();
    	CCLoaderHelper.sharedHelper().setExternalLoader(new ExternalLoader());
		if (GameController.userData.socialLogin){
			SocialManager.getInstance().login();
		}
		else if (GameController.userData.useSystemAccount){
	        // If either value is empty, both are replaced with the device values, even a non-empty
	        // one.
	        if (GameController.userData.accountName.length() == 0 || GameController.userData.sysId.length() == 0) {
	        	String deviceAccount = AccountUtils.getSystemAccountName(AppDelegate.getInstance());
	        	String deviceSysId = AccountUtils.getSysId(AppDelegate.getInstance());
	        	GameController.userData.accountName = deviceAccount;
	        	GameController.userData.sysId = deviceSysId;
			}
	        
			// These flags are stored whether or not an account name was found, so the next start
			// takes this branch again.
			GameController.userData.loginType = 0;
			GameController.userData.socialLogin = false;
			GameController.userData.useSystemAccount = true;
			GameController.userData.rememberPassword = true;
	        
	        // This is checked after the device lookup, so an empty device account shows
	        // noAccountText instead of sending request 2048.
	        if (GameController.userData.accountName.length() > 0) {
	        	GameController.c_request(this, 2048, true, null);
	        }
	        else 
	        	GameController.showCNotifyMessage(-1, Strings.noAccountText, null);
		}
		else if (GameController.userData.accountName.length() > 0 && GameController.userData.sysId.length() > 0){
			GameController.userData.loginType = 0;
			GameController.userData.rememberPassword = true;
			GameController.c_request(this, 1, true, null);
		}
		else {
			GameController.setScreen(LoginPanel.getInstance(), 0);
		}
    }
    // runs one loading step per tick; steps advance by 10 until 50
    public void timeHandle(float dt) {
    	// Example: calls see loadStep 0, 10, 20, 30 and 40 and run those stages. The call that
    	// sees 50 matches only default and takes the else branch below. The counter then ends at
    	// 60.
    	switch (loadStep) {
    		case 0:
    		{
    			AppCache.getInstance();
    	    	GameController.loadUserDataStore();
    			break;
    		}
    		case 10:
    			setSplassPercent(10);
        		CCFontLoader.loadFont(StringDecoder.getInstance().decode("NQ4PChYORD0LCxwCBFxKFRoO"));
        		CCFontLoader.loadFont(StringDecoder.getInstance().decode("NQ4PChYORC0BAA1AEVoC"));
        		
        		GameController.lastNewsId = GameController.getLastNewsId();
        		// installCode is read as text from the raw resource cp.
        		GameController.installCode = AccountUtils.getTextFromFile(AppDelegate.getInstance(), R.raw.cp);
        		
        		break;
			case 20:
				setSplassPercent(20);
        		AppSettings.getInstance().loadAllSoundResource();
        		break;
			case 30:
				setSplassPercent(30);
				// The fetch runs on its own thread, so this tick returns at once. Its result
				// reaches the UI through ShowMessageTask while the later stages go on.
				new Thread(new FetchTask(this)).start();

        		break;
			case 40:
				setSplassPercent(40);
				Bootstrap.getInst().init();
				loaded = true;
				
			default:
    			break;
    	}
    	// The test uses loadStep before the increment. So the call with 40 still reschedules, and
    	// the next call, with 50, takes the else branch.
    	if (loadStep < 50) {
	        unschedule(StringDecoder.getInstance().decode("EwgAACoABwsCCQ=="));
	        schedule(StringDecoder.getInstance().decode("EwgAACoABwsCCQ=="), 0.2f);
    	}
    	else {
	        unschedule(StringDecoder.getInstance().decode("EwgAACoABwsCCQ=="));
    		NetworkManager.getInstance().init();
    		// The saved request id is set after init() returns and before processScene, which
    		// writes NetworkManager.requestId back to the store.
    		NetworkManager.requestId = GameController.userData.lastRequestId;
    		// The thread is started only when it is not alive, because a Java Thread cannot be
    		// started twice.
    		if (!NetworkThread.getInstance().isAlive()) NetworkThread.getInstance().start();
    		if (GameController.userData.lastPacketType)
    		{
        		processScene();
    		}
    	}
    	
    	loadStep+=10;
    }
    /**
     * Example: setSplassPercent(30) sets the label to Strings.loadingText followed by 30.0%, since
     * the float is concatenated, and sets the bar to 30 percent.
     */
    public void setSplassPercent(float percent)
    {
    	if(!percentLabel.getVisible()) percentLabel.setVisible(true);
    	percentLabel.setString(Strings.loadingText + percent + "%");
    	
    	progressBar.setPercentage(percent);
    }
}
