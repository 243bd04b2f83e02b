package com.norralor.game.api.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralor.game.api.GameConfig;
import com.norralor.game.api.Norralor;
import com.norralor.game.api.protocal.ProtocalApi;
import com.norralor.game.api.protocal.SharedInfoService;
import com.norralor.game.api.util.GlobalUtil;
import com.norralor.game.api.util.LayoutUtil;
import com.norralor.game.api.util.OtherADS;
import com.zalvivik.renyong.util.AgeHint;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class HealthGameAnnouncementActivity extends Activity {

    private static final String Tag = "health_activity";
    private int permissionReqCount = 0;
    private boolean permissionOk = false;

    private static final int code_next_activity = 110;
    private static final int code_check_protocal = 111;
    /**
     * Timer length in milliseconds for code_next_activity. It is static, so changing it affects
     * every instance of this activity.
     */
    private static int last_time = 5000;
    /**
     * Set only when the code_next_activity message is handled, so the jump in toNextActivity
     * cannot happen before the timer has fired at least once.
     */
    private boolean lastOk = false;

    private boolean mCanJump = false;
    /**
     * If the timer fires while paused (mCanJump false), this only sets the flag to true. The next
     * onResume then sees it and makes the jump. If the timer fires while resumed, the jump happens
     * at once.
     */
    private void next(){
        if(mCanJump){
            toNextActivity();
        }else{
            mCanJump = true;
        }
    }


    public void toNextActivity(){
        Log.e(Tag, "toNextActivity " + permissionOk +  " " + lastOk);
        // need_init is static, so the first-run work below is attempted at most once per process,
        // even if this activity is created again.
        if(permissionOk && need_init){
            need_init = false;
            mHandler.removeMessages(code_next_activity);
            // Restarts the timer from zero. Any message already pending is removed first, so only
            // one stays queued.
            mHandler.sendEmptyMessageDelayed(code_next_activity, last_time);
            // The marker file in the app's data directory records that the bundled data has been
            // extracted. Without it, data.save and extdata.save are unpacked again.
            File file = new File("/data/data/" + getPackageName() +"/isfirstrun.tmp");
            if(!file.exists()){
                GlobalUtil.unzipDataFile(this, "data.save");
                File unzippedPlayerPrefs = new File("/data/data/" + getPackageName() + "/shared_prefs/game_pkg_name.v2.playerprefs.xml");
                File playerPrefs = new File("/data/data/" + getPackageName() + "/shared_prefs/" + getPackageName() + ".v2.playerprefs.xml");
                File fileKTplay = new File("/data/data/" + getPackageName() + "/shared_prefs/game_pkg_name_preferences");
                File fileKTplay2 = new File("/data/data/" + getPackageName() + "/shared_prefs/" + getPackageName() + "_preferences");
                // The unpacked prefs carry a placeholder package name in the file name and are
                // renamed to the real package name. This happens only when no file for the real
                // name exists, so existing player data is never overwritten.
                if(!playerPrefs.exists()){
                    if(unzippedPlayerPrefs.exists()){
                        unzippedPlayerPrefs.renameTo(playerPrefs);
                    }
                }
                if(!fileKTplay2.exists()){
                    if(fileKTplay.exists()){
                        fileKTplay.renameTo(fileKTplay2);
                    }
                }
                GlobalUtil.unzipExtDataFile(this,"extdata.save");
                try {
                    // If creating the marker fails, the error is only printed. The extraction then
                    // runs again on the next launch.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // All three flags must be true. With the default protocal_ok of true, the usual gate is
        // permissionOk from enterGame plus lastOk from the timer.
        if(permissionOk && lastOk && protocal_ok){
            if(Norralor.iSdkApi.checkChannel()){
                GlobalUtil.startMainActivity(this);
            }else{
                GlobalUtil.statMainActivity(this, ChannelFailedActivity.class);
            }
            finish();
        }
    }

    private static boolean need_init = true;
    /**
     * Static and true by default. Only the code_check_protocal handler can set it to false.
     */
    private static boolean protocal_ok = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Created before initView and enterGame, because enterGame posts to this handler at once.
        mHandler = new Handler(getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case code_next_activity:
                        lastOk = true;
                        next();
                        break;
                    // Re-reads the stored agreement. If there is none, it re-posts itself every
                    // 500 ms until there is, then calls next().
                    case code_check_protocal:
                        protocal_ok = ProtocalApi.getIsAgreeProtocol(HealthGameAnnouncementActivity.this);
                        if(protocal_ok == false){
                            mHandler.removeMessages(code_check_protocal);
                            mHandler.sendEmptyMessageDelayed(code_check_protocal, 500);
                        }else{
                            next();
                        }
                        break;
                }
            }
        };
        initView();

        // When agreement is already stored, the flow skips the dialog and the SDK init calls made
        // in its click handler.
        if(ProtocalApi.getIsAgreeProtocol(this)){
            permissionOk = true;
            protocal_ok = true;
            enterGame();
        }else{
            ProtocalApi.showProtocalDialog2(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Stores agreement before enterGame and before the SDK calls. A later launch
                    // then takes the direct branch above.
                    SharedInfoService.getInstance(HealthGameAnnouncementActivity.this).setIsAgreeProtocl(true);
                    enterGame();
                    permissionOk = true;

                    Log.e("sdkApi", "赋值1");
                    // The real SDK init, ad pre-init and policy callback run after enterGame has
                    // already started the timer. They therefore run within the last_time window
                    // before the jump.
                    Norralor.iSdkApi.onRealInit(HealthGameAnnouncementActivity.this.getApplication());
                    Norralor.AdInterface.preInitAd(HealthGameAnnouncementActivity.this.getApplication());
                    Norralor.iSdkApi.onPolicyAgreed(HealthGameAnnouncementActivity.this);

                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a timer that fired while paused. The flag is then set to true, so a timer that
        // fires while this page is in the foreground jumps straight away.
        if(mCanJump){
            next();
        }
        mCanJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCanJump = false;
    }

    private void enterGame(){
        Log.e("unity", "permissiong Ok");
        permissionOk = true;
        OtherADS.initSwitch(this);
        mHandler.removeMessages(code_next_activity);
        mHandler.sendEmptyMessageDelayed(code_next_activity, last_time);
        // The splash ad is requested at 3000 ms, before the 5000 ms timer ends.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Norralor.AdInterface.showSplash(HealthGameAnnouncementActivity.this);
            }
        },3000);
    }


    Handler mHandler;

    private void initView(){
        Bitmap bitmap = null;
        try {
            // Chooses the image by current orientation. If the asset cannot be opened, the
            // exception is printed and the ImageView stays empty over the white background.
            String assetName = LayoutUtil.isLandscape(this) ? "health_land.png" : "health_port.png";
            InputStream inputStream = getAssets().open(assetName);
            if(inputStream != null){
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        //全屏显示图片
        FrameLayout root = new FrameLayout(this);
        FrameLayout.LayoutParams imageLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView image = new ImageView(this);
        if(bitmap != null){
            image.setImageBitmap(bitmap);
        }
        image.setLayoutParams(imageLp);
        root.addView(image);
        setContentView(root);

        // 底部描述文字。
        TextView descr = new TextView(this);
        root.setBackgroundColor(Color.WHITE);
        descr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        descr.setBackgroundColor(Color.TRANSPARENT);
        descr.setTextColor(Color.BLACK);

        descr.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        descr.setText(GameConfig.copyRight);
        int padding = LayoutUtil.dip2px(this, 18);
        descr.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams descrLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.addView(descr, descrLp);


        // The age hint asset name is set on AgeHint before addAgeHint2FrameLayout adds the hint to
        // root.
        AgeHint.nianling = "shiling_8.png";
        AgeHint.addAgeHint2FrameLayout(this, root);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 1){
            ArrayList<String > disabledPermission = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                Log.e("unity", permission + " -  2");
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                    disabledPermission.add(permission);
                }
            }
            // For request code 1 the flow continues whatever the user granted or denied. Denied
            // permissions are only collected into the list above.
            permissionOk = true;
            enterGame();
        }
    }
}
