package big.game.group;

import android.content.Intent;
import android.net.Uri;

/**
 * Both constructors write straight into GameController fields, so the last inviter constructed decides
 * what sendSms sends.
 */
public class SmsInviter
{
	public SmsInviter(String smsAddress, String smsBody, BaseLayer pendingScreen, String titleTextCache, String titleSubText)
	{
		GameController.smsAddress = smsAddress;
		GameController.smsBody = smsBody;
		GameController.pendingScreen = pendingScreen;
		GameController.titleTextCache = titleTextCache;
		GameController.titleSubText = titleSubText;
	
		// The short constructor always resets shareReady to false.
		GameController.shareReady = false;
	}
	
	public SmsInviter(String smsAddress, String smsBody, BaseLayer pendingScreen, String titleTextCache, String titleSubText, boolean shareReady)
	{
		GameController.smsAddress = smsAddress;
		GameController.smsBody = smsBody;
		GameController.pendingScreen = pendingScreen;
		GameController.titleTextCache = titleTextCache;
		GameController.titleSubText = titleSubText;
		
		GameController.shareReady = shareReady;
	}
	
	public void sendSms()
	{
		// SMS is disabled when either status flag is set
		if(((GameController.userData.flags & 0x40) > 0) || ((GameController.userData.flags & 0x80) > 0))
    	{    		
    		GameController.showCNotifyMessage(-1, Strings.smsDisabledMessage, GameController.currentScreen);
    	}
		else
		{
			// The message body is smsBody and the address is smsAddress. Request code 4
			// identifies the result when the activity returns.
			Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			smsIntent.setData(Uri.parse("sms:"));
			smsIntent.setType("vnd.android-dir/mms-sms");
			smsIntent.putExtra("sms_body", GameController.smsBody);
			smsIntent.putExtra("address", GameController.smsAddress);
			AppDelegate.getInstance().startActivityForResult(smsIntent, 4);
		}
	}
}
