/*
 * Keeps one lazily created instance that holds a type code (33 until changed), a MediaCallback and
 * a total file length, and starts the system content chooser. The chooser opens through
 * AppDelegate with request code 1. The callback and type stay on the shared instance until
 * clearInstance drops it, and the next getInstance then builds a new one.
 */
package big.game.group;

import android.content.Intent;

import codec.StringDecoder;

public class FilePicker {
    private static FilePicker instance = null;
    private int type = 33;
    private MediaCallback listFileCaller;
	int totalFileLength;
    public FilePicker(){
        ;
    }
    public static void clearInstance(){
        instance = null;
    }
    public static FilePicker getInstance(){
        if(instance == null){
            instance = new FilePicker();
        }
        return instance;
    }
    public int  getType(){
        return this.type;
    }
    public MediaCallback getListFileCaller(){
        return this.listFileCaller;
    }
    public int getTotalFileLength(){
		return this.totalFileLength;
	}
    public void setListFileCaller(MediaCallback caller){
        this.listFileCaller = caller;
    }
	public void setTotalFileLength(int length){
		totalFileLength = length;
		// Integer division by 1024 drops the remainder, so a length of 2500 shows as 2. The
		// waiting-box text is rebuilt on every call.
		GameController.getInstance().waitingBox.setStrUploadedPercent(Strings.uploaded + StringDecoder.getInstance().decode("QgVFVQkDRg==") + totalFileLength/1024 + StringDecoder.getInstance().decode("DANE"));
	}
            
    

    public void setType(int type){
        this.type = type;
    }
    public void startListFile(){
    	Intent intent = new Intent();
    	intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType(StringDecoder.getInstance().decode("DgwMAgdOQw=="));
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Request code 1 is handed back to the activity's result callback, which is how this pick
        // is told apart from other results.
        AppDelegate.getInstance().startActivityForResult(Intent.createChooser(intent, StringDecoder.getInstance().decode("BAkCChEESQYDDQ4L")), 1);
    }
	
}
