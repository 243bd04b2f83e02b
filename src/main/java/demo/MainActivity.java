/*
 * Hosts the game. onCreate keeps only the instance that is the root of its task, goes full screen
 * without a title bar, gives itself to JSBridge, shows the splash dialog, then starts the game
 * engine and uses its view as the content. The static mSplashDialog and JSBridge.mMainActivity are
 * the state the bridge depends on. isLoad holds back the engine's pause, resume and destroy calls
 * until initEngine has finished. The Back key goes to Norralor before default handling.
 * isOpenNetwork and settingNetwork provide a connectivity check and a dialog that leads to the
 * wireless settings.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.norralor.game.api.Norralor;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

public class MainActivity extends Activity
{
    
    /**
     * Null until initEngine, and for an instance that finished in onCreate it stays null.
     */
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
  

    public static final int AR_CHECK_UPDATE = 1;
    
    /**
     * Static so JSBridge can reach it. It is replaced on each onCreate that passes the task-root
     * check.
     */
    public static SplashDialog mSplashDialog;
    /**
     * Set true only at the end of initEngine. The lifecycle callbacks check it because they also
     * run for an instance that finished early, whose mPlugin is still null.
     */
    boolean isLoad = false;
    boolean isExit = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Norralor gets the activity before the task-root check, so it is told about an instance
        // even when that instance finishes at once.
        Norralor.onActivityCreate(this);
        
        // An instance that is not the root of its task finishes here, so only the root instance
        // sets up the splash and the engine.
        if (!isTaskRoot()) {
			 finish();
	        return;
		}
        
        // requestWindowFeature must come before setContentView, which initEngine calls later, or
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Set before the splash and engine start, so bridge calls made during loading already have
        // a context.
        JSBridge.mMainActivity = this;
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();
        initEngine();
    }
    
    /**
     * The proxy and options are set before game_plugin_init, and the view is fetched only after
     * init. isLoad is set last, once all of this is done.
     */
    public void initEngine(){
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "true");
        
        mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.js");
        
        mPlugin.game_plugin_init(3);
        
        setContentView(mPlugin.game_plugin_get_view());
        isLoad = true;
    }
    
    public boolean isOpenNetwork(Context context) {
    	// When the config turns network checking off, this returns true without checking.
    	// Otherwise it is true only if an active network exists and reports both available and
    	// connected.
    	if(config.GetInstance().m_bCheckNetwork == false)
    		return true;
	 	ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected()) {
	    	return true;
	    }
		return false;
    }
    
    public void settingNetwork(final Context context, final int requestCode) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("连接失败，请检查网络或与开发商联系")
    			.setMessage("是否对网络进行设置?");
    	builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
					try {
				    	Intent intent;
					    // Build.VERSION.SDK is the API level as a string. Above GINGERBREAD_MR1
					    // (API 10) the public wireless-settings action is used; below it, the
					    // settings component is named explicitly.
					    if(Integer.valueOf(Build.VERSION.SDK).intValue() > Build.VERSION_CODES.GINGERBREAD_MR1 ){
					    	intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					    }else{
					    	intent = new Intent();
					    	ComponentName comp = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
					    	intent.setComponent(comp);
					    	intent.setAction("android.intent.action.VIEW");
					    }
				    	((Activity)context) .startActivityForResult(intent,requestCode);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
    		}
    	});
    	builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			// Declining closes the dialog and finishes the activity that was passed in.
    			dialog.cancel();
    			((Activity)context) .finish();
    		}
    	});
    	AlertDialog alertDialog = builder.create();
		// Touching outside the dialog does not dismiss it, so the user has to choose one of the
		// two buttons.
		alertDialog.setCanceledOnTouchOutside(false);
    	alertDialog.show();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Called only after initEngine has run.
        if(isLoad) mPlugin.game_plugin_onPause();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	if(isLoad) mPlugin.game_plugin_onResume();
    }
    
    @Override
    protected void onDestroy()
    {
		super.onDestroy();
		if(isLoad) mPlugin.game_plugin_onDestory();
    }
    
    /**
     * Holds the last key code seen by onKeyDown. Being static, it is shared across instances.
     */
    static int keyCodes;
    
	/*
	 * 拦截处理退出操作的返回值
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		keyCodes = keyCode;
		Log.e("tag", "onKeyDown");
		if(keyCode==KeyEvent.KEYCODE_BACK){
        	Log.e("OppoMainActivity", "4");
        	// For Back, Norralor handles the key first. Only when it returns false does default
        	// handling run, which finishes the activity.
        	if (!Norralor.onKeyDown(this, keyCode, event)) {
				Log.e("tag", "5n");
				return super.onKeyDown(keyCode, event);
			}
			
		}
	    // Every key except Back, and Back when Norralor handled it, is reported as consumed, so
	    // default key handling does not run for them.
	    return true;
	}

	/**
	 * Left empty, so the result of the settings screen started by settingNetwork is not acted on
	 * here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
