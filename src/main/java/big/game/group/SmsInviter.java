package big.game.group;

import android.content.Intent;
import android.net.Uri;

/**
 * Both constructors write straight into GameState fields, so the last inviter constructed decides
 * what sendSms sends.
 */
public class SmsInviter
{
	public SmsInviter(String pushToken, String accountName, BaseLayer pendingScreen, String titleTextCache, String titleSubText)
	{
		GameState.pushToken = pushToken;
		GameState.accountName = accountName;
		GameState.pendingScreen = pendingScreen;
		GameState.titleTextCache = titleTextCache;
		GameState.titleSubText = titleSubText;
	
		// The short constructor always resets shareReady to false.
		GameState.shareReady = false;
	}
	
	public SmsInviter(String pushToken, String accountName, BaseLayer pendingScreen, String titleTextCache, String titleSubText, boolean shareReady)
	{
		GameState.pushToken = pushToken;
		GameState.accountName = accountName;
		GameState.pendingScreen = pendingScreen;
		GameState.titleTextCache = titleTextCache;
		GameState.titleSubText = titleSubText;
		
		GameState.shareReady = shareReady;
	}
	
	public void sendSms()
	{
		// SMS is disabled when either status flag is set
		if(((GameState.userData.statusFlags & 0x40) > 0) || ((GameState.userData.statusFlags & 0x80) > 0))
    	{    		
    		GameState.showCNotifyMessage(-1, Strings.smsDisabledMessage, GameState.currentScreen);
    	}
		else
		{
			// The message body is accountName and the address is pushToken. Request code 4
			// identifies the result when the activity returns.
			Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			smsIntent.setData(Uri.parse("sms:"));
			smsIntent.setType("vnd.android-dir/mms-sms");
			smsIntent.putExtra("sms_body", GameState.accountName);
			smsIntent.putExtra("address", GameState.pushToken);
			AppDelegate.getInstance().startActivityForResult(smsIntent, 4);
		}
	}
}
